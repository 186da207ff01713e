/*
 * Holds one winning bid entry from a JSON response, with every value kept as a String, and makes
 * it Parcelable so it can be passed between Android components. Gson fills the fields by their
 * @SerializedName keys. The protected Parcel constructor and writeToParcel mirror each other field
 * by field, and CREATOR ties that constructor into Android's unparceling. No public constructor is
 * declared, so instances come from CREATOR or from reflective deserialization.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAllWinnerBid implements Parcelable {

    @SerializedName("bid_ref_id")
    @Expose
    private String bidRefId;
    @SerializedName("bid_title")
    @Expose
    private String bidTitle;
    /**
     * This class reads the amount type from win_bid_amount_type, not the win_amount_type key used
     * by the flash and quiz winner models, so the three cannot share one JSON mapping.
     */
    @SerializedName("win_bid_amount_type")
    @Expose
    private String winBidAmountType;
    @SerializedName("bid_image")
    @Expose
    private String bidImage;
    @SerializedName("bid_start_time")
    @Expose
    private String bidStartTime;
    /**
     * Amount, count, time taken and rank stay strings as delivered. Any arithmetic or sorting
     * needs parsing first, because string order puts "10" before "2".
     */
    @SerializedName("win_amount")
    @Expose
    private String winAmount;
    @SerializedName("winner_count")
    @Expose
    private String winnerCount;
    @SerializedName("win_time_taken")
    @Expose
    private String winTimeTaken;
    @SerializedName("win_rank")
    @Expose
    private String winRank;

    /**
     * @return The bidRefId.
     */
    public String getBidRefId() {
        return bidRefId;
    }

    /**
     * @param bidRefId The bid_ref_id.
     */
    public void setBidRefId(String bidRefId) {
        this.bidRefId = bidRefId;
    }

    /**
     * @return The bidTitle.
     */
    public String getBidTitle() {
        return bidTitle;
    }

    /**
     * @param bidTitle The bid_title.
     */
    public void setBidTitle(String bidTitle) {
        this.bidTitle = bidTitle;
    }

    /**
     * @return The winBidAmountType.
     */
    public String getWinBidAmountType() {
        return winBidAmountType;
    }

    /**
     * @param winBidAmountType The win_bid_amount_type.
     */
    public void setWinBidAmountType(String winBidAmountType) {
        this.winBidAmountType = winBidAmountType;
    }

    /**
     * @return The bidImage.
     */
    public String getBidImage() {
        return bidImage;
    }

    /**
     * @param bidImage The bid_image.
     */
    public void setBidImage(String bidImage) {
        this.bidImage = bidImage;
    }

    /**
     * @return The bidStartTime.
     */
    public String getBidStartTime() {
        return bidStartTime;
    }

    /**
     * @param bidStartTime The bid_start_time.
     */
    public void setBidStartTime(String bidStartTime) {
        this.bidStartTime = bidStartTime;
    }

    /**
     * @return The winAmount.
     */
    public String getWinAmount() {
        return winAmount;
    }

    /**
     * @param winAmount The win_amount.
     */
    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    /**
     * @return The winnerCount.
     */
    public String getWinnerCount() {
        return winnerCount;
    }

    /**
     * @param winnerCount The winner_count.
     */
    public void setWinnerCount(String winnerCount) {
        this.winnerCount = winnerCount;
    }

    /**
     * @return The winTimeTaken.
     */
    public String getWinTimeTaken() {
        return winTimeTaken;
    }

    /**
     * @param winTimeTaken The win_time_taken.
     */
    public void setWinTimeTaken(String winTimeTaken) {
        this.winTimeTaken = winTimeTaken;
    }

    /**
     * @return The winRank.
     */
    public String getWinRank() {
        return winRank;
    }

    /**
     * @param winRank The win_rank.
     */
    public void setWinRank(String winRank) {
        this.winRank = winRank;
    }

    /**
     * Reads the nine strings in the order writeToParcel wrote them. Changing one side without the
     * other puts each later value into the wrong field.
     */
    protected ResponseAllWinnerBid(Parcel in) {
        bidRefId = in.readString();
        bidTitle = in.readString();
        winBidAmountType = in.readString();
        bidImage = in.readString();
        bidStartTime = in.readString();
        winAmount = in.readString();
        // winnerCount comes before winTimeTaken here, unlike in the flash and quiz models; that is
        // harmless as long as both methods in this class agree.
        winnerCount = in.readString();
        winTimeTaken = in.readString();
        winRank = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bidRefId);
        dest.writeString(bidTitle);
        dest.writeString(winBidAmountType);
        dest.writeString(bidImage);
        dest.writeString(bidStartTime);
        dest.writeString(winAmount);
        dest.writeString(winnerCount);
        dest.writeString(winTimeTaken);
        dest.writeString(winRank);
    }

    @SuppressWarnings("unused")
    public static final Creator<ResponseAllWinnerBid> CREATOR = new Creator<ResponseAllWinnerBid>() {
        @Override
        public ResponseAllWinnerBid createFromParcel(Parcel in) {
            return new ResponseAllWinnerBid(in);
        }

        @Override
        public ResponseAllWinnerBid[] newArray(int size) {
            return new ResponseAllWinnerBid[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }
}
