/*
 * Holds a wallet amount string in a public field, also reachable through a getter and setter.
 */
package app.norvenix.norvenix.model;

public class WalletModels {

    public String wallet_amount;

    public String getWallet_amount() {
        return wallet_amount;
    }

    public void setWallet_amount(String wallet_amount) {
        this.wallet_amount = wallet_amount;
    }
}
