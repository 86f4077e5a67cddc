/*
 * Groups the three sections Mci, Mtn and Rtl, which Gson reads from the keys mci, mtn and rtl.
 * ProductsResponse holds one instance of this class under internetPackage.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternetPackageModel {

            /**
             * A key absent from the JSON leaves its field null, so each getter's result needs a
             * null check before its lists are walked.
             */
            @Expose
            @SerializedName("mci")
            private Mci mci;
            @Expose
            @SerializedName("mtn")
            private Mtn mtn;
            @Expose
            @SerializedName("rtl")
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
