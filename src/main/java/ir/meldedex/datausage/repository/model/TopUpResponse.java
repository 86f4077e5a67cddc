/*
 * Gson target holding a status, an errorMessage, an orderHash and a nested paymentInfo object,
 * each read by key through @SerializedName. Unlike ResultTopUp, it has no products, refId or date
 * fields.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopUpResponse {
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;
    @Expose
    @SerializedName("orderHash")
    private String orderHash;
    /**
     * Null when the paymentInfo key is absent, so it needs a null check before anything is read
     * from it.
     */
    @Expose
    @SerializedName("paymentInfo")
    private PaymentInfo paymentInfo;
    @Expose
    @SerializedName("status")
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
