/*
 * Holds one ad record that Gson reads from or writes to JSON, with four string fields, each tied
 * to its own snake_case key by @SerializedName. Gson uses the public no-argument constructor to
 * make an empty instance, then fills the fields.
 */
package app.norvenix.norvenix.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ad {
    @SerializedName("ad_id")
    @Expose
    private String adId;
    @SerializedName("ad_ref_id")
    @Expose
    private String adRefId;
    @SerializedName("ad_video")
    @Expose
    private String adVideo;

    @SerializedName("ad_title")
    @Expose
    private String adTitle;
    /**
     * No args constructor for use in serialization
     */
    public Ad() {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdRefId() {
        return adRefId;
    }

    public void setAdRefId(String adRefId) {
        this.adRefId = adRefId;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

}
