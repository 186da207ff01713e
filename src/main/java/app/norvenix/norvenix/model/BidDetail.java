/*
 * Describes one bid entry read from JSON and handed between Android components as a Parcelable.
 * The Gson annotations bind each field to a JSON key, and the public no-argument constructor gives
 * a deserializer an empty object to fill. The Parcel constructor and writeToParcel copy the
 * strings, a tri-state join flag and a nested PoolBreak list in one shared order. That order must
 * match exactly, because a Parcel holds values by position only. The order in which fields are
 * declared in the class plays no part in either path.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.norvenix.norvenix.model.contest.quiz.PoolBreak;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class BidDetail implements Parcelable {

    /**
     * Counts and times such as max_user, remaining_spot and the *_in_sec values arrive as strings;
     * callers parse them before doing arithmetic.
     */
    @SerializedName("max_user")
    @Expose
    private String maxUser;

    @SerializedName("type_id")
    @Expose
    private String type_id;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getMaxUser() {
        return maxUser;
    }

    @SerializedName("remaining_spot")
    @Expose
    private String remainingSpots;

    public String getRemainingSpots() {
        return remainingSpots;
    }


    /**
     * A boxed Boolean, so three states survive: true, false, and null when the key is absent.
     * getJoin and setJoin are its accessors.
     */
    @SerializedName("is_join")
    @Expose
    private Boolean isJoin;
    @SerializedName("bid_end_time_in_sec")
    @Expose
    private String bidEndTimeInSec;
    @SerializedName("advertiser_url")
    @Expose
    private String advertiserUrl;
    @SerializedName("bid_amount")
    @Expose
    private String bidAmount;
    @SerializedName("bid_description")
    @Expose
    private String bidDescription;
    @SerializedName("bid_id")
    @Expose
    private String bidId;
    @SerializedName("bid_image")
    @Expose
    private String bidImage;
    @SerializedName("bid_ref_id")
    @Expose
    private String bidRefId;
    @SerializedName("bid_sponsered_logo")
    @Expose
    private String bidSponseredLogo;
    @SerializedName("bid_start_time")
    @Expose
    private String bidStartTime;
    @SerializedName("bid_start_time_in_sec")
    @Expose
    private String bidStartTimeInSec;
    @SerializedName("bid_title")
    @Expose
    private String bidTitle;
    @SerializedName("bid_video")
    @Expose
    private String bidVideo;

    /**
     * Starts null rather than empty, and stays null after deserialization if the JSON has no
     * pool_break key, so callers check before iterating.
     */
    @SerializedName("pool_break")
    @Expose
    private List<PoolBreak> poolBreak = null;


    @SerializedName("bid_required")
    @Expose
    private String bid_required;

    public String getBid_required() {
        return bid_required;
    }

    public void setBid_required(String bid_required) {
        this.bid_required = bid_required;
    }

    public String getBid_required_type() {
        return bid_required_type;
    }

    public void setBid_required_type(String bid_required_type) {
        this.bid_required_type = bid_required_type;
    }

    /**
     * Declared below its accessors but still bound to bid_required_type; where it sits in the
     * class has no effect on JSON or Parcel handling.
     */
    @SerializedName("bid_required_type")
    @Expose
    private String bid_required_type;

    /**
     * Empty constructor for deserialization and direct construction; every field starts null.
     */
    public BidDetail() {
    }

    public void setPoolBreak(List<PoolBreak> poolBreak) {
        this.poolBreak = poolBreak;
    }

    public List<PoolBreak> getPoolBreak() {
        return poolBreak;
    }

    public void setMaxUser(String maxUser) {
        this.maxUser = maxUser;
    }

    public void setRemainingSpots(String remainingSpots) {
        this.remainingSpots = remainingSpots;
    }

    public Boolean getJoin() {
        return isJoin;
    }

    public void setJoin(Boolean join) {
        isJoin = join;
    }

    public String getBidEndTimeInSec() {
        return bidEndTimeInSec;
    }

    public void setBidEndTimeInSec(String bidEndTimeInSec) {
        this.bidEndTimeInSec = bidEndTimeInSec;
    }

    public String getAdvertiserUrl() {
        return advertiserUrl;
    }

    public void setAdvertiserUrl(String advertiserUrl) {
        this.advertiserUrl = advertiserUrl;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getBidDescription() {
        return bidDescription;
    }

    public void setBidDescription(String bidDescription) {
        this.bidDescription = bidDescription;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBidImage() {
        return bidImage;
    }

    public void setBidImage(String bidImage) {
        this.bidImage = bidImage;
    }

    public String getBidRefId() {
        return bidRefId;
    }

    public void setBidRefId(String bidRefId) {
        this.bidRefId = bidRefId;
    }

    public String getBidSponseredLogo() {
        return bidSponseredLogo;
    }

    public void setBidSponseredLogo(String bidSponseredLogo) {
        this.bidSponseredLogo = bidSponseredLogo;
    }

    public String getBidStartTime() {
        return bidStartTime;
    }

    public void setBidStartTime(String bidStartTime) {
        this.bidStartTime = bidStartTime;
    }

    public String getBidStartTimeInSec() {
        return bidStartTimeInSec;
    }

    public void setBidStartTimeInSec(String bidStartTimeInSec) {
        this.bidStartTimeInSec = bidStartTimeInSec;
    }

    public String getBidTitle() {
        return bidTitle;
    }

    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    public String getBidVideo() {
        return bidVideo;
    }

    public void setBidVideo(String bidVideo) {
        this.bidVideo = bidVideo;
    }


    /**
     * Static factory the platform finds by name to rebuild BidDetail objects and arrays from a
     * Parcel.
     */
    public final static Creator<BidDetail> CREATOR = new Creator<BidDetail>() {

        @SuppressWarnings({
                "unchecked"
        })
        public BidDetail createFromParcel(Parcel in) {
            return new BidDetail(in);
        }

        public BidDetail[] newArray(int size) {
            return (new BidDetail[size]);
        }

    };

    /**
     * Must read in the same order writeToParcel writes: three strings, the join byte, the
     * PoolBreak list, the eleven bid strings from advertiserUrl to bidVideo, then bid_required,
     * bid_required_type and type_id.
     */
    protected BidDetail(Parcel in) {
        this.maxUser = in.readString();
        this.remainingSpots = in.readString();
        this.bidEndTimeInSec = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte joinVal=in.readByte();
        Boolean boolval=null;
        // Decodes the byte written for isJoin: 0 gives null, 1 gives true, and any other value
        // gives false. For example, isJoin=false is written as 2, fails the 1 test and comes back
        // false.
        if(joinVal!=0){
            if(joinVal==1){
                boolval=true;
            }else{
                boolval=false;
            }
        }

        this.isJoin = boolval;
        // Uses PoolBreak.CREATOR to rebuild each element; a list written as null comes back as
        // null rather than as an empty list.
        this.poolBreak = in.createTypedArrayList(PoolBreak.CREATOR);
        this.advertiserUrl = in.readString();
        this.bidAmount = in.readString();
        this.bidDescription = in.readString();
        this.bidId = in.readString();
        this.bidImage = in.readString();
        this.bidRefId = in.readString();
        this.bidSponseredLogo = in.readString();
        this.bidStartTime = in.readString();
        this.bidStartTimeInSec = in.readString();
        this.bidTitle = in.readString();
        this.bidVideo = in.readString();
        this.bid_required = in.readString();
        this.bid_required_type = in.readString();
        this.type_id = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maxUser);
        dest.writeString(remainingSpots);
        dest.writeString(bidEndTimeInSec);
        // Encodes the nullable Boolean in one byte so that null can be told apart from false: null
        // becomes 0, true becomes 1 and false becomes 2.
        dest.writeByte((byte) (isJoin == null ? 0 : isJoin ? 1 : 2));
        // Writes the list length followed by each PoolBreak through its own writeToParcel, so
        // PoolBreak's parcel layout must stay stable as well.
        dest.writeTypedList(poolBreak);
        dest.writeString(advertiserUrl);
        dest.writeString(bidAmount);
        dest.writeString(bidDescription);
        dest.writeString(bidId);
        dest.writeString(bidImage);
        dest.writeString(bidRefId);
        dest.writeString(bidSponseredLogo);
        dest.writeString(bidStartTime);
        dest.writeString(bidStartTimeInSec);
        dest.writeString(bidTitle);
        dest.writeString(bidVideo);
        dest.writeString(bid_required);
        dest.writeString(bid_required_type);
        dest.writeString(type_id);
    }

}
