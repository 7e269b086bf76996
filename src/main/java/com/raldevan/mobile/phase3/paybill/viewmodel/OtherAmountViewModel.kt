/*
 * Checks a payment amount typed by the user against the current card's balance and minimum
 * payment, and exposes the outcome as LiveData for a screen. Each edit goes through
 * onAmountChanged, which cleans the text and calls updateUiState to recompute the error text,
 * continue state, input flag and text color. submitAmount publishes a bundle with the parsed
 * amount under OTHER_AMOUNT when validation passes, and otherwise emits a pair of error texts. The
 * card is fetched once, when the view model is created.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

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
import java.text.DecimalFormat

class OtherAmountViewModel : ViewModel() {

    private val card: Card = CardUtils.getCurrentCard()
    private var amountText = ""
    private var amountValue = 0.0

    private val formattedAmount = MutableLiveData<String>()
    private val payToText = MutableLiveData<String>()
    private val screenState = MutableLiveData<UiText>()
    private val continueEnabled = MutableLiveData<Boolean>()
    private val hasInput = MutableLiveData<Boolean>()
    private val amountColor = MutableLiveData<Int>()
    private val resultBundle = MutableLiveData<Bundle>()
    private val validationEvent = MutableLiveData<Pair<UiText, UiText>>()

    /**
     * parseAmount uses this in place of the typed text while that text is empty; it stays 0.0
     * until setFallbackAmount is called.
     */
    private var fallbackAmount = 0.0

    fun setFallbackAmount(amount: Double) {
        fallbackAmount = amount
    }

    fun updatePayToText() {
        payToText.value = String.format(
            "%s %s",
            "Pay to: ${card.cardType}",
            AppUtils.getLastFourOrEmpty(card.cardNumber)
        )
    }

    fun getPayToText(): LiveData<String> = payToText

    fun getFormattedAmount(): LiveData<String> = formattedAmount

    fun getScreenState(): LiveData<UiText> = screenState

    /**
     * The first matching case wins: a zero or negative argument, then an entry below the minimum
     * (this check uses the parsed entry, not the argument), and otherwise a generic correction
     * message.
     */
    private fun validationErrorFor(amountValue: Double): UiText {
        return when {
            amountValue <= 0.0 -> {
                UiText.ResourceText(R.string.current_ammount_less_than_zero_error_message)
            }
            isBelowMinimum() -> {
                UiText.ResourceText(R.string.minimum_amount_error_msg)
            }
            else -> {
                UiText.ResourceText(R.string.payment_amount_correct_error)
            }
        }
    }

    fun balanceErrorFor(amountValue: Double): UiText.ResourceText {
        return if (amountValue <= 0.0) {
            UiText.ResourceText(R.string.no_account_balance_title)
        } else {
            UiText.ResourceText(R.string.invalid_amount)
        }
    }

    fun getContinueEnabled(): LiveData<Boolean> = continueEnabled

    /**
     * For example, "$1,250.50" becomes "1250.50" before the state is recomputed.
     */
    fun onAmountChanged(it: String) {
        amountText = it
            .replace("$", "")
            .replace(",", "")
        updateUiState()
    }

    /**
     * Reads OTHER_AMOUNT, defaulting to 0.0. A zero value leaves formattedAmount unchanged;
     * otherwise 5.5, for example, is shown as "5.50".
     */
    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            amountValue = bundle.getDouble("OTHER_AMOUNT", 0.0)

            if (amountValue != 0.0) {
                val decimalFormat = DecimalFormat("#0.00")
                formattedAmount.value = decimalFormat.format(amountValue)
            }
        }
    }

    fun submitAmount() {
        if (validateAmount()) {
            resultBundle.value = bundleOf(
                "OTHER_AMOUNT" to parseAmount()
            )
        }
    }


    /**
     * Passes only when the card balance (null read as 0.0) and the parsed amount are both
     * positive. On failure, both error texts are chosen from the balance.
     */
    private fun validateAmount(): Boolean {
        return if ((card.balance ?: 0.0) > 0.0 && parseAmount() > 0.0) {
            true
        } else {
            validationEvent.value = Pair(balanceErrorFor(card.balance ?: 0.0), validationErrorFor(card.balance ?: 0.0))
            false
        }
    }

    private fun updateUiState() {
        // canPayAmount also requires the minimum payment to be met, but continueEnabled below does
        // not. An entry under the minimum therefore shows an error and still enables continue.
        if (!canPayAmount()) {
            screenState.value = validationErrorFor(card.balance ?: 0.0)
        } else {
            screenState.value = UiText.EmptyText
        }

        continueEnabled.value =
            amountText.trim().isNotEmpty() &&
                    hasPositiveBalanceAndAmount()

        hasInput.value = amountText.trim().isNotEmpty()

        amountColor.value = if (amountText.trim().isNotEmpty()) {
            R.color.black_23
        } else {
            R.color.black_6c
        }
    }

    fun getAmountColor(): LiveData<Int> = amountColor
    fun getResultBundle(): LiveData<Bundle> = resultBundle
    fun getValidationEvent(): LiveData<Pair<UiText, UiText>> = validationEvent


    fun getHasInput(): LiveData<Boolean> = hasInput

    private fun isBelowMinimum(): Boolean {
        // With a minimum of 25.0, an entry of "20" gives true. A null payment or minimum counts as
        // 0.0, so no non-negative entry is below it.
        return (card.payment?.minimumAmount ?: 0.0) > parseAmount()
    }

    private fun canPayAmount(): Boolean {
        return (card.balance ?: 0.0) > 0.0 &&
                parseAmount() > 0.0 &&
                !isBelowMinimum()
    }

    private fun hasPositiveBalanceAndAmount(): Boolean {
        return (card.balance ?: 0.0) > 0.0 &&
                parseAmount() > 0.0
    }

    /**
     * With empty text this returns fallbackAmount, so a blank field with a fallback of 40.0 passes
     * the positive-amount checks as 40.0.
     */
    private fun parseAmount(): Double =
        if (amountText.isEmpty()) fallbackAmount else amountText.toDouble()

    /**
     * updateUiState may set an error from the fallback amount, so screenState is cleared
     * afterwards to leave the reset screen without error text.
     */
    fun reset() {
        amountText = ""
        updateUiState()
        screenState.value = UiText.EmptyText
    }

    /**
     * Publishes amountValue, which only restoreState assigns, so without a restored bundle it
     * sends 0.0.
     */
    fun sendResult() {
        resultBundle.value = bundleOf(
            "OTHER_AMOUNT" to amountValue
        )
    }

}
