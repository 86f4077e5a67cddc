/*
 * Gson holder for the url field of a payment response. It has only a getter and is filled by
 * deserialisation.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the payment of an order is made: the page that TopUpResponse points to.
 */
public class PaymentInfo {
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
