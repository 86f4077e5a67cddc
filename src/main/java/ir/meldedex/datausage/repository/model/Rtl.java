package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

import java.util.List;

/**
 * Same three groups as Mci. Each list starts as null, not empty, so callers must null-check before
 * iterating. The getters return the stored list itself, so edits made through it change this
 * object.
 */
public class Rtl {
            @a
            @c_2("اینترنت رایتل روزانه")
            private List<Package> packageRozane = null;
            @a
            @c_2("اینترنت رایتل هفتگی")
            private List<Package> packageHaftegi = null;
            @a
            @c_2("اینترنت رایتل ماهانه")
            private List<Package> packageMahane = null;

            public List<Package> getPackageHaftegi() {
                        return packageHaftegi;
            }

            public List<Package> getPackageMahane() {
                        return packageMahane;
            }

            public List<Package> getPackageRozane() {
                        return packageRozane;
            }

            public void setPackageHaftegi(List<Package> packageHaftegi) {
                        this.packageHaftegi = packageHaftegi;
            }

            public void setPackageMahane(List<Package> packageMahane) {
                        this.packageMahane = packageMahane;
            }

            public void setPackageRozane(List<Package> packageRozane) {
                        this.packageRozane = packageRozane;
            }

}
