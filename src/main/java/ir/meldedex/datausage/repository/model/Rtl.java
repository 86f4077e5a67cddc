/*
 * Gson target for the rtl section, with the same shape as Mci: three Package lists under
 * Persian-script keys. Unlike Mtn, it has no packageSaati or packageTDLTE lists.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Rtl {
            /**
             * A missing key leaves its list null, while an empty array gives an empty list, so a
             * null check separates the two cases before iterating.
             */
            @Expose
            @SerializedName("اینترنت رایتل روزانه")
            private List<Package> packageRozane = null;
            @Expose
            @SerializedName("اینترنت رایتل هفتگی")
            private List<Package> packageHaftegi = null;
            @Expose
            @SerializedName("اینترنت رایتل ماهانه")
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
