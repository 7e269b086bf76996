/*
 * Backs an "other amount" entry screen for auto-pay by holding the typed amount, validating it
 * against ConfigLimits bounds and reporting the outcome as a result Bundle. Text changes flow
 * through onTextChanged into updateFieldState, which resets the error and sets button enablement
 * and text colour. onConfirm validates and posts a bundle with the parsed amount, while
 * onBackPressed posts currentAmount, which only restoreAmount sets. setStringValue must run before
 * any path reaches parsedAmount with empty text.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.UiText
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ConfigLimits
import java.text.DecimalFormat
import java.text.NumberFormat

class OtherAmountAutoPayViewModel : ViewModel() {

    /**
     * Set only from the saved-state bundle, never from typed text, so back navigation returns the
     * restored amount or 0.0.
     */
    private var currentAmount = 0.0
    private var amountText = ""
    private var minimumAmount = ConfigLimits.autopayOtherAmountMinValue
    private var maximumAmount = ConfigLimits.autopayOtherAmountMaxValue

    private val formattedAmountData = MutableLiveData<String>()
    private val errorTextData = MutableLiveData<UiText>()
    private val colorResData = MutableLiveData<Int>()
    private val buttonEnabledData = MutableLiveData<Boolean>()
    private val errorPairData = MutableLiveData<Pair<UiText, UiText>>()
    private val resultBundleData = MutableLiveData<Bundle>()

    /**
     * Fetched once on first use of cardDisplayText and kept for the ViewModel's lifetime.
     */
    private val selectedCard: Card by lazy {
        CardUtils.getSelectedCard()
    }

    lateinit var getStringValue: (Int) -> String

    val formattedAmount: LiveData<String> get() = formattedAmountData
    val errorText: LiveData<UiText> get() = errorTextData
    val colorRes: LiveData<Int> get() = colorResData
    val buttonEnabled: LiveData<Boolean> get() = buttonEnabledData
    val resultBundle: LiveData<Bundle> get() = resultBundleData

    fun onTextChanged(value: String) {
        // Strips currency symbol and grouping separators so the text parses as a double, for
        // example "$1,234.50" becomes "1234.50".
        val cleanValue = value
            .replace("$", "")
            .replace(",", "")
        amountText = cleanValue
        updateFieldState()
    }

    private fun updateFieldState() {
        errorTextData.postValue(UiText.EmptyText)
        // Whitespace-only text disables the button, though amountText still keeps the spaces.
        val isButtonEnabled = amountText.trim().isNotEmpty()
        buttonEnabledData.postValue(isButtonEnabled)

        colorResData.postValue(
            if (isButtonEnabled) {
                R.color.black
            } else {
                R.color.black_6c
            }
        )
    }

    fun restoreAmount(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            currentAmount = it.getDouble("OTHER_AMOUNT", 0.0)
            // A stored 0.0 is treated as no amount, so the field is left unformatted; 12.5 would
            // display as "12.50".
            if (currentAmount != 0.0) {
                val currencyFormat: NumberFormat = DecimalFormat("#0.00")
                formattedAmountData.postValue(currencyFormat.format(currentAmount))
            }
        }
    }

    fun clearAmount() {
        amountText = ""
        updateFieldState()
        errorTextData.postValue(UiText.EmptyText)
    }

    fun onConfirm() {
        // Nothing is posted on failure; validateAmount has already posted the error text.
        if (validateAmount()) {
            resultBundleData.postValue(
                bundleOf(
                    "OTHER_AMOUNT" to parsedAmount(),
                    "Other Amount Action Type" to "other_amount_confirm"
                )
            )
        }
    }

    fun onBackPressed() {
        resultBundleData.postValue(
            bundleOf(
                "OTHER_AMOUNT" to currentAmount,
                "Other Amount Action Type" to "other_amount_back_pressed"
            )
        )
    }

    /** ---------------- Validation & Helpers ---------------- **/

    private fun validateAmount(): Boolean {
        if (amountText.isEmpty()) {
            errorTextData.postValue(amountError())
            return false
        }
        // Validate only when a limit is configured (maximum not -1 or minimum not 0).
        val shouldValidate = (maximumAmount != -1.0.toDouble()) || (minimumAmount != 0.0.toDouble())

        if (shouldValidate) {
            // With min 5 and max 500, "4" fails meetsMinimum and "600" fails belowMaximum; both
            // post amountError.
            if (meetsMinimum() && (maximumAmount == -1.0.toDouble() || belowMaximum())) {
                // valid
            } else {
                errorTextData.postValue(amountError())
                return false
            }
        }

        return true
    }

    private fun meetsMinimum(): Boolean {
        return parsedAmount() >= minimumAmount
    }

    private fun belowMaximum(): Boolean {
        return maximumAmount >= parsedAmount()
    }

    protected fun parsedAmount(): Double {
        // Empty text parses the zero_dollars_value string, which needs setStringValue to have run
        // first or the lateinit access throws.
        return if (amountText.isEmpty()) getStringValue(R.string.zero_dollars_value).toDouble()
        else amountText.toDouble()
    }

    /**
     * Branch order decides the message: empty text with a zero minimum reports "$0.00", then a
     * below-minimum error, then an over-maximum error when a maximum is set, otherwise a generic
     * message.
     */
    fun amountError(): UiText = when {
        amountText.isEmpty() && minimumAmount == 0.0 ->
            UiText.ResourceText(R.string.please_enter_minimum, "$0.00")
        !meetsMinimum() ->
            UiText.ResourceText(
                R.string.please_enter_minimum,
                AppUtils.getFormattedAmountWithCommas(minimumAmount)
            )
        maximumAmount != -1.0.toDouble() && !belowMaximum() ->
            UiText.ResourceText(
                R.string.maximum_amount_error,
                AppUtils.getFormattedAmountWithCommas(maximumAmount)
            )
        else ->
            UiText.ResourceText(R.string.payment_amount_correct_error)
    }

    /**
     * Joins the selected card's type and the result of getLastFourDigits with a single space.
     */
    val cardDisplayText: String
        get() = String.format(
            "%s %s",
            selectedCard.cardType,
            AppUtils.getLastFourDigits(selectedCard.cardNumber)
        )

    fun setStringValue(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    companion object
}
