/*
 * Gson target for a top-up result, with the same top-level keys as ResultPinCharge: status,
 * errorMessage, refId, paymentRefId, date and products. Here Products.details is a single object
 * holding a cellphone string, not a list of pin and serial pairs, so a response with an array
 * under details fails to parse into this class. All values are Strings and stay null when their
 * keys are missing.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultTopUp {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;
    @Expose
    @SerializedName("paymentRefId")
    private String paymentRefId;
    /**
     * Null when the JSON lacks products, so getProducts().getDetails().getCellphone() needs a null
     * check at each step.
     */
    @Expose
    @SerializedName("products")
    private Products products;
    @Expose
    @SerializedName("refId")
    private String refId;
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Non-static inner class, as in ResultPinCharge; count, name, price and type are kept as text
     * exactly as sent.
     */
    public class Products {
        @Expose
        @SerializedName("count")
        private String count;
        @Expose
        @SerializedName("details")
        private Details details;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("price")
        private String price;
        @Expose
        @SerializedName("type")
        private String type;

        /**
         * Holds only the cellphone value. Gson skips any other keys under details because no field
         * maps them.
         */
        public class Details {
            @Expose
            @SerializedName("cellphone")
            private String cellphone;

            public String getCellphone() {
                return this.cellphone;
            }

            public void setCellphone(String str) {
                this.cellphone = str;
            }
        }

        public String getCount() {
            return this.count;
        }

        public Details getDetails() {
            return this.details;
        }

        public String getName() {
            return this.name;
        }

        public String getPrice() {
            return this.price;
        }

        public String getType() {
            return this.type;
        }

        public void setCount(String str) {
            this.count = str;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        public void setName(String str) {
            this.name = str;
        }

        public void setPrice(String str) {
            this.price = str;
        }

        public void setType(String str) {
            this.type = str;
        }
    }

    public String getDate() {
        return this.date;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getPaymentRefId() {
        return this.paymentRefId;
    }

    public Products getProducts() {
        return this.products;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setErrorMessage(String str) {
        this.errorMessage = str;
    }

    public void setPaymentRefId(String str) {
        this.paymentRefId = str;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public void setRefId(String str) {
        this.refId = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }
}
