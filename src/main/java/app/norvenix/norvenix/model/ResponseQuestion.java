package app.norvenix.norvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope for the questions of a quiz or flash, all at once, with the user's balances after
 * the start. Parcelable, so the whole answer travels to the player screen as the "question" extra.
 */
public class ResponseQuestion implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("coins")
    @Expose
    private String coins;

    @SerializedName("points")
    @Expose
    private String points;

    @SerializedName("money")
    @Expose
    private String money;

    /**
     * Null when "question" is missing from the JSON.
     */
    @SerializedName("question")
    @Expose
    private List<Question> question = null;

    public ResponseQuestion() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected ResponseQuestion(Parcel in) {
        // 0 is null, 1 is true, any other value is false, as in QuizDetail.
        byte tmpSuccess = in.readByte();
        success = tmpSuccess == 0 ? null : tmpSuccess == 1;
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        msg = in.readString();
        coins = in.readString();
        points = in.readString();
        money = in.readString();
        question = in.createTypedArrayList(Question.CREATOR);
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

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    public static final Creator<ResponseQuestion> CREATOR = new Creator<ResponseQuestion>() {
        @Override
        public ResponseQuestion createFromParcel(Parcel in) {
            return new ResponseQuestion(in);
        }

        @Override
        public ResponseQuestion[] newArray(int size) {
            return new ResponseQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success == null ? 0 : success ? 1 : 2));
        dest.writeValue(code);
        dest.writeString(msg);
        dest.writeString(coins);
        dest.writeString(points);
        dest.writeString(money);
        dest.writeTypedList(question);
    }
}
