/*
 * Holds one prize_type string, exposed both as a public field and through a getter and setter.
 */
package app.norvenix.norvenix.model;

public class PrizesBidModel {
    public String prize_type;

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }
}
