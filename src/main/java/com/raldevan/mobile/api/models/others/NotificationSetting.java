/*
 * Holds one notification setting as Gson maps it from JSON. It covers delivery flags for email,
 * text and push, an optional amount limit, a frequency string and a header with its id. It is a
 * plain data holder with no parcel support, and it declares public int and String constants
 * alongside the mapped fields.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.SerializedName;

public class NotificationSetting {
    /**
     * FREQUENCY_ID and POSTED_ACT_BALANCE_AVAILABLE_CREDIT both equal 9, so a test against either
     * one matches the same id.
     */
    public static final int FREQUENCY_ID = 9;
    public static final int AMOUNT_LIMIT_BALANCE_REACHES = 3;
    public static final int AMOUNT_LIMIT_PURCHASE_EXCEED_AMOUNT = 18;
    public static final int AMOUNT_LIMIT_CASH_WITHDRAWAL = 17;
    public static final int POSTED_ACT_BALANCE_AVAILABLE_CREDIT = 9;
    public static final String UNDEFINED = "Undefined";

    public static final String FREQUENCY_DAILY = "Daily";
    public static final String FREQUENCY_WEEKLY = "Weekly";


    /**
     * Boxed, so a missing or null AmountLimit stays null. balanceReaches, by contrast, falls back
     * to 0.
     */
    @SerializedName("AmountLimit")
    private Integer amountLimit;

    @SerializedName("BalanceReaches")
    private int balanceReaches;

    @SerializedName("NotificationSettingId")
    private int notificationSettingId;

    /**
     * email, text and push are separate flags, and each defaults to false when its key is missing
     * from the JSON.
     */
    @SerializedName("Email")
    private boolean email;

    @SerializedName("Text")
    private boolean text;

    @SerializedName("Title")
    private String title;

    /**
     * Free-form string copied from the JSON; nothing in this class ties it to FREQUENCY_DAILY or
     * FREQUENCY_WEEKLY.
     */
    @SerializedName("Frequency")
    private String frequency;

    @SerializedName("Header")
    private String header;

    /**
     * Primitive, so it is 0 when HeaderId is missing, while header holds the separate string from
     * the Header key.
     */
    @SerializedName("HeaderId")
    private int headerId;

    @SerializedName("Push")
    private boolean push;

    public Integer getAmountLimit() {
        return amountLimit;
    }

    public int getBalanceReaches() {
        return balanceReaches;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getHeader() {
        return header;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getNotificationSettingId() {
        return notificationSettingId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isPush() {
        return push;
    }

    public boolean isText() {
        return text;
    }

    public void setAmountLimit(Integer amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setBalanceReaches(int balanceReaches) {
        this.balanceReaches = balanceReaches;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setNotificationSettingId(int notificationSettingId) {
        this.notificationSettingId = notificationSettingId;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NotificationSetting{" +
                "amountLimit=" + amountLimit +
                ", balanceReaches=" + balanceReaches +
                ", notificationSettingId=" + notificationSettingId +
                ", email=" + email +
                ", text=" + text +
                ", title='" + title + '\'' +
                ", frequency='" + frequency + '\'' +
                ", header='" + header + '\'' +
                ", headerId=" + headerId +
                ", push=" + push +
                '}';
    }
}
