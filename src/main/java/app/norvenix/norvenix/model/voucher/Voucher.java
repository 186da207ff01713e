/*
 * Describes one voucher as parsed by Gson: reference id, logo, title, description, points needed,
 * worth and expiry date. Each is a string bound to its "v_"-prefixed key. Points, worth and expiry
 * are kept as text, so comparing points against a balance or checking expiry requires the caller
 * to parse them first.
 */
package app.norvenix.norvenix.model.voucher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voucher {
    @SerializedName("v_ref_id")
    @Expose
    private String vRefId;
    @SerializedName("v_logo")
    @Expose
    private String vLogo;
    @SerializedName("v_title")
    @Expose
    private String vTitle;
    @SerializedName("v_description")
    @Expose
    private String vDescription;
    /**
     * Stored as a string, and a missing key leaves it null. Integer.parseInt on that null throws a
     * NumberFormatException, so check for null before parsing.
     */
    @SerializedName("v_points_needed")
    @Expose
    private String vPointsNeeded;
    @SerializedName("v_worth")
    @Expose
    private String vWorth;
    /**
     * Kept exactly as the JSON supplies it; nothing here parses the date or checks its format.
     */
    @SerializedName("v_expiry_date")
    @Expose
    private String vExpiryDate;
    /**
     * No args constructor for use in serialization
     */
    public Voucher() {
    }

    public String getVRefId() {
        return vRefId;
    }

    public void setVRefId(String vRefId) {
        this.vRefId = vRefId;
    }

    public String getVLogo() {
        return vLogo;
    }

    public void setVLogo(String vLogo) {
        this.vLogo = vLogo;
    }

    public String getVTitle() {
        return vTitle;
    }

    public void setVTitle(String vTitle) {
        this.vTitle = vTitle;
    }

    public String getVDescription() {
        return vDescription;
    }

    public void setVDescription(String vDescription) {
        this.vDescription = vDescription;
    }

    public String getVPointsNeeded() {
        return vPointsNeeded;
    }

    public void setVPointsNeeded(String vPointsNeeded) {
        this.vPointsNeeded = vPointsNeeded;
    }

    public String getVWorth() {
        return vWorth;
    }

    public void setVWorth(String vWorth) {
        this.vWorth = vWorth;
    }

    public String getVExpiryDate() {
        return vExpiryDate;
    }

    public void setVExpiryDate(String vExpiryDate) {
        this.vExpiryDate = vExpiryDate;
    }
}
