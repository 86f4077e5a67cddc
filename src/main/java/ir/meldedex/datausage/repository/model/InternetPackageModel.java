package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

/**
 * Holds one object per key. Any of the three stays null until set, so callers must null-check each
 * getter before reading its lists.
 */
public class InternetPackageModel {

            @a
            @c_2("mci")
            private Mci mci;
            @a
            @c_2("mtn")
            private Mtn mtn;
            @a
            @c_2("rtl")
            private Rtl rtl;

            public Mci getMci() {
                        return mci;
            }

            public Mtn getMtn() {
                        return mtn;
            }

            public Rtl getRtl() {
                        return rtl;
            }

            public void setMci(Mci mci) {
                        this.mci = mci;
            }

            public void setMtn(Mtn mtn) {
                        this.mtn = mtn;
            }

            public void setRtl(Rtl rtl) {
                        this.rtl = rtl;
            }

}
