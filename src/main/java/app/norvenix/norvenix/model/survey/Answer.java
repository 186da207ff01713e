/*
 * Represents one survey answer option, which Gson reads from JSON and Android components pass to
 * each other as a Parcelable. Its two strings are written to a Parcel and read back by the
 * protected constructor, which CREATOR calls when unparcelling.
 */
package app.norvenix.norvenix.model.survey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer implements Parcelable {

    @SerializedName("ans_ref_id")
    @Expose
    private String ansRefId;

    @SerializedName("ans_answer")
    @Expose
    private String ansAnswer;

    /**
     * Reads the fields in the same order that writeToParcel writes them. Swapping either side
     * would put the answer text into the id and the id into the answer text.
     */
    protected Answer(Parcel in) {
        ansRefId = in.readString();
        ansAnswer = in.readString();
    }

    public String getAnsRefId() {
        return ansRefId;
    }

    public void setAnsRefId(String ansRefId) {
        this.ansRefId = ansRefId;
    }

    public String getAnsAnswer() {
        return ansAnswer;
    }

    public void setAnsAnswer(String ansAnswer) {
        this.ansAnswer = ansAnswer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ansRefId);
        dest.writeString(ansAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
