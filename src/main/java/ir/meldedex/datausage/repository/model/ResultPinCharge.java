/*
 * Gson target for a PIN charge result: top-level status, error text, reference ids and date, plus
 * a nested Products object whose details list holds one pin and serial pair per item. Every value,
 * count and price included, is kept as a String, so numeric use needs parsing by the caller.
 * Products and Details are non-static inner classes, so each instance is tied to an enclosing
 * object.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultPinCharge {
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
     * Null when the response has no products key, so reading its details needs a null check first.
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

    /**
     * Unlike ResultTopUp.Products, details here is a list, matching a JSON array of entries rather
     * than a single object.
     */
    public class Products {
        @Expose
        @SerializedName("count")
        private String count;
        /**
         * Declared as ArrayList rather than List, so setDetails accepts only that concrete type.
         * No code here ties the count string to the size of this list.
         */
        @Expose
        @SerializedName("details")
        private ArrayList<Details> details;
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
         * One entry pairing a pin with its serial, both read verbatim from the JSON as strings.
         */
        public class Details {
            @Expose
            @SerializedName("pin")
            private String pin;
            @Expose
            @SerializedName("serial")
            private String serial;

            public String getPin() {
                return this.pin;
            }

            public String getSerial() {
                return this.serial;
            }

            public void setPin(String str) {
                this.pin = str;
            }

            public void setSerial(String str) {
                this.serial = str;
            }
        }

        public String getCount() {
            return this.count;
        }

        public ArrayList<Details> getDetails() {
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

        public void setDetails(ArrayList<Details> arrayList) {
            this.details = arrayList;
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
}
