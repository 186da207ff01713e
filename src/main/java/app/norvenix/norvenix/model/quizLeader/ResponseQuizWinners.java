/*
 * Gson fills this from the quiz winners answer: success, code and msg describe the outcome, and
 * the winners list is read under the all_winners key.
 */
package app.norvenix.norvenix.model.quizLeader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for the winners of one quiz or flash, under the same key as ResponseBidWinners.
 */
public class ResponseQuizWinners {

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
     * The Java name quizWinners differs from the JSON key, so only the SerializedName value has to
     * match the server; the list stays null when that key is absent.
     */
    @SerializedName("all_winners")
    @Expose
    private ArrayList<QuizWinner> quizWinners = null;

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

    public ArrayList<QuizWinner> getQuizWinners() {
        return quizWinners;
    }

    public void setQuizWinners(ArrayList<QuizWinner> quizWinners) {
        this.quizWinners = quizWinners;
    }
}
