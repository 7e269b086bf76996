/*
 * Carries a credit protection offer as Gson parses it: two fees of different numeric types, two
 * agreement document strings, an enrolment flag and an enrolment time held as a long. It
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor share one fixed field order, and Android reaches the constructor through
 * CREATOR.
 */
package com.raldevan.mobile.api.models.phase2.features.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditProtectionOffer implements Parcelable {
    public static final Creator<CreditProtectionOffer> CREATOR = new Creator<CreditProtectionOffer>() {
        @Override
        public CreditProtectionOffer createFromParcel(Parcel source) {
            return new CreditProtectionOffer(source);
        }

        @Override
        public CreditProtectionOffer[] newArray(int size) {
            return new CreditProtectionOffer[size];
        }
    };
    /**
     * Boxed types let a fee that is missing from the JSON stay null; fee2 is a Double while fee1
     * is an Integer, so only fee2 can hold a fractional amount.
     */
    @SerializedName("Fee2")
    @Expose
    private Double fee2;
    @SerializedName("Fee1")
    @Expose
    private Integer fee1;
    @SerializedName("CommunicationsAgreementPDF")
    @Expose
    private String communicationsAgreementPDF;
    @SerializedName("CreditProtectionAgreementPDF")
    @Expose
    private String creditProtectionAgreementPDF;
    /**
     * Primitive fields default to false and 0 when the JSON omits them, and the accessors use the
     * names isEnrolled and getEnrollDate rather than the field names.
     */
    @SerializedName("IsEnrolled")
    @Expose
    private boolean isEnrolled;

    @SerializedName("EnrolledDate")
    @Expose
    private long enrolledDate;

    public CreditProtectionOffer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCommunicationsAgreementPDF() {
        return communicationsAgreementPDF;
    }

    public String getCreditProtectionAgreementPDF() {
        return creditProtectionAgreementPDF;
    }

    public long getEnrollDate() {
        return enrolledDate;
    }

    public Integer getFee1() {
        return fee1;
    }

    public Double getFee2() {
        return fee2;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setCommunicationsAgreementPDF(String communicationsAgreementPDF) {
        this.communicationsAgreementPDF = communicationsAgreementPDF;
    }

    public void setCreditProtectionAgreementPDF(String creditProtectionAgreementPDF) {
        this.creditProtectionAgreementPDF = creditProtectionAgreementPDF;
    }

    public void setEnrollDate(long enrollDate) {
        this.enrolledDate = enrollDate;
    }

    public void setEnrolled(boolean enrolled) {
        isEnrolled = enrolled;
    }

    public void setFee1(Integer fee1) {
        this.fee1 = fee1;
    }

    public void setFee2(Double fee2) {
        this.fee2 = fee2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fees go through writeValue so a null survives the round trip; the boolean becomes
        // a single byte, 1 or 0.
        dest.writeValue(this.fee2);
        dest.writeValue(this.fee1);
        dest.writeString(this.communicationsAgreementPDF);
        dest.writeString(this.creditProtectionAgreementPDF);
        dest.writeByte(this.isEnrolled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.enrolledDate);
    }

    protected CreditProtectionOffer(Parcel in) {
        // Fields must be read in exactly the order writeToParcel wrote them; a mismatch would
        // shift every later value.
        this.fee2 = (Double) in.readValue(Double.class.getClassLoader());
        this.fee1 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.communicationsAgreementPDF = in.readString();
        this.creditProtectionAgreementPDF = in.readString();
        // Any non-zero byte reads as enrolled, matching the 1 written for true.
        this.isEnrolled = in.readByte() != 0;
        this.enrolledDate = in.readLong();
    }
}
