package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

/**
 * Same top-level fields as ResultPinCharge, but a separate type, so the two Products classes are
 * not interchangeable.
 */
public class ResultTopUp {
    @a
    @c_2("date")
    private String date;
    @a
    @c_2("errorMessage")
    private String errorMessage;
    @a
    @c_2("paymentRefId")
    private String paymentRefId;
    @a
    @c_2("products")
    private Products products;
    @a
    @c_2("refId")
    private String refId;
    @a
    @c_2("status")
    private String status;

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing ResultTopUp,
     * as in outer.new Products(). Details in turn needs a Products.
     */
    public class Products {
        @a
        @c_2("count")
        private String count;
        /**
         * A single Details object here, not a list as in ResultPinCharge. It holds only cellphone
         * and may be null.
         */
        @a
        @c_2("details")
        private Details details;
        @a
        @c_2("name")
        private String name;
        /**
         * Count and price are text, not numbers, so callers must parse them and handle null.
         */
        @a
        @c_2("price")
        private String price;
        @a
        @c_2("type")
        private String type;

        public class Details {
            @a
            @c_2("cellphone")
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
