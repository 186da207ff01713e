package app.norvenix.norvenix.model.contest.bid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a pool break-up: the ranks from startPoint to endPoint each win amount. Parcelable,
 * so it travels inside its parent through an Intent.
 */
public class PoolBreak implements Parcelable {

    @SerializedName("start_point")
    @Expose
    private String startPoint;

    @SerializedName("end_point")
    @Expose
    private String endPoint;

    @SerializedName("amount")
    @Expose
    private String amount;

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected PoolBreak(Parcel in) {
        startPoint = in.readString();
        endPoint = in.readString();
        amount = in.readString();
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startPoint);
        dest.writeString(endPoint);
        dest.writeString(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoolBreak> CREATOR = new Creator<PoolBreak>() {
        @Override
        public PoolBreak createFromParcel(Parcel in) {
            return new PoolBreak(in);
        }

        @Override
        public PoolBreak[] newArray(int size) {
            return new PoolBreak[size];
        }
    };
}
