/*
 * Single-field wrapper between initializeDataResponse and InternetPackageModel. The package data
 * is reached as getProducts().getInternetPackage(), and either step may return null when its key
 * is absent.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductsResponse {
                
               @Expose
               @SerializedName("internetPackage")
               private InternetPackageModel internetPackage;
               
               public InternetPackageModel getInternetPackage() {
                              return internetPackage;
                }
                
               public void setInternetPackage(InternetPackageModel internetPackage) {
                              this.internetPackage = internetPackage;
                }

}
