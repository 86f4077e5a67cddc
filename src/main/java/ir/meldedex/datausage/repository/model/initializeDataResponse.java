/*
 * Root Gson target whose products key leads through ProductsResponse to InternetPackageModel, and
 * from there to the Mci, Mtn and Rtl package lists.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class initializeDataResponse {

                @Expose
                @SerializedName("products")
                private ProductsResponse products;

                public ProductsResponse getProducts() {
                        return products;
                }

                public void setProducts(ProductsResponse products) {
                        this.products = products;
                }

}
