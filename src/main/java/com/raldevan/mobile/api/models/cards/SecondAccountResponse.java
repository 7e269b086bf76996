/*
 * Carries the offer for opening an additional account: eligibility thresholds, a credit line,
 * disclosure and terms paths, e-sign data, per-state options and three add-on offers. Gson fills
 * every annotated field from JSON, including the nested lists and objects. It also implements
 * Parcelable so it can travel in an Android Bundle or Intent. writeToParcel and the Parcel
 * constructor pair up on thirteen scalar and string fields, and they must stay in the same order.
 */
package com.raldevan.mobile.api.models.cards;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecondAccountResponse implements Parcelable {

    @SerializedName("Name") private String name;
    /**
     * The JSON key is spelled Programcode with a lowercase c, and Gson matches keys
     * case-sensitively, so a reply using ProgramCode would leave this field null.
     */
    @SerializedName("Programcode") private String programCode;
    @SerializedName("CampaignType") private String campaignType;
    /**
     * Holds whole units only: Gson reads it with its long adapter, which accepts 1500 or 1500.0
     * but rejects 1500.5. The getter widens it to double.
     */
    @SerializedName("AdditionalAccountCreditLine") private long additionalAccountCreditLine;
    /**
     * These three money and threshold fields are doubles, but their setters take long, so values
     * set by hand are whole numbers. Gson writes the fields directly and keeps any fraction.
     */
    @SerializedName("TotalDebt") private double totalDebt;
    @SerializedName("NetCashThreshold") private double netCashThreshold;
    @SerializedName("IncomeThreshold") private double incomeThreshold;
    @SerializedName("AgeThreshold") private int ageThreshold;
    @SerializedName("RequiredPersonalInformation") private RequiredPersonalInformation requiredPersonalInformation;
    /**
     * Gson builds one States object per array element; a missing key leaves the list null rather
     * than empty.
     */
    @SerializedName("States") private List<States> statesList;
    /**
     * The four Path fields are strings passed through unchanged; this class neither builds nor
     * checks them.
     */
    @SerializedName("PathCreditProtectProgramDisclosure") private String pathCreditProtectProgramDisclosure;
    @SerializedName("PathCreditProtectElectronicDisclosure") private String pathCreditProtectElectronicDisclosure;
    @SerializedName("PathTermsConditionsEmbedded") private String pathTermsConditionsEmbedded;
    @SerializedName("PathTermsConditions") private String pathTermsConditions;
    /**
     * ESignRule is a plain string held under its own key, apart from the ESign object.
     */
    @SerializedName("ESignRule") private String eSignRule;
    /**
     * The same CreditProtectionOffer shape serves three different offers read from three separate
     * keys, and each one is null when its key is absent.
     */
    @SerializedName("CreditProtectionOffer") private CreditProtectionOffer creditProtectionOffer;
    @SerializedName("RushProcessingOffer") private CreditProtectionOffer rushProcessingOffer;
    @SerializedName("AuthorizedUserOffer") private CreditProtectionOffer authorizedUserOffer;
    @SerializedName("ESign") private ESign eSign;

    /**
     * Android looks up this public static field by the name CREATOR when unparceling.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty typed array.
     */
    public static final Creator<SecondAccountResponse> CREATOR = new Creator<SecondAccountResponse>() {
        @Override
        public SecondAccountResponse createFromParcel(Parcel in) {
            return new SecondAccountResponse(in);
        }

        @Override
        public SecondAccountResponse[] newArray(int size) {
            return new SecondAccountResponse[size];
        }
    };

    /**
     * Widens the long field to double, so 2500 comes back as 2500.0.
     */
    public double getAdditionalAccountCreditLine() {
        return additionalAccountCreditLine;
    }

    public int getAgeThreshold() {
        return ageThreshold;
    }

    public CreditProtectionOffer getAuthorizedUserOffer() {
        return authorizedUserOffer;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public CreditProtectionOffer getCreditProtectionOffer() {
        return creditProtectionOffer;
    }

    public ESign getESign() {
        return eSign;
    }

    public String getESignRule() {
        return eSignRule;
    }

    public double getIncomeThreshold() {
        return incomeThreshold;
    }

    public String getName() {
        return name;
    }

    public double getNetCashThreshold() {
        return netCashThreshold;
    }

    public String getPathCreditProtectElectronicDisclosure() {
        return pathCreditProtectElectronicDisclosure;
    }

    public String getPathCreditProtectProgramDisclosure() {
        return pathCreditProtectProgramDisclosure;
    }

    public String getPathTermsConditions() {
        return pathTermsConditions;
    }

    public String getPathTermsConditionsEmbedded() {
        return pathTermsConditionsEmbedded;
    }

    public String getProgramCode() {
        return programCode;
    }

    public RequiredPersonalInformation getRequiredPersonalInformation() {
        return requiredPersonalInformation;
    }

    public CreditProtectionOffer getRushProcessingOffer() {
        return rushProcessingOffer;
    }

    public List<States> getStatesList() {
        return statesList;
    }

    public double getTotalDebt() {
        return totalDebt;
    }

    public void setAdditionalAccountCreditLine(long additionalAccountCreditLine) {
        this.additionalAccountCreditLine = additionalAccountCreditLine;
    }

    public void setAgeThreshold(int ageThreshold) {
        this.ageThreshold = ageThreshold;
    }

    public void setAuthorizedUserOffer(CreditProtectionOffer authorizedUserOffer) {
        this.authorizedUserOffer = authorizedUserOffer;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setCreditProtectionOffer(CreditProtectionOffer creditProtectionOffer) {
        this.creditProtectionOffer = creditProtectionOffer;
    }

    public void setIncomeThreshold(long incomeThreshold) {
        this.incomeThreshold = incomeThreshold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetCashThreshold(long netCashThreshold) {
        this.netCashThreshold = netCashThreshold;
    }

    public void setPathCreditProtectElectronicDisclosure(String pathCreditProtectElectronicDisclosure) {
        this.pathCreditProtectElectronicDisclosure = pathCreditProtectElectronicDisclosure;
    }

    public void setPathCreditProtectProgramDisclosure(String pathCreditProtectProgramDisclosure) {
        this.pathCreditProtectProgramDisclosure = pathCreditProtectProgramDisclosure;
    }

    public void setPathTermsConditions(String pathTermsConditions) {
        this.pathTermsConditions = pathTermsConditions;
    }

    public void setPathTermsConditionsEmbedded(String pathTermsConditionsEmbedded) {
        this.pathTermsConditionsEmbedded = pathTermsConditionsEmbedded;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setRequiredPersonalInformation(RequiredPersonalInformation requiredPersonalInformation) {
        this.requiredPersonalInformation = requiredPersonalInformation;
    }

    public void setRushProcessingOffer(CreditProtectionOffer rushProcessingOffer) {
        this.rushProcessingOffer = rushProcessingOffer;
    }

    public void setStatesList(List<States> statesList) {
        this.statesList = statesList;
    }

    public void setTotalDebt(long totalDebt) {
        this.totalDebt = totalDebt;
    }

    /**
     * Reads the thirteen values in the exact order writeToParcel wrote them. A Parcel carries no
     * field names, so inserting, removing or reordering one read shifts every value after it. For
     * example, swapping the totalDebt and netCashThreshold reads would silently exchange their
     * values, because both are doubles.
     */
    protected SecondAccountResponse(Parcel in) {
        name = in.readString();
        programCode = in.readString();
        campaignType = in.readString();
        additionalAccountCreditLine = in.readLong();
        totalDebt = in.readDouble();
        netCashThreshold = in.readDouble();
        incomeThreshold = in.readDouble();
        ageThreshold = in.readInt();
        pathCreditProtectProgramDisclosure = in.readString();
        pathCreditProtectElectronicDisclosure = in.readString();
        pathTermsConditionsEmbedded = in.readString();
        pathTermsConditions = in.readString();
        eSignRule = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(programCode);
        dest.writeString(campaignType);
        dest.writeLong(additionalAccountCreditLine);
        dest.writeDouble(totalDebt);
        dest.writeDouble(netCashThreshold);
        dest.writeDouble(incomeThreshold);
        dest.writeInt(ageThreshold);
        dest.writeString(pathCreditProtectProgramDisclosure);
        dest.writeString(pathCreditProtectElectronicDisclosure);
        dest.writeString(pathTermsConditionsEmbedded);
        dest.writeString(pathTermsConditions);
        dest.writeString(eSignRule);
    }

    /**
     * Static, so instances need no enclosing SecondAccountResponse and can be built with new
     * SecondAccountResponse.States(), each pairing a Text string with a Value string.
     */
    public static class States {
        @SerializedName("Text") private String text;
        @SerializedName("Value") private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds four required-input flags. Unlike States this is an inner class, so building one in
     * Java code needs an enclosing instance, as in outer.new RequiredPersonalInformation();
     * missing JSON keys read as false.
     */
    public class RequiredPersonalInformation {
        @SerializedName("IsDateOfBirthRequired") private boolean isDateOfBirthRequired;
        @SerializedName("IsHomeAddressRequired") private boolean isHomeAddressRequired;
        @SerializedName("IsPersonalInformationRequired") private boolean isPersonalInformationRequired;
        @SerializedName("IsPhoneNumberRequired") private boolean isPhoneNumberRequired;

        public boolean isDateOfBirthRequired() {
            return isDateOfBirthRequired;
        }

        public boolean isHomeAddressRequired() {
            return isHomeAddressRequired;
        }

        public boolean isPersonalInformationRequired() {
            return isPersonalInformationRequired;
        }

        public boolean isPhoneNumberRequired() {
            return isPhoneNumberRequired;
        }

        public void setDateOfBirthRequired(boolean isDateOfBirthRequired) {
            this.isDateOfBirthRequired = isDateOfBirthRequired;
        }

        public void setHomeAddressRequired(boolean isHomeAddressRequired) {
            this.isHomeAddressRequired = isHomeAddressRequired;
        }

        public void setPersonalInformationRequired(boolean isPersonalInformationRequired) {
            this.isPersonalInformationRequired = isPersonalInformationRequired;
        }

        public void setPhoneNumberRequired(boolean isPhoneNumberRequired) {
            this.isPhoneNumberRequired = isPhoneNumberRequired;
        }
    }

    /**
     * Holds the offer terms used by the credit protection, rush processing and authorized user
     * fields: a cost, a fee, an availability flag and a term string. It is also an inner class
     * tied to an enclosing SecondAccountResponse. Cost and fee read as 0.0 and isAvailable as
     * false when their keys are missing.
     */
    public class CreditProtectionOffer {
        @SerializedName("Cost") private double cost;
        @SerializedName("Fee") private double fee;
        @SerializedName("IsAvailable") private boolean isAvailable;
        @SerializedName("Term") private String term;

        public double getCost() {
            return cost;
        }

        public double getFee() {
            return fee;
        }

        public String getTerm() {
            return term;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setTerm(String term) {
            this.term = term;
        }
    }
}
