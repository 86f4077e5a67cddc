package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

/**
 * Wraps a single InternetPackageModel, which stays null until set, so callers must check it before
 * reading.
 */
public class ProductsResponse {
                
               @a
               @c_2("internetPackage")
               private InternetPackageModel internetPackage;
               
               public InternetPackageModel getInternetPackage() {
                              return internetPackage;
                }
                
               public void setInternetPackage(InternetPackageModel internetPackage) {
                              this.internetPackage = internetPackage;
                }

}
