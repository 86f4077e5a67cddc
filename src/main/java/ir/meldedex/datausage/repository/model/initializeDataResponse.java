package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

/**
 * Outermost wrapper. Products stays null until set, so check it before going down to
 * getInternetPackage().
 */
public class initializeDataResponse {

                @a
                @c_2("products")
                private ProductsResponse products;

                public ProductsResponse getProducts() {
                        return products;
                }

                public void setProducts(ProductsResponse products) {
                        this.products = products;
                }

}
