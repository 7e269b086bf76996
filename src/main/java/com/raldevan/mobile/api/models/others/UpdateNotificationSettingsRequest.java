/*
 * Request body carrying a card's notification preferences, serialized by Gson under the JSON keys
 * given in each SerializedName annotation. Callers fill it through the setters and read it back
 * through the getters.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateNotificationSettingsRequest {

  @SerializedName("CardId")
  private String cardId;

  /**
   * Gson writes this list under the key Settings, not under the Java field's name.
   */
  @SerializedName("Settings")
  private List<NotificationSetting> notificationSettings;

  @SerializedName("PushNotificationsOpted")
  private boolean pushNotificationsOpted;

  public String getCardId() {
    return cardId;
  }

  public List<NotificationSetting> getNotificationSettings() {
    return notificationSettings;
  }

  public boolean isPushNotificationsOpted() {
    return pushNotificationsOpted;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public void setNotificationSettings(List<NotificationSetting> notificationSettings) {
    this.notificationSettings = notificationSettings;
  }

  public void setPushNotificationsOpted(boolean pushNotificationsOpted) {
    this.pushNotificationsOpted = pushNotificationsOpted;
  }
}
