/*
 * Account profile returned by the service and filled by Gson from the JSON keys in each
 * SerializedName annotation. It holds names, contact addresses, the last four SSN digits, the
 * paperless, credit-score and push opt-in flags, and the list of notification settings. Because
 * Gson fills an instance made by the public no-argument constructor, any key absent from the
 * response leaves its field at the Java default: null for strings and the list, false for flags, 0
 * for the enroll date. Getters and setters map one to one onto fields.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccountResponse {

  /**
   * Last name of User.
   */
  @SerializedName("LastName")
  private String lastName;

  /**
   * First name of User.
   */
  @SerializedName("FirstName")
  private String firstName;
  /**
   * Last 4 digits of the SSN.
   */
  @SerializedName("SsnLast4")
  private String ssn;
  /**
   * Whether the customer has opted for e-statement.
   */
  @SerializedName("PaperlessDocumentOpted")
  private boolean paperlessDocumentOpted;
  /**
   * Whether the customer has opted for credit score updates.
   */
  @SerializedName("CreditScoreOpted")
  private boolean creditScoreOpted;
  /**
   * Customer email address
   */
  @SerializedName("EmailAddress")
  private String emailAddress;
  /**
   * Customer mobile address.
   */
  @SerializedName("MobileAddress")
  private String mobileAddress;
  /**
   * JSON Array of notification setting
   */

  @SerializedName("NotificationSettings")
  private List<NotificationSetting> notificationSetting;

  /**
   * Held as a plain long with no unit fixed here; an absent key reads as 0.
   */
  @SerializedName("PaperlessDocumentEnrollDate")
  private long paperlessDocumentEnrollDate;

  @SerializedName("EsignTermsChanged")
  private boolean esignTermsChanged;

  /**
   * The field keeps the is prefix while its accessors drop it, so isPushNotificationsOpted() and
   * setPushNotificationsOpted() both map to this field.
   */
  @SerializedName("PushNotificationsOpted")
  private boolean isPushNotificationsOpted;

  /**
   * Reads as false when the response leaves this key out.
   */
  @SerializedName("IsScoreAvailable")
  private boolean isScoreAvailable;

  /**
   * Kept public and empty so Gson can create the object before writing fields by reflection.
   */
  public UserAccountResponse() {
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getMobileAddress() {
    return mobileAddress;
  }

  public List<NotificationSetting> getNotificationSetting() {
    return notificationSetting;
  }

  public long getPaperlessDocumentEnrollDate() {
    return paperlessDocumentEnrollDate;
  }

  public String getSsn() {
    return ssn;
  }

  public boolean isCreditScoreOpted() {
    return creditScoreOpted;
  }

  public boolean isEsignTermsChanged() {
    return esignTermsChanged;
  }

  public boolean isPaperlessDocumentOpted() {
    return paperlessDocumentOpted;
  }

  public void setCreditScoreOpted(boolean creditScoreOpted) {
    this.creditScoreOpted = creditScoreOpted;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public void setEsignTermsChanged(boolean esignTermsChanged) {
    this.esignTermsChanged = esignTermsChanged;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setMobileAddress(String mobileAddress) {
    this.mobileAddress = mobileAddress;
  }

  public void setNotificationSetting(List<NotificationSetting> notificationSetting) {
    this.notificationSetting = notificationSetting;
  }

  public void setPaperlessDocumentEnrollDate(long paperlessDocumentEnrollDate) {
    this.paperlessDocumentEnrollDate = paperlessDocumentEnrollDate;
  }

  public void setPaperlessDocumentOpted(boolean paperlessDocumentOpted) {
    this.paperlessDocumentOpted = paperlessDocumentOpted;
  }

  public boolean isPushNotificationsOpted() {
    return isPushNotificationsOpted;
  }

  public boolean isScoreAvailable() {
    return isScoreAvailable;
  }

  public void setPushNotificationsOpted(boolean pushNotificationsOpted) {
    // No this. is needed because the parameter name lacks the is prefix and so does not shadow the
    // field.
    isPushNotificationsOpted = pushNotificationsOpted;
  }

  public void setScoreAvailable(boolean scoreAvailable) {
    isScoreAvailable = scoreAvailable;
  }

  public void setSsn(String ssn) {
    this.ssn = ssn;
  }

  /**
   * Builds a one-line summary of the fields. The enroll date and the score-available flag are left
   * out, and the list prints through its own toString.
   */
  @Override
  public String toString() {
    return "UserAccountResponse{"
        + "firstName='" + firstName + '\''
        + ", lastName='" + lastName + '\''
        + ", ssn=" + ssn
        + ", paperlessDocumentOpted=" + paperlessDocumentOpted
        + ", creditScoreOpted=" + creditScoreOpted
        + ", emailAddress='" + emailAddress + '\''
        + ", mobileAddress='" + mobileAddress + '\''
        + ", notificationSetting=" + notificationSetting
        + ", esignTermsChanged=" + esignTermsChanged
        + ", pushNotificationsOpted=" + isPushNotificationsOpted
        + '}';
  }
}
