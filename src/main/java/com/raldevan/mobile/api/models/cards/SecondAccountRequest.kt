/*
 * Builds the JSON body for a second-account request. Its Gson keys match those of
 * SecondAccountDataModel for every field both declare, but it has no ApplicantESignInterest. Its
 * sections are inner classes, so each instance is tied to a SecondAccountRequest and is created
 * through one, as in request.AuthorizedUser(). Only selectedState and isFromTermsAndCondition are
 * @Transient, and only interactionId and propositionId carry @Expose.
 */
package com.raldevan.mobile.api.models.cards

import com.raldevan.mobile.api.models.DeviceInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SecondAccountRequest : DeviceInfo() {

    @Expose
    @SerializedName("InteractionId")
    var interactionId: String? = null

    @Expose
    @SerializedName("PropositionId")
    var propositionId: String? = null

    @SerializedName("CardId")
    var cardId: String? = null

    /**
     * This is a primitive Int that defaults to 0, so an unset offer is never omitted as null.
     */
    @SerializedName("MultiAccountOfferID")
    var offerId: Int = 0

    /**
     * The type is this class's inner AuthorizedUser, not SecondAccountDataModel.AuthorizedUser, so
     * values must be copied field by field between the two models.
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
    var selectedState: String? = null

    @Transient
    var isFromTermsAndCondition: Boolean = false

    /**
     * It holds a reference to the enclosing request. Gson excludes that synthetic reference when
     * writing, so only the annotated fields appear.
     */
    inner class AuthorizedUser {
        @SerializedName("IsSpouse")
        var isSpouse: Boolean = false

        @SerializedName("FirstName")
        var firstName: String? = null

        @SerializedName("MiddleInitials")
        var middleInitials: String? = null

        @SerializedName("LastName")
        var lastName: String? = null

        /**
         * JvmName keeps the Java accessors as getdOBMonth/setdOBMonth; the day and year fields
         * here and in PersonalInformation follow the same pattern.
         */
        @SerializedName("DOBMonth")
        @get:JvmName("getdOBMonth")
        @set:JvmName("setdOBMonth")
        var dOBMonth: Int = 0

        @SerializedName("DOBYear")
        @get:JvmName("getdOBYear")
        @set:JvmName("setdOBYear")
        var dOBYear: Long = 0

        @SerializedName("DOBDay")
        @get:JvmName("getdOBDay")
        @set:JvmName("setdOBDay")
        var dOBDay: Int = 0

        @SerializedName("IsSelected")
        var isSelected: Boolean = false
    }

    inner class CreditProtection {
        @SerializedName("IsSelected")
        var isSelected: Boolean = false

        @SerializedName("Initials")
        var initials: String? = null
    }

    inner class IncomeDetails {
        @SerializedName("Income")
        var income: Double = 0.0
    }

    inner class PersonalInformation {
        @SerializedName("PhoneNumber")
        var phoneNumber: String? = null

        /**
         * Address is the inner class below, so it is created from an outer request, as in
         * request.Address().
         */
        @SerializedName("Address")
        var address: Address? = null

        @SerializedName("DOBMonth")
        @get:JvmName("getdOBMonth")
        @set:JvmName("setdOBMonth")
        var dOBMonth: Int = 0

        @SerializedName("DOBYear")
        @get:JvmName("getdOBYear")
        @set:JvmName("setdOBYear")
        var dOBYear: Long = 0

        @SerializedName("DOBDay")
        @get:JvmName("getdOBDay")
        @set:JvmName("setdOBDay")
        var dOBDay: Int = 0
    }

    inner class Address {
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

    inner class RushProcessing {
        @SerializedName("IsSelected")
        var isSelected: Boolean = false
    }

    companion object {
        /**
         * These private constants feed the annotations above, and the strings equal those in
         * SecondAccountDataModel, so both models write the same keys.
         */
        private const val AUTHORIZED_USER = "AuthorizedUser"

        private const val CREDIT_PROTECTION = "CreditProtection"

        private const val PERSONAL_INFORMATION = "PersonalInformation"
    }
}
