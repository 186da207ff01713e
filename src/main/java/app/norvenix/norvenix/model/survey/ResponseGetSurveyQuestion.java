/*
 * Gson fills this survey answer from JSON, and Parcelable lets it be written into an Intent and
 * rebuilt on the other side. writeToParcel and the Parcel constructor must keep the same field
 * order (success, code, msg, then the question list) because a Parcel holds no field names.
 * CREATOR is what Android calls to rebuild the object.
 */
package app.norvenix.norvenix.model.survey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for a coins survey. Parcelable, so the whole answer travels to SurveyActivity as
 * the "survey" extra.
 */
public class ResponseGetSurveyQuestion implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null when "survey_questions" is missing from the JSON.
     */
    @SerializedName("survey_questions")
    @Expose
    private ArrayList<SurveyQuestion> surveyQuestions = null;

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected ResponseGetSurveyQuestion(Parcel in) {
        // 0 is null, 1 is true, any other value is false, as in QuizDetail.
        byte tmpSuccess = in.readByte();
        success = tmpSuccess == 0 ? null : tmpSuccess == 1;
        // readValue pairs with writeValue, which stores a type tag, so a null code comes back as
        // null instead of failing on unboxing.
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        msg = in.readString();
        // writeTypedList stores a null list as a length of -1, which createTypedArrayList turns
        // back into null, so a missing survey_questions stays null after the trip.
        surveyQuestions = in.createTypedArrayList(SurveyQuestion.CREATOR);
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<SurveyQuestion> getSurveyQuestions() {
        return surveyQuestions;
    }

    public void setSurveyQuestions(ArrayList<SurveyQuestion> surveyQuestions) {
        this.surveyQuestions = surveyQuestions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, false is written as 2, and the reader maps 2 back to false because only 1
        // means true.
        dest.writeByte((byte) (success == null ? 0 : success ? 1 : 2));
        dest.writeValue(code);
        dest.writeString(msg);
        dest.writeTypedList(surveyQuestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseGetSurveyQuestion> CREATOR = new Creator<ResponseGetSurveyQuestion>() {
        @Override
        public ResponseGetSurveyQuestion createFromParcel(Parcel in) {
            return new ResponseGetSurveyQuestion(in);
        }

        @Override
        public ResponseGetSurveyQuestion[] newArray(int size) {
            return new ResponseGetSurveyQuestion[size];
        }
    };
}
