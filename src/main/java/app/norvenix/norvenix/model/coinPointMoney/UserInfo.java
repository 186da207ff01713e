/*
 * Carries a user's coin, point and money balances and a profile completion figure, which Gson
 * parses from snake_case keys. The balances arrive and stay as strings, so callers must parse them
 * before doing any arithmetic. Only the completion percent is numeric.
 */
package app.norvenix.norvenix.model.coinPointMoney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("u_coin")
    @Expose
    private String uCoin;

    @SerializedName("u_points")
    @Expose
    private String uPoints;

    @SerializedName("u_money")
    @Expose
    private String uMoney;

    @SerializedName("u_coin_limit")
    @Expose
    private String uCoinLimit;

    /**
     * The JSON key "w_money" fills a field named wallet. It is separate from u_money, so getWallet
     * and getUMoney return different values.
     */
    @SerializedName("w_money")
    @Expose
    private String wallet;

    /**
     * This is a boxed Integer, so a missing or null key leaves it null. Unboxing it into an int
     * then throws a NullPointerException.
     */
    @SerializedName("profile_complete_percent")
    @Expose
    private Integer profileCompletePercent;

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    /**
     * No args constructor for use in serialization
     */
    public UserInfo() {
    }

    public String getUCoin() {
        return uCoin;
    }

    public void setUCoin(String uCoin) {
        this.uCoin = uCoin;
    }

    public String getUPoints() {
        return uPoints;
    }

    public void setUPoints(String uPoints) {
        this.uPoints = uPoints;
    }

    public String getUMoney() {
        return uMoney;
    }

    public void setUMoney(String uMoney) {
        this.uMoney = uMoney;
    }

    public String getUCoinLimit() {
        return uCoinLimit;
    }

    public void setUCoinLimit(String uCoinLimit) {
        this.uCoinLimit = uCoinLimit;
    }

    public Integer getProfileCompletePercent() {
        return profileCompletePercent;
    }

    public void setProfileCompletePercent(Integer profileCompletePercent) {
        this.profileCompletePercent = profileCompletePercent;
    }

}
