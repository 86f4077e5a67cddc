/*
 * Gson model of one catalogue package, holding an id, a name, a price and a USSD code. All four
 * are strings with getters only. They are filled by deserialisation, and @Expose keeps them when
 * Gson is set to skip fields without that annotation.
 */
package ir.meldedex.datausage.repository.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One internet package of the catalogue, as Mtn, Mci and Rtl list them.
 */
public class Package {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The price stays as text; any grouping for display is left to the caller.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("ussdCode")
    private String ussdCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUssdCode() {
        return ussdCode;
    }
}
