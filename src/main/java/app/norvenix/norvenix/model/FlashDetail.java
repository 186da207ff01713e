/*
 * Describes one flash entry read from JSON and passed between Android components as a Parcelable.
 * The Gson annotations bind each private String field to its JSON key, and the public no-argument
 * constructor yields an empty object a deserializer can fill. The Parcel constructor and
 * writeToParcel move fifteen strings in one shared order. Adding a field therefore means inserting
 * the read and the write at the same position in both.
 */
package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class FlashDetail implements Parcelable {

    /**
     * Each field is a String, including amounts and start times in seconds, so parsing is left to
     * the caller.
     */
    @SerializedName("advertiser_url")
    @Expose
    private String advertiserUrl;

    /**
     * Declared second but parceled last; its position in the class has no bearing on the Parcel
     * order.
     */
    @SerializedName("type_id")
    @Expose
    private String type_id;

    public String getType_id() {
        return type_id;
    }

    @SerializedName("flash_amount")
    @Expose
    private String flashAmount;
    @SerializedName("flash_description")
    @Expose
    private String flashDescription;
    @SerializedName("flash_id")
    @Expose
    private String flashId;
    @SerializedName("flash_image")
    @Expose
    private String flashImage;
    @SerializedName("flash_pole_question")
    @Expose
    private String flashPoleQuestion;
    @SerializedName("flash_ref_id")
    @Expose
    private String flashRefId;
    @SerializedName("flash_sponsered_logo")
    @Expose
    private String flashSponseredLogo;
    @SerializedName("flash_start_time")
    @Expose
    private String flashStartTime;
    @SerializedName("flash_start_time_in_sec")
    @Expose
    private String flashStartTimeInSec;
    @SerializedName("flash_title")
    @Expose
    private String flashTitle;
    @SerializedName("flash_video")
    @Expose
    private String flashVideo;



    @SerializedName("flash_required")
    @Expose
    private String flash_required;

    public String getFlash_required() {
        return flash_required;
    }

    public String getFlash_required_type() {
        return flash_required_type;
    }

    public void setFlash_required(String flash_required) {
        this.flash_required = flash_required;
    }

    public void setFlash_required_type(String flash_required_type) {
        this.flash_required_type = flash_required_type;
    }

    /**
     * Declared after its accessors; the JSON binding comes from the annotation, not from where the
     * field sits.
     */
    @SerializedName("flash_required_type")
    @Expose
    private String flash_required_type;

    /**
     * Leaves every field null; JSON keys missing from a reply stay null after deserialization.
     */
    public FlashDetail() {
    }

    public String getAdvertiserUrl() {
        return advertiserUrl;
    }

    public String getFlashAmount() {
        return flashAmount;
    }

    public String getFlashDescription() {
        return flashDescription;
    }

    public String getFlashId() {
        return flashId;
    }

    public String getFlashImage() {
        return flashImage;
    }

    public String getFlashPoleQuestion() {
        return flashPoleQuestion;
    }

    public String getFlashRefId() {
        return flashRefId;
    }

    public String getFlashSponseredLogo() {
        return flashSponseredLogo;
    }

    public String getFlashStartTime() {
        return flashStartTime;
    }

    public String getFlashStartTimeInSec() {
        return flashStartTimeInSec;
    }

    public String getFlashTitle() {
        return flashTitle;
    }

    public String getFlashVideo() {
        return flashVideo;
    }

    public void setAdvertiserUrl(String advertiserUrl) {
        this.advertiserUrl = advertiserUrl;
    }

    public void setFlashAmount(String flashAmount) {
        this.flashAmount = flashAmount;
    }

    public void setFlashDescription(String flashDescription) {
        this.flashDescription = flashDescription;
    }

    public void setFlashId(String flashId) {
        this.flashId = flashId;
    }

    public void setFlashImage(String flashImage) {
        this.flashImage = flashImage;
    }

    public void setFlashPoleQuestion(String flashPoleQuestion) {
        this.flashPoleQuestion = flashPoleQuestion;
    }

    public void setFlashRefId(String flashRefId) {
        this.flashRefId = flashRefId;
    }

    public void setFlashSponseredLogo(String flashSponseredLogo) {
        this.flashSponseredLogo = flashSponseredLogo;
    }

    public void setFlashStartTime(String flashStartTime) {
        this.flashStartTime = flashStartTime;
    }

    public void setFlashStartTimeInSec(String flashStartTimeInSec) {
        this.flashStartTimeInSec = flashStartTimeInSec;
    }

    public void setFlashTitle(String flashTitle) {
        this.flashTitle = flashTitle;
    }

    public void setFlashVideo(String flashVideo) {
        this.flashVideo = flashVideo;
    }

    public void setType_id(String type_id) {
         this.type_id = type_id;
    }

    /**
     * Static factory the platform looks up by the name CREATOR to rebuild single objects and
     * arrays from a Parcel.
     */
    public final static Creator<FlashDetail> CREATOR = new Creator<FlashDetail>() {

        @SuppressWarnings({
                "unchecked"
        })
        public FlashDetail createFromParcel(Parcel in) {
            return new FlashDetail(in);
        }

        public FlashDetail[] newArray(int size) {
            return (new FlashDetail[size]);
        }

    };

    /**
     * Reads the strings in the exact order writeToParcel writes them: advertiserUrl first, then
     * flashAmount through flashVideo in declaration order, then flash_required and
     * flash_required_type, and type_id last. A mismatch shifts each later value into the wrong
     * field without raising any error.
     */
    protected FlashDetail(Parcel in) {
        this.advertiserUrl = in.readString();
        this.flashAmount = in.readString();
        this.flashDescription = in.readString();
        this.flashId = in.readString();
        this.flashImage = in.readString();
        this.flashPoleQuestion = in.readString();
        this.flashRefId = in.readString();
        this.flashSponseredLogo = in.readString();
        this.flashStartTime = in.readString();
        this.flashStartTimeInSec = in.readString();
        this.flashTitle = in.readString();
        this.flashVideo = in.readString();
        this.flash_required = in.readString();
        this.flash_required_type = in.readString();
        this.type_id = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor; null fields are written as null strings and read back as
     * null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(advertiserUrl);
        dest.writeString(flashAmount);
        dest.writeString(flashDescription);
        dest.writeString(flashId);
        dest.writeString(flashImage);
        dest.writeString(flashPoleQuestion);
        dest.writeString(flashRefId);
        dest.writeString(flashSponseredLogo);
        dest.writeString(flashStartTime);
        dest.writeString(flashStartTimeInSec);
        dest.writeString(flashTitle);
        dest.writeString(flashVideo);
        dest.writeString(flash_required);
        dest.writeString(flash_required_type);
        dest.writeString(type_id);
    }

}
