/*
 * Holds the state of a second-account application. Fields mapped to JSON keys with Gson's
 * @SerializedName sit beside @Transient fields that Gson skips by default; those transient fields
 * carry the chosen state, the optional e-sign choices and earlier responses. The nested classes
 * model the personal, address, income, credit protection, rush processing and authorized user
 * sections. They are static nested, so each can be built without an outer instance. The ...Data
 * properties have no backing field and only read and write the serialized fields, so they add no
 * JSON keys.
 */
package com.raldevan.mobile.api.models.cards

import com.raldevan.base.models.responses.aem.CHAResponse
import com.raldevan.base.models.responses.aem.ESignResponse
import com.raldevan.mobile.api.models.DeviceInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SecondAccountDataModel : DeviceInfo() {
    // Write-only from outside; only serialized
    @Expose
    @SerializedName("ApplicantESignInterest")
    private var applicantESignInterest: Boolean? = false

    @SerializedName("CardId")
    var cardId: String? = null

    @Expose
    @SerializedName("InteractionId")
    var interactionId: String? = null

    @Expose
    @SerializedName("PropositionId")
    var propositionId: String? = null

    /**
     * This is a primitive Int, so it is never omitted as null; an unset offer is written as 0
     * wherever the field is serialized.
     */
    @SerializedName("MultiAccountOfferID")
    var offerId: Int = 0

    /**
     * The key comes from a companion constant, and SecondAccountRequest declares the same string,
     * so both classes write the same key.
     */
    @SerializedName(AUTHORIZED_USER)
    var authorizedUser: AuthorizedUser? = null

    @SerializedName(CREDIT_PROTECTION)
    var creditProtection: CreditProtection? = null

    @SerializedName("IncomeDetails")
    var incomeDetails: IncomeDetails? = null

    @SerializedName(PERSONAL_INFORMATION)
    var personalInformation: PersonalInformation? = null

    @SerializedName("RushProcessing")
    var rushProcessing: RushProcessing? = null

    @SerializedName("ProductGroupName")
    var productGroupName: String? = null

    @Transient
    var isFromTermsAndCondition = false

    @Transient
    var secondAccountResponse: SecondAccountResponse? = null

    @Transient
    var selectedStatePosition = 0

    /**
     * The JvmName pair keeps the Java accessors as getCHAResponse/setCHAResponse instead of the
     * generated getChaResponse/setChaResponse.
     */
    @Transient
    @get:JvmName("getCHAResponse")
    @set:JvmName("setCHAResponse")
    var chaResponse: CHAResponse? = null

    @Transient
    var offerType: String? = null

    @Transient
    var selectedState: String? = null

    @Transient
    var eSignResponse: ESignResponse? = null

    @Transient
    @get:JvmName("didUserCheckOptionalESign")
    var didUserCheckOptionalESign = false

    @Transient
    var userSelectedOptionalESign = false

    /**
     * This property has no backing field; it reads and writes authorizedUser, so Gson sees no
     * extra field. The other ...Data properties below work the same way, and selectedStateData
     * wraps the transient selectedState.
     */
    var authorizedUserData: AuthorizedUser?
        get() = authorizedUser
        set(authorizedUser) {
            this.authorizedUser = authorizedUser
        }

    var creditProtectionData: CreditProtection?
        get() = creditProtection
        set(creditProtection) {
            this.creditProtection = creditProtection
        }

    var incomeData: IncomeDetails?
        get() = incomeDetails
        set(incomeDetails) {
            this.incomeDetails = incomeDetails
        }

    var personalInformationData: PersonalInformation?
        get() = personalInformation
        set(personalInformation) {
            this.personalInformation = personalInformation
        }

    var selectedStateData: String?
        get() = selectedState
        set(selectedState) {
            this.selectedState = selectedState
        }

    /**
     * It takes a non-null Boolean, and only this method and the initializer assign the field, so
     * the serialized value is never null.
     */
    fun setApplicantESignInterest(applicantESignInterest: Boolean) {
        this.applicantESignInterest = applicantESignInterest
    }

    /**
     * Date of birth is sent as separate day, month and year numbers, with the year held as a Long;
     * selectedDOB is transient and is skipped by default Gson.
     */
    class PersonalInformation {
        @SerializedName("PhoneNumber")
        var phoneNumber: String? = null

        @SerializedName("Address")
        var address: Address? = null

        @SerializedName("DOBMonth")
        @get:JvmName("getdOBMonth")
        @set:JvmName("setdOBMonth")
        var dOBMonth = 0

        @SerializedName("DOBYear")
        @get:JvmName("getdOBYear")
        @set:JvmName("setdOBYear")
        var dOBYear: Long = 0

        @SerializedName("DOBDay")
        @get:JvmName("getdOBDay")
        @set:JvmName("setdOBDay")
        var dOBDay = 0

        @Transient
        var selectedDOB = ""
    }

    class Address {
        @SerializedName("AddressLineOne")
        var addressLineOne: String? = null

        @SerializedName("AddressLineTwo")
        var addressLineTwo: String? = null

        @SerializedName("City")
        var city: String? = null

        @SerializedName("State")
        var state: String? = null

        @SerializedName("ZipCode")
        var zipCode: String? = null
    }

    class IncomeDetails {
        @SerializedName("Income")
        var income = 0.0
    }

    class CreditProtection {
        @SerializedName("IsSelected")
        var isSelected = false

        @SerializedName("Initials")
        var initials: String? = null
    }

    class RushProcessing {
        @SerializedName("IsSelected")
        var isSelected = false
    }

    class AuthorizedUser {
        @SerializedName("IsSpouse")
        var isSpouse = false

        @SerializedName("FirstName")
        var firstName: String? = null

        @SerializedName("MiddleInitials")
        var middleInitials: String? = null

        @SerializedName("LastName")
        var lastName: String? = null

        @SerializedName("DOBMonth")
        @get:JvmName("getdOBMonth")
        @set:JvmName("setdOBMonth")
        var dOBMonth = 0

        @SerializedName("DOBYear")
        @get:JvmName("getdOBYear")
        @set:JvmName("setdOBYear")
        var dOBYear: Long = 0

        @SerializedName("DOBDay")
        @get:JvmName("getdOBDay")
        @set:JvmName("setdOBDay")
        var dOBDay = 0

        @SerializedName("IsSelected")
        var isSelected = false

        /**
         * Both strings start empty and, being transient, are not written by default Gson.
         */
        @Transient
        var selectedAuthDOB = ""

        @Transient
        var selectedYesOrNo = ""
    }

    /**
     * This assigns the same field as the eSignResponse property setter.
     */
    fun setSElectronicSignResponse(eSignResponse: ESignResponse?) {
        this.eSignResponse = eSignResponse
    }

    companion object {
        private const val AUTHORIZED_USER = "AuthorizedUser"

        private const val CREDIT_PROTECTION = "CreditProtection"

        private const val PERSONAL_INFORMATION = "PersonalInformation"
    }
}
