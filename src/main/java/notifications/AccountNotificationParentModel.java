/*
 * Abstract state for one notification setting row: its title, delivery-channel flags, amount and
 * frequency limits, and two visibility fields derived from the setting id. Subclasses only supply
 * the list item type. The visibility setters take the id as an argument and do not read
 * notificationSettingId. So a caller has to pass the same id to setNotificationSettingId,
 * setAmountVisibility and setFrequencyVisibility, or the stored id and the visible fields can
 * disagree.
 */
package notifications;

import android.view.View;

import common.result.ListItem;

/**
 * Base model class for {@link AccountNotificationChildModel} and {@link AccountNotificationExtraChildModel}
 */
public abstract class AccountNotificationParentModel extends ListItem {

    private String title;
    private int notificationSettingId;
    private boolean emailState, textState, pushState;
    /**
     * Holds View.VISIBLE or View.GONE, computed from the setting id and not set directly.
     */
    private int amountFieldVisible;
    /**
     * Also View.VISIBLE or View.GONE, computed by computeFrequencyVisibility.
     */
    private int frequencyFieldVisible;
    private String amountLimit;
    private int frequencyCheckedId;
    private int frequencyLimit;

    public String getAmountLimit() {
        return amountLimit;
    }

    public int getFrequencyLimit() {
        return frequencyLimit;
    }

    public int getFrequencyCheckedId() {
        return frequencyCheckedId;
    }

    public int getNotificationSettingId() {
        return notificationSettingId;
    }

    public int getAmountFieldVisible() {
        return amountFieldVisible;
    }

    public boolean isEmailState() {
        return emailState;
    }

    public int getFrequencyFieldVisible() {
        return frequencyFieldVisible;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPushState() {
        return pushState;
    }

    public boolean isTextState() {
        return textState;
    }

    public void setAmountVisibility(int notificationSettingId) {
        this.amountFieldVisible = computeAmountVisibility(notificationSettingId);
    }

    private int computeAmountVisibility(int notificationSettingId) {
        // Ids 3, 17 and 18 show the amount field; any other id, for example 9, hides it with GONE.
        if (3 == notificationSettingId || 17 == notificationSettingId
                || 18 == notificationSettingId) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public void setAmountLimit(String amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setEmailState(boolean emailState) {
        this.emailState = emailState;
    }

    public void setFrequencyLimit(int frequencyLimit) {
        this.frequencyLimit = frequencyLimit;
    }

    public void setFrequencyCheckedId(int frequencyCheckedId) {
        this.frequencyCheckedId = frequencyCheckedId;
    }

    public void setFrequencyVisibility(int notificationSettingId) {
        this.frequencyFieldVisible = computeFrequencyVisibility(notificationSettingId);
    }

    private int computeFrequencyVisibility(int notificationSettingId) {
        // Only id 9 shows the frequency field, so an id never shows both the amount and frequency
        // fields.
        if (9 == notificationSettingId) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public void setNotificationSettingId(int notificationSettingId) {
        this.notificationSettingId = notificationSettingId;
    }

    public void setPushState(boolean pushState) {
        this.pushState = pushState;
    }

    public void setTextState(boolean textState) {
        this.textState = textState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // frequencyLimit is not included in this output.
        return "AccountNotificationParentModel{" +
                "title='" + title + '\'' +
                ", notificationSettingId=" + notificationSettingId +
                ", emailState=" + emailState +
                ", textState=" + textState +
                ", pushState=" + pushState +
                ", amountFieldVisible=" + amountFieldVisible +
                ", frequencyFieldVisible=" + frequencyFieldVisible +
                ", amountLimit='" + amountLimit + '\'' +
                ", frequencyCheckedId=" + frequencyCheckedId +
                '}';
    }
}
