/*
 * Holds the display state of one bank account row as plain getter and setter pairs, with no checks
 * on what is stored. The list reads the row's view type from getItemType, and the int visibility
 * fields take View constants such as View.VISIBLE or View.GONE.
 */
package app.bank.item;

import android.view.View;

import common.result.ListItem;

/**
 * One bank account row: the account type label, the bank with its account suffix, the verified
 * badge and the verification prompt (status text with learn-more link, verify-now and not-now
 * actions).
 */
public class BankAccountItem extends ListItem {

    /**
     * Reference fields such as name, bankDetails and statusText stay null until their setters run.
     */
    private String name;
    /**
     * Zero until set, since a primitive long cannot be null.
     */
    private long bankAccountId;
    private String bankDetails;
    private boolean primary;
    /**
     * All four int visibility fields start at View.GONE, so a fresh item has the verified badge
     * and the three prompt actions hidden unless a setter changes them.
     */
    private int verifiedVisibility = View.GONE;
    /**
     * A boolean rather than a View constant like the fields around it, and it starts as false.
     */
    private boolean statusVisible;
    /**
     * A CharSequence rather than a String, so styled or span-bearing text can be stored as given.
     */
    private CharSequence statusText;
    private int verifyNowVisibility = View.GONE;
    private int learnMoreVisibility = View.GONE;
    private int notNowVisibility = View.GONE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public String getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(String bankDetails) {
        this.bankDetails = bankDetails;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public int getVerifiedVisibility() {
        return verifiedVisibility;
    }

    public void setVerifiedVisibility(int verifiedVisibility) {
        this.verifiedVisibility = verifiedVisibility;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }

    public CharSequence getStatusText() {
        return statusText;
    }

    public void setStatusText(CharSequence statusText) {
        this.statusText = statusText;
    }

    public int getVerifyNowVisibility() {
        return verifyNowVisibility;
    }

    public void setVerifyNowVisibility(int verifyNowVisibility) {
        this.verifyNowVisibility = verifyNowVisibility;
    }

    public int getLearnMoreVisibility() {
        return learnMoreVisibility;
    }

    public void setLearnMoreVisibility(int learnMoreVisibility) {
        this.learnMoreVisibility = learnMoreVisibility;
    }

    public void setNotNowVisibility(int notNowVisibility) {
        this.notNowVisibility = notNowVisibility;
    }

    /**
     * Account rows are view type 1 in the account list adapter.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
