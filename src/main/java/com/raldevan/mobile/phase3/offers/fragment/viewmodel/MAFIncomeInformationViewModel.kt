/*
 * Validates an income string entered for an additional account, stores the parsed income on the
 * account model and decides the next screen. validateIncome rejects empty, non-digit and very low
 * values, asks the user to confirm low ones, and otherwise hands off to processIncome, which
 * writes the income and then routes. Routing depends on the response and card bundle stored by
 * setSecondAccountData, which must run first, and on feature-flag state. Each outcome is emitted
 * on its own LiveData for the observer to act on.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SecondAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import decision.DecisionVariant
import app.dialog3.ConfirmationDialogModel

class MAFIncomeInformationViewModel constructor(
    application: Application
) : BaseAndroidViewModel(application) {
    /**
     * Set only through setSecondAccountData; while it is null, processIncome saves the income but
     * emits no routing event.
     */
    private var secondAccountResponse: SecondAccountResponse? = null
    private var cardSelectedBundle: Bundle? = null

    private val velleVel = getApplication<VelleVel>()
    /**
     * Raw text from the last validateIncome call, kept so the confirmation dialog can quote what
     * the user typed.
     */
    private var incomeValue = ""
    val incomeError = MutableLiveData<String>()
    val incomeDialog = MutableLiveData<ConfirmationDialogModel>()
    val creditProtectionDecision = MutableLiveData<Pair<DecisionVariant, Bundle?>>()
    private val secondAccountLiveData = MutableLiveData<Pair<SecondAccountResponse, Bundle?>>()
    val authorizedUserBundle = MutableLiveData<Bundle>()
    val noOfferBundle = MutableLiveData<Bundle>()
    val accountData = MutableLiveData<SecondAccountDataModel>()
    val incomeDetails = MutableLiveData<SecondAccountDataModel.IncomeDetails>()

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    /**
     * The dialog is not cancelable, so the user must pick one of the two buttons. The description
     * formats incomeValue into the resource template, so validateIncome must have set it first.
     */
    private fun buildConfirmDialog(): ConfirmationDialogModel {
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(velleVel.getString(R.string.maf_confirm_income))
            .setDescription(
                java.lang.String.format(
                    velleVel.getString(R.string.maf_confirm_income_desc),
                    incomeValue
                )
            )
            .setPositiveButtonTitle(velleVel.getString(R.string.maf_yes_continue))
            .setNegativeButtonTitle(velleVel.getString(R.string.maf_no_go_back))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setImageIconVisibility(false)
            .build()
    }

    /**
     * The income is written to the model before the response check, so the model updates even when
     * routing is skipped.
     */
    private fun processIncome(accountData: SecondAccountDataModel?, value: String) {
        setIncomeOnModel(accountData, value)
        if (secondAccountResponse == null) {
            return
        }

        if (ApptimizeFlags.isFeatureFlagOn("credit_protection_additional_account_flag")) {
            routeToCreditProtection()
        } else {
            routeWithoutCreditProtection()
        }

    }

    private fun routeWithoutCreditProtection() {
        secondAccountResponse?.let {
            if (it.authorizedUserOffer != null &&
                it.authorizedUserOffer?.isAvailable == true
            ) {
                authorizedUserBundle.value = cardSelectedBundle
            } else {
                noOfferBundle.value = cardSelectedBundle
            }
        }
    }

    private fun routeToCreditProtection() {
        secondAccountResponse?.let {
            if (it.creditProtectionOffer != null &&
                it.creditProtectionOffer?.isAvailable == true
            ) {
                // Only "variant3" selects the third decision variant; "variant2Bullets" and any
                // other value fall back to variant 2.
                when (ApptimizeFlags.getCreditProtectionInMAVariant()) {
                    "variant2Bullets" -> {
                        creditProtectionDecision.value = Pair(
                            DecisionVariant.CP_DECISION_VARIANT2,
                            cardSelectedBundle
                        )
                    }
                    "variant3" -> {
                        creditProtectionDecision.value = Pair(
                            DecisionVariant.CP_DECISION_VARIANT3,
                            cardSelectedBundle
                        )
                    }
                    else -> {
                        creditProtectionDecision.value = Pair(
                            DecisionVariant.CP_DECISION_VARIANT2,
                                    cardSelectedBundle
                    )
                    }
                }
            } else if (it.authorizedUserOffer != null &&
                it.authorizedUserOffer?.isAvailable == true
            ) {
                authorizedUserBundle.value = cardSelectedBundle
            } else {
                noOfferBundle.value = cardSelectedBundle
            }
        }
    }

    private fun setIncomeOnModel(accountData: SecondAccountDataModel?, value: String) {
        // Reads from incomeData but writes back to incomeDetails; when accountData is null, a
        // fresh IncomeDetails is filled and then dropped.
        val incomeDetails = accountData?.incomeData ?: SecondAccountDataModel.IncomeDetails()
        // A bare "$" counts as empty, so the model keeps its previous income.
        if (!TextUtils.isEmpty(value) && value != "$") {
            incomeDetails.income = AppUtils.parseDoubleSafe(value)
            accountData?.incomeDetails = incomeDetails
            accountData?.let { this.accountData.value = it }
        }
    }

    fun applyIncome(accountData: SecondAccountDataModel?, incomeString: String) {
        if (TextUtils.isEmpty(incomeString)) {
            return
        }

        // Unlike validateIncome, this path does no comma removal and no range check before
        // processIncome. A null from removeDollar ends the call silently.
        AppUtils.removeDollar(incomeString)?.let { validIncome ->
            processIncome(accountData, validIncome)
        }
    }

    fun publishIncomeDetails(accountData: SecondAccountDataModel?) {
        // Publishes only when both the model and its incomeDetails are non-null; otherwise
        // observers see no change.
        accountData?.let { model ->
            model.incomeDetails?.let {
                incomeDetails.value = it
            }
        }
    }

    fun validateIncome(accountData: SecondAccountDataModel?, incomeString: String) {
        incomeValue = incomeString
        if (TextUtils.isEmpty(incomeString) || incomeString == "$") {
            incomeError.value = velleVel.getString(R.string.maf_income_empty_error)
            return
        }

        val incomeTxt = AppUtils.removeDollar(incomeString)?.let { income ->
            if (income.contains(velleVel.getString(R.string.comma))) {
                AppUtils.removeCommas(income)
            } else {
                income
            }
        } ?: return

        if (!TextUtils.isDigitsOnly(incomeTxt)) {
            incomeError.value = velleVel.getString(R.string.maf_income_empty_error)
            return
        }

        // Because the value goes through Double, a digit string too large for Int clamps to
        // Int.MAX_VALUE and proceeds as a high income.
        val income = incomeTxt.toDouble().toInt()
        // Example: 50 shows the validity error, 250 opens the confirmation dialog, and 0 or 750 go
        // straight to processIncome.
        if (income in 1..99) {
            incomeError.value = velleVel.getString(R.string.maf_income_valid_error)
            return
        }

        // Low incomes must be confirmed by the user before continuing
        if (income in 100..499) {
            incomeDialog.value = buildConfirmDialog()
            return
        }

        processIncome(accountData, incomeTxt)

    }

    fun setSecondAccountData(accountResponse: SecondAccountResponse?, bundle: Bundle?) {
        // Nothing is stored when bundle is null, even if accountResponse is given. A null response
        // or a missing "CARD_SELECTED" entry leaves the earlier value in place.
        bundle?.let {
            accountResponse?.let {
                secondAccountResponse = it
            }

            it.getBundle("CARD_SELECTED")?.let { selectedBundle ->
                cardSelectedBundle = selectedBundle
            }
        }
    }

}
