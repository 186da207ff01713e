package app.norvenix.norvenix.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.norvenix.norvenix.model.BaseResponseModel;

/**
 * The ad to show, added to the common response fields.
 */
public class ResponseGetAds extends BaseResponseModel {

    @SerializedName("ad")
    @Expose
    private Ad ad;

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }
}
