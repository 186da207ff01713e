/*
 * Holds one leaderboard row for a quiz winner as parsed by Gson: name, rank, prize amount, prize
 * type and time taken, all as strings. Only the time getter reshapes its value. The other getters
 * return the fields as stored.
 */
package app.norvenix.norvenix.model.quizLeader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizWinner {
    @SerializedName("u_name")
    @Expose
    private String uName;
    @SerializedName("win_rank")
    @Expose
    private String winRank;
    @SerializedName("win_amount")
    @Expose
    private String winAmount;
    @SerializedName("win_amount_type")
    @Expose
    private String winAmountType;
    @SerializedName("win_time_taken")
    @Expose
    private String winTimeTaken;

    /**
     * No args constructor for use in serialization
     */
    public QuizWinner() {
    }

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getWinRank() {
        return winRank;
    }

    public void setWinRank(String winRank) {
        this.winRank = winRank;
    }

    public String getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    public String getWinAmountType() {
        return winAmountType;
    }

    public void setWinAmountType(String winAmountType) {
        this.winAmountType = winAmountType;
    }

    /**
     * Drops the first three characters of the stored time, so "00:12:34" comes back as "12:34".
     * The field itself keeps the full string. A null value throws a NullPointerException, and a
     * value shorter than three characters throws a StringIndexOutOfBoundsException.
     */
    public String getWinTimeTaken() {
        return winTimeTaken.substring(3);
    }

    public void setWinTimeTaken(String winTimeTaken) {
        this.winTimeTaken = winTimeTaken;
    }
}
