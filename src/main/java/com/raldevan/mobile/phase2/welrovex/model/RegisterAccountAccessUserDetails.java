/*
 * Holds the details collected for registering account access (credentials, contact data, card
 * details, codes and an authentication method) in one mutable object that can be written to a
 * Parcel. Callers fill it with setters after the no-argument constructor. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order, and CREATOR uses that constructor to
 * rebuild an instance.
 */
package com.raldevan.mobile.phase2.welrovex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterAccountAccessUserDetails implements Parcelable {

    /**
     * Required by Parcelable; the framework calls createFromParcel to rebuild an instance and
     * newArray for typed arrays.
     */
    public static final Parcelable.Creator<RegisterAccountAccessUserDetails> CREATOR =
            new Parcelable.Creator<RegisterAccountAccessUserDetails>() {
                @Override
                public RegisterAccountAccessUserDetails createFromParcel(Parcel source) {
                    return new RegisterAccountAccessUserDetails(source);
                }

                @Override
                public RegisterAccountAccessUserDetails[] newArray(int size) {
                    return new RegisterAccountAccessUserDetails[size];
                }
            };
    /**
     * All strings start as null; Parcel writeString and readString carry null through, so unset
     * fields are still null after a round trip.
     */
    private String username, name, password, email, ssn, cardNumber, goodThruDate, signaturePanelCode, verificationCode;
    /**
     * Stored as a plain int; 0 until set.
     */
    private int authenticationMethod;
    public RegisterAccountAccessUserDetails() {

    }

    /**
     * Reads must follow writeToParcel exactly: five strings, then the int, then four strings.
     * Inserting or moving a field on only one side shifts every later value, for example reading
     * the int where a string was written.
     */
    protected RegisterAccountAccessUserDetails(Parcel in) {
        this.username = in.readString();
        this.name = in.readString();
        this.password = in.readString();
        this.email = in.readString();
        this.ssn = in.readString();
        this.authenticationMethod = in.readInt();
        this.cardNumber = in.readString();
        this.goodThruDate = in.readString();
        this.signaturePanelCode = in.readString();
        this.verificationCode = in.readString();
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int sits between ssn and cardNumber; keep this order in step with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.name);
        dest.writeString(this.password);
        dest.writeString(this.email);
        dest.writeString(this.ssn);
        dest.writeInt(this.authenticationMethod);
        dest.writeString(this.cardNumber);
        dest.writeString(this.goodThruDate);
        dest.writeString(this.signaturePanelCode);
        dest.writeString(this.verificationCode);
    }

    public int getAuthenticationMethod() {
        return authenticationMethod;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getGoodThruDate() {
        return goodThruDate;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getSignaturePanelCode() {
        return signaturePanelCode;
    }

    public String getSsn() {
        return ssn;
    }

    public String getUsername() {
        return username;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setAuthenticationMethod(int authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoodThruDate(String goodThruDate) {
        this.goodThruDate = goodThruDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSignaturePanelCode(String signaturePanelCode) {
        this.signaturePanelCode = signaturePanelCode;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
