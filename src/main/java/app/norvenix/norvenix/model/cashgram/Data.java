package app.norvenix.norvenix.model.cashgram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payout details of a created cashgram.
 */
public class Data {

    @SerializedName("cashgramLink")
    @Expose
    private String cashgramLink;

    public String getCashgramLink() {
        return cashgramLink;
    }

    public void setCashgramLink(String cashgramLink) {
        this.cashgramLink = cashgramLink;
    }
}
