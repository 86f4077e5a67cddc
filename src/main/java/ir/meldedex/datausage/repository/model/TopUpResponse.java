package ir.meldedex.datausage.repository.model;

import e.b.c.x.a;
import e.b.c.x.c_2;

/**
 * All four fields start as null, and nothing here validates them. Status and errorMessage are
 * plain text, and paymentInfo stays null until set.
 */
public class TopUpResponse {
    @a
    @c_2("errorMessage")
    private String errorMessage;
    @a
    @c_2("orderHash")
    private String orderHash;
    @a
    @c_2("paymentInfo")
    private PaymentInfo paymentInfo;
    @a
    @c_2("status")
    private String status;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getOrderHash() {
        return this.orderHash;
    }

    public PaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    public String getStatus() {
        return this.status;
    }

    public void setErrorMessage(String str) {
        this.errorMessage = str;
    }

    public void setOrderHash(String str) {
        this.orderHash = str;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setStatus(String str) {
        this.status = str;
    }
}
