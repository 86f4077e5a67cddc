/*
 * Gson target for the mtn section, with five lists of Package entries where Mci and Rtl have
 * three. The extra packageSaati and packageTDLTE lists come from their own Persian-script keys
 * and, like the others, stay null when the server omits them.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mtn {
            @Expose
            @SerializedName("اینترنت ایرانسل ساعتی")
            private List<Package> packageSaati = null;
            @Expose
            @SerializedName("اینترنت ایرانسل روزانه")
            private List<Package> packageRozane = null;
            @Expose
            @SerializedName("اینترنت ایرانسل هفتگی")
            private List<Package> packageHaftegi = null;
            @Expose
            @SerializedName("اینترنت ایرانسل ماهانه")
            private List<Package> packageMahane = null;
            /**
             * This key mixes Latin letters into the Persian text, and it still needs an exact
             * match.
             */
            @Expose
            @SerializedName("اینترنت ثابت TDLTE")
            private List<Package> packageTDLTE = null;

            public List<Package> getPackageHaftegi() {
                        return packageHaftegi;
            }

            public List<Package> getPackageMahane() {
                        return packageMahane;
            }

            public List<Package> getPackageRozane() {
                        return packageRozane;
            }

            public List<Package> getPackageSaati() {
                        return packageSaati;
            }

            public List<Package> getPackageTDLTE() {
                        return packageTDLTE;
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

            public void setPackageSaati(List<Package> packageSaati) {
                        this.packageSaati = packageSaati;
            }

            public void setPackageTDLTE(List<Package> packageTDLTE) {
                        this.packageTDLTE = packageTDLTE;
            }

}
