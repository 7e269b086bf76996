/*
 * Drives a screen that shows a credit line increase offer for one card, checks the monthly income
 * the user types and submits the increase request. initFromArguments must run first: it copies the
 * card, offer and tracking ids from the screen's Bundle into private fields and builds the offer
 * text that later steps reuse. validateIncome or submitIncome then strips the dollar sign and
 * commas and, for a high enough amount, sends the request off the main thread. The reply is parsed
 * on the main thread into an approved or declined status. Every result reaches the UI only through
 * the MutableLiveData fields.
 */
package com.raldevan.mobile.ui.home.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseDetails
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseStatus
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.home.model.CLIDataModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.CustomTypefaceSpan
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.OfferUtils
import app.dialog3.ConfirmationDialogModel
import app.logging.AppPreferences
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CLILandingViewModel(
    private val velleVelRepo: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Empty until initFromArguments reads SELECTED_CARD_ID. It is used for the card lookup, the
     * request body and removing the offer once a reply arrives.
     */
    private var selectedCardId = ""
    /**
     * The offer passed in the arguments. Both populateCliData and buildConfirmationMessage produce
     * nothing while it is null.
     */
    private var creditLineIncreaseDetails: CreditLineIncreaseDetails? = null
    private var interactionId = ""
    private var propositionId = ""
    /**
     * Only added to the declined-status Bundle when it is not empty.
     */
    private var cardProductForOffer = ""
    private var isFromOffers = false
    private val velleVelApplication = getApplication<VelleVel>()
    private var firstName = ""
    val cliDataLive = MutableLiveData<CLIDataModel>()
    /**
     * Header, body and new credit limit text for the approval confirmation; see
     * buildConfirmationMessage.
     */
    val cardConfirmationLive = MutableLiveData<Triple<String, String, String>>()
    private val loadingFlagLive = MutableLiveData<Boolean>()
    val navigateLive = MutableLiveData<Boolean>()
    val errorMessageLive = MutableLiveData<String>()
    val bundleLive = MutableLiveData<Bundle>()
    val incomeErrorLive = MutableLiveData<String>()
    val incomeValidationLive = MutableLiveData<String>()
    /**
     * Declared but not posted to anywhere in this class.
     */
    val feeLive = MutableLiveData<Pair<Int, String>>()
    val confirmDialogLive = MutableLiveData<ConfirmationDialogModel>()
    val fromOffersLive = MutableLiveData<Pair<Boolean, String>>()
    val cardDetailsLive = MutableLiveData<Triple<String, String, String>>()
    val refreshLive = MutableLiveData<Boolean>()
    val serviceErrorLive = MutableLiveData<Boolean>()

    /**
     * Set in populateCliData to the formatted approved amount, without the dollar sign.
     */
    private var approvedAmountText = ""
    private var customerThreshold = 0.0
    private var displayThreshold = 0.0
    /**
     * Holds the last raw text passed to validateIncome, so the confirm dialog can quote exactly
     * what the user typed.
     */
    private var incomeInput = ""
    /**
     * Filled from the offer when the confirmation message is built. Any earlier value is
     * overwritten.
     */
    private var approvedAmount = 0.0

    /**
     * Built when an income from 100 up to 499 needs confirming. The description inserts
     * incomeInput into the confirm_income_desc format, and the dialog cannot be dismissed by
     * cancelling.
     */
    private fun buildConfirmIncomeDialog(): ConfirmationDialogModel {
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(velleVelApplication.getString(R.string.confirm_income))
            .setDescription(
                String.format(
                    velleVelApplication.getString(R.string.confirm_income_desc),
                    incomeInput
                )
            )
            .setPositiveButtonTitle(velleVelApplication.getString(R.string.yes_continue))
            .setNegativeButtonTitle(
                velleVelApplication.getString(R.string.no_go_back)
            )
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setImageIconVisibility(false)
            .build()
    }

    /**
     * A non-null exceptionDuringValidation is shown as an income error, and no status Bundle is
     * posted in that case. Otherwise bundleLive gets the e-sign and letter details needed for the
     * next step.
     */
    private fun handleDeclined(cliStatus: CreditLineIncreaseStatus) {
        cliStatus.exceptionDuringValidation?.let {
            incomeErrorLive.value = it
        } ?: run {
            bundleLive.value = buildStatusBundle(cliStatus)
        }
    }

    /**
     * Always holds the e-sign version, letter name and letter id. The card product key is added
     * only when this screen was opened with a non-empty value.
     */
    private fun buildStatusBundle(cliStatus: CreditLineIncreaseStatus): Bundle {
        return bundleOf(
            Pair("e_sign_version", cliStatus.geteSignVersion()),
            Pair("letter_name", cliStatus.letterName),
            Pair("letter_id", cliStatus.letterRequestId)
        ).also {
            if (cardProductForOffer.isNotEmpty()) {
                it.putString(
                    "CARD_PRODUCT_FOR_CLI_OFFER",
                    cardProductForOffer
                )
            }
        }
    }

    /**
     * Sets the IS_CARD_REFRESHED preference before posting, so card data is marked for reload once
     * the limit has changed. refreshLive is set after the message is posted.
     */
    private fun handleApproved(cliStatus: CreditLineIncreaseStatus) {
        AppPreferences.putBoolean("IS_CARD_REFRESHED", true)
        cardConfirmationLive.value = buildConfirmationMessage()
        refreshLive.value = true
    }

    /**
     * Returns three empty strings if there is no offer or its assigned fee is null. Otherwise the
     * body uses the no-fee format with the card type and last four digits, or the with-fee format
     * with the formatted fee.
     */
    private fun buildConfirmationMessage(): Triple<String, String, String> {
        val firstNameInTitleCase =
            getApplication<VelleVel>().getString(R.string.cli_confirmation_header)
        val header = String.format(firstNameInTitleCase, AppUtils.toTitleCase(firstName))
        val cardDetails = CardUtils.getCardById(selectedCardId)
        // A card that is not found counts as a 0.0 limit, so the new limit shown is just the
        // approved amount.
        val creditLimit = cardDetails?.creditLimit ?: 0.0
        val secondLine = String.format(
            "%s %s",
            cardDetails?.cardType.orEmpty(),
            AppUtils.getLastFourSafe(cardDetails?.cardNumber.orEmpty())
        )
        // Inside apply, approvedAmount on the right refers to the offer's value and is copied into
        // the ViewModel field.
        creditLineIncreaseDetails?.apply {
            this@CLILandingViewModel.approvedAmount = approvedAmount ?: 0.0
            // For example, an approved amount of 500.0 on a 1000.0 limit gives 1500.0, which is
            // then formatted after a leading dollar sign.
            val updatedCreditLimit = this@CLILandingViewModel.approvedAmount.plus(creditLimit)
            val yourNewCreditLimitText =
                String.format(
                    "$%s",
                    AppUtils.formatDecimal(updatedCreditLimit).orEmpty()
                )
            assignedFee?.let {
                // A fee of zero or less counts as no fee.
                return if (it.toDouble() <= 0.0) {
                    val thirdLine =
                        getApplication<VelleVel>().getString(R.string.cli_confirmation_no_fee)
                    val body = String.format(
                        thirdLine,
                        secondLine
                    )
                    Triple(
                        header,
                        body,
                        yourNewCreditLimitText
                    )
                } else {
                    val thirdLine =
                        getApplication<VelleVel>().getString(R.string.cli_confirmation_with_fee)
                    val fee = AppUtils.formatCurrencyDouble(it.toDouble()).orEmpty()
                    val body = String.format(
                        thirdLine,
                        fee
                    )
                    Triple(
                        header,
                        body,
                        yourNewCreditLimitText
                    )
                }
            }
        }
        return Triple("", "", "")
    }

    /**
     * The cardId, interactionId and propositionId come from initFromArguments. Any dollar_sign
     * string still in the income is removed here as well.
     */
    private fun buildCard(monthlyIncome: String): Card {
        val card = Card()
        card.cardId = selectedCardId
        card.interactionId = interactionId
        card.propositionId = propositionId
        card.monthlyIncome = monthlyIncome.replace(
            velleVelApplication.getString(R.string.dollar_sign),
            ""
        )
        card.appVersion = CommonUtils.getVersionWithCode(velleVelApplication)
        card.setMobileOsVersion(CommonUtils.getAndroidVersion())
        return card
    }

    /**
     * Gson serialises the Card, and JSONObject re-parses that output before it is sent as an
     * application/json body.
     */
    private fun buildJsonRequestBody(monthlyIncome: String): RequestBody {
        val card = buildCard(monthlyIncome)
        val jsonObject = JSONObject(Gson().toJson(card)).toString()
        return jsonObject.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * The credit line increase offer for this card is removed and an offer sync started before the
     * body is checked. This happens for any successful HTTP reply, even one that does not parse to
     * an object.
     */
    private fun handleResponse(response: JsonElement) {
        OfferUtils.removeOfferByType(Offer.Type.CREDITLINEINCREASE.ordinal, selectedCardId)
        OfferUtils.startOfferSync(
            2,
            velleVelApplication
        )
        if (response is JsonObject) {
            // isApproved decides whether the confirmation flow or the declined and letter flow
            // runs.
            Gson().fromJson(response, CreditLineIncreaseStatus::class.java)?.also {
                if (it.isApproved) {
                    handleApproved(it)
                } else {
                    handleDeclined(it)
                }
            }
        }
    }

    /**
     * Sets the loading flag on the main thread before the coroutine starts. The network call runs
     * on the IO dispatcher, and LiveData updates switch back to Main.
     */
    private fun requestCreditLineIncrease(monthlyIncome: String) {
        loadingIndicator.value = true
        // The error code 4 given to apiExceptionHandler is the same code onError maps to
        // serviceErrorLive.
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(4)) {
            if (!AppUtils.isInternetReachable()) {
                withContext(Dispatchers.Main) {
                    showNoInternetConnectionDialog()
                }
                return@launch
            }
            val requestBody = buildJsonRequestBody(monthlyIncome)
            val response = velleVelRepo.submitCreditLineIncrease(requestBody)
            withContext(Dispatchers.Main) {
                loadingIndicator.value = false
                // Any status other than 200 is treated as a service error, even another 2xx, and
                // the body is then ignored.
                if (response.code() != 200 || response.isSuccessful.not()) {
                    serviceErrorLive.value = true
                    return@withContext
                }
                // A null body ends quietly, with no error posted.
                response.body()?.also {
                    handleResponse(it)
                }
            }
        }
    }

    /**
     * FIRST_NAME is read here so that buildConfirmationMessage can reuse it later. Nothing is
     * posted if the offer or its assigned fee is null.
     */
    private fun populateCliData() {
        if (AppPreferences.getString("FIRST_NAME") != null) {
            firstName =
                AppPreferences.getString("FIRST_NAME").orEmpty()
        }
        creditLineIncreaseDetails?.apply {
            this@CLILandingViewModel.customerThreshold = customerThreshold ?: .0
            this@CLILandingViewModel.displayThreshold = displayThreshold ?: .0
            // approvedAmount here is the offer's property, not the ViewModel field, which is still
            // 0.0 at this point.
            approvedAmountText = AppUtils.formatDecimal(this.approvedAmount).orEmpty()
            val dollarApprovedAmount =
                String.format(
                    "$%s",
                    approvedAmountText
                )
            assignedFee?.let {
                // With no fee, the CLIDataModel flag is true and its fee text is empty. With a
                // fee, the flag is false and the text uses the fee_description_cli format.
                if (it.toDouble() <= 0.0) {
                    val title =
                        getApplication<VelleVel>().getString(R.string.cli_no_fee_description)
                    val description = String.format(
                        title,
                        AppUtils.toTitleCase(firstName),
                        dollarApprovedAmount
                    )
                    val cliData = CLIDataModel(description, dollarApprovedAmount, true, "")
                    cliDataLive.value = cliData
                } else {
                    val title =
                        getApplication<VelleVel>().getString(R.string.cli_with_fee_description)
                    val description = String.format(
                        title,
                        AppUtils.toTitleCase(firstName),
                        dollarApprovedAmount
                    )
                    val fee = getApplication<VelleVel>().getString(R.string.fee_description_cli)
                    val assignedFee = AppUtils.formatCurrencyDouble(it.toDouble()).orEmpty()
                    val feeDescription = String.format(
                        fee,
                        assignedFee
                    )
                    val cliData = CLIDataModel(description, dollarApprovedAmount, false,
                        feeDescription
                    )
                    cliDataLive.value = cliData
                }
            }
        }
    }

    /**
     * Empty input is ignored. Unlike validateIncome, it has no threshold checks or confirm dialog,
     * so it suits use after the user confirms the dialog.
     */
    fun submitIncome(monthlyIncome: String) {
        if (TextUtils.isEmpty(monthlyIncome)) return
        var monthlyIncomeWithoutDollar = AppUtils.removeDollar(monthlyIncome)
        monthlyIncomeWithoutDollar = AppUtils.removeCommas(monthlyIncome)
        monthlyIncomeWithoutDollar?.let {
            requestCreditLineIncrease(it)
        }
    }

    /**
     * A null Bundle still falls through to populateCliData, which then posts nothing because the
     * offer stays null.
     */
    fun initFromArguments(arguments: Bundle?) {
        if (arguments != null) {
            selectedCardId = arguments.getString("SELECTED_CARD_ID").orEmpty()
            creditLineIncreaseDetails =
                arguments.getParcelable("creditLineIncreaseDetails")
            interactionId = arguments.getString("interactionId").orEmpty()
            propositionId = arguments.getString("propositionId").orEmpty()
            isFromOffers = arguments.getBoolean("is_from_offers", false)
            cardProductForOffer = arguments.getString(
                "CARD_PRODUCT_FOR_CLI_OFFER",
                ""
            )
            // Both values are re-posted together so the UI can tell if the screen came from offers
            // and which card product the offer was for.
            fromOffersLive.value = Pair(isFromOffers, cardProductForOffer)
            cardDetailsLive.value = Triple(selectedCardId, interactionId, propositionId)
        }
        populateCliData()
    }

    /**
     * The first match of boldString in the description gets the bold OpenSans font and the
     * black_23 colour. If boldString does not occur, indexOf returns -1 and the text comes back
     * unstyled.
     */
    fun buildDescriptionSpan(cliDataModel: CLIDataModel): SpannableStringBuilder {
        val description = SpannableStringBuilder(cliDataModel.description)
        val boldStartIndex = cliDataModel.description.indexOf(cliDataModel.boldString)
        val boldEndIndex = boldStartIndex + cliDataModel.boldString.length
        if (boldStartIndex >= 0 && boldEndIndex >= 0) {
            velleVelApplication.applicationContext?.also {
                description.setSpan(
                    CustomTypefaceSpan(
                        FontManager.getInstance().getCachedTypeface(
                            it,
                            "fonts/OpenSans-Bold.ttf"
                        )
                    ),
                    boldStartIndex,
                    boldEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                description.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            it,
                            R.color.black_23
                        )
                    ),
                    boldStartIndex,
                    boldEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return description
    }

    /**
     * Always clears the loading flag. Only code 4, the code used by requestCreditLineIncrease,
     * raises a service error; other codes have no further effect here.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingIndicator.value = false
        when (errorCode) {
            4 -> {
                serviceErrorLive.value = true
            }
        }
    }

    fun validateIncome(monthlyIncome: String) {
        incomeInput = monthlyIncome
        // A field holding only the dollar sign counts as empty.
        if (TextUtils.isEmpty(monthlyIncome) ||
            monthlyIncome == "$"
        ) {
            incomeValidationLive.value =
                getApplication<VelleVel>().getString(R.string.cli_empty_income_error)
            return
        }

        var incomeWithoutDollarAndComma =
            AppUtils.removeDollar(monthlyIncome)
        incomeWithoutDollarAndComma?.let {
            // Commas are removed only when the comma resource string is present. For example,
            // "$1,250" becomes "1250".
            if (it.contains(getApplication<VelleVel>().getString(R.string.comma))) {
                incomeWithoutDollarAndComma =
                    AppUtils.removeCommas(it)
            }
            incomeWithoutDollarAndComma?.also { income ->
                // Incomes below 100 are rejected; 100 to 499 must be confirmed before submitting.
                when {
                    // The decimal part is dropped before comparing. For example, "$99.99" becomes
                    // 99 and is rejected, while "$250.75" becomes 250 and opens the confirm
                    // dialog.
                    income.toDouble().toInt() in 0 until 100 -> {
                        incomeValidationLive.value =
                            getApplication<VelleVel>().getString(R.string.cli_valid_income_error)
                    }
                    income.toDouble().toInt() in 100 until 500 -> {
                        confirmDialogLive.value = buildConfirmIncomeDialog()
                    }
                    else -> {
                        // An income of 500 or more goes straight to the request, with no dialog.
                        requestCreditLineIncrease(income)
                    }
                }
            }
        }
    }

    /**
     * Gives the UI the base class's loading LiveData, which requestCreditLineIncrease and onError
     * update.
     */
    fun observeLoadingIndicator(): MutableLiveData<Boolean> {
        return loadingIndicator
    }

    fun observeNoInternetDialog(): MutableLiveData<Boolean> {
        return showNoInternetDialog
    }
}
