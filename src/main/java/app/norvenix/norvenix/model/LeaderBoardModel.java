/*
 * Holds one rank string, reachable both as the public field and through its accessors.
 */
package app.norvenix.norvenix.model;

public class LeaderBoardModel {
    public String rank;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
