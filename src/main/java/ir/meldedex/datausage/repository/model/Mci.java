/*
 * Gson target for the mci section: three lists of Package entries, each bound through
 * @SerializedName to a Persian-script JSON key. Each key must match the server text character for
 * character, or its list stays null.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mci {

        /**
         * These fields start as null and stay null when their key is missing, while an empty JSON
         * array yields an empty list. A null check therefore tells an absent list from an empty
         * one.
         */
        @Expose
        @SerializedName("اینترنت همراه اول روزانه")
        private List<Package> packageRozane = null;
        @Expose
        @SerializedName("اینترنت همراه اول هفتگی")
        private List<Package> packageHaftegi = null;
        @Expose
        @SerializedName("اینترنت همراه اول ماهانه")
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
