/*
 * Holds one winning flash entry from a JSON response as Strings, and implements Parcelable so the
 * entry can be passed between Android components. Gson maps each field from its @SerializedName
 * key. writeToParcel and the protected Parcel constructor handle the same nine fields in the same
 * order, and CREATOR connects that constructor to Android's unparceling. With no public
 * constructor, instances come from CREATOR or from reflective deserialization.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAllWinnerFlash implements Parcelable {

    @SerializedName("flash_ref_id")
    @Expose
    private String flashRefId;
    @SerializedName("flash_title")
    @Expose
    private String flashTitle;
    /**
     * The amount type uses the win_amount_type key, which the quiz winner model shares and the bid
     * model does not.
     */
    @SerializedName("win_amount_type")
    @Expose
    private String winAmountType;
    @SerializedName("flash_image")
    @Expose
    private String flashImage;
    /**
     * The start time is stored exactly as received; no parsing or time zone handling happens here.
     */
    @SerializedName("flash_start_time")
    @Expose
    private String flashStartTime;
    @SerializedName("win_amount")
    @Expose
    private String winAmount;
    /**
     * Rank, time taken and count are strings too, so numeric comparisons need parsing; string
     * order would place "10" before "2".
     */
    @SerializedName("win_rank")
    @Expose
    private String winRank;
    @SerializedName("win_time_taken")
    @Expose
    private String winTimeTaken;
    @SerializedName("winner_count")
    @Expose
    private String winnerCount;

    /**
     * 
     * @return
     *     The flashRefId
     */
    public String getFlashRefId() {
        return flashRefId;
    }

    /**
     * 
     * @param flashRefId
     *     The flash_ref_id
     */
    public void setFlashRefId(String flashRefId) {
        this.flashRefId = flashRefId;
    }

    /**
     * 
     * @return
     *     The flashTitle
     */
    public String getFlashTitle() {
        return flashTitle;
    }

    /**
     * 
     * @param flashTitle
     *     The flash_title
     */
    public void setFlashTitle(String flashTitle) {
        this.flashTitle = flashTitle;
    }

    /**
     * 
     * @return
     *     The winAmountType
     */
    public String getWinAmountType() {
        return winAmountType;
    }

    /**
     * 
     * @param winAmountType
     *     The win_amount_type
     */
    public void setWinAmountType(String winAmountType) {
        this.winAmountType = winAmountType;
    }

    /**
     * 
     * @return
     *     The flashImage
     */
    public String getFlashImage() {
        return flashImage;
    }

    /**
     * 
     * @param flashImage
     *     The flash_image
     */
    public void setFlashImage(String flashImage) {
        this.flashImage = flashImage;
    }

    /**
     * 
     * @return
     *     The flashStartTime
     */
    public String getFlashStartTime() {
        return flashStartTime;
    }

    /**
     * 
     * @param flashStartTime
     *     The flash_start_time
     */
    public void setFlashStartTime(String flashStartTime) {
        this.flashStartTime = flashStartTime;
    }

    /**
     * 
     * @return
     *     The winAmount
     */
    public String getWinAmount() {
        return winAmount;
    }

    /**
     * 
     * @param winAmount
     *     The win_amount
     */
    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    /**
     * 
     * @return
     *     The winRank
     */
    public String getWinRank() {
        return winRank;
    }

    /**
     * 
     * @param winRank
     *     The win_rank
     */
    public void setWinRank(String winRank) {
        this.winRank = winRank;
    }

    /**
     * 
     * @return
     *     The winTimeTaken
     */
    public String getWinTimeTaken() {
        return winTimeTaken;
    }

    /**
     * 
     * @param winTimeTaken
     *     The win_time_taken
     */
    public void setWinTimeTaken(String winTimeTaken) {
        this.winTimeTaken = winTimeTaken;
    }

    /**
     * 
     * @return
     *     The winnerCount
     */
    public String getWinnerCount() {
        return winnerCount;
    }

    /**
     * 
     * @param winnerCount
     *     The winner_count
     */
    public void setWinnerCount(String winnerCount) {
        this.winnerCount = winnerCount;
    }


    /**
     * Reads values in the order writeToParcel writes them, ending with winRank, winTimeTaken,
     * winnerCount. A field added to one method must go in the same slot in the other, or later
     * values shift.
     */
    protected ResponseAllWinnerFlash(Parcel in) {
        flashRefId = in.readString();
        flashTitle = in.readString();
        winAmountType = in.readString();
        flashImage = in.readString();
        flashStartTime = in.readString();
        winAmount = in.readString();
        winRank = in.readString();
        winTimeTaken = in.readString();
        winnerCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an entry missing JSON keys still parcels and comes back
        // with the same fields null.
        dest.writeString(flashRefId);
        dest.writeString(flashTitle);
        dest.writeString(winAmountType);
        dest.writeString(flashImage);
        dest.writeString(flashStartTime);
        dest.writeString(winAmount);
        dest.writeString(winRank);
        dest.writeString(winTimeTaken);
        dest.writeString(winnerCount);
    }

    @SuppressWarnings("unused")
    public static final Creator<ResponseAllWinnerFlash> CREATOR = new Creator<ResponseAllWinnerFlash>() {
        @Override
        public ResponseAllWinnerFlash createFromParcel(Parcel in) {
            return new ResponseAllWinnerFlash(in);
        }

        @Override
        public ResponseAllWinnerFlash[] newArray(int size) {
            // Allocates an array of nulls of the requested size, as the Parcelable contract
            // expects.
            return new ResponseAllWinnerFlash[size];
        }
    };


    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }
}
