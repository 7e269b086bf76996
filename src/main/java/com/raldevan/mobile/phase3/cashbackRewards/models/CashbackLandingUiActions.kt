/*
 * Sealed set of cashback landing screen states: two X5 variants with accrued and twelve-month
 * amounts, a non-X5 variant with only the twelve-month amount, one error object, and a
 * redemption-site call-to-action state.
 */
package com.raldevan.mobile.phase3.cashbackRewards.models

sealed class CashbackLandingUiActions {
    data class X5AutoLandingUi(
        val amountAccrued: String,
        val amountLast12Months: String,
        val isFromObserve: Boolean = false
    ) : CashbackLandingUiActions()

    data class X5ManualLandingUi(
        val amountAccrued: String,
        val amountLast12Months: String
    ) : CashbackLandingUiActions()
    data class NonX5LandingUi(
        val amountLast12Months: String
    ) : CashbackLandingUiActions()

    object CashbackLandingErrorUi : CashbackLandingUiActions()

    /**
     * The two flags are var, so they can change after construction, and equality uses their
     * current values.
     */
    data class HandleRedemptionSiteCTA(
        val redemptionUrl: String?,
        val redemptionOption: String,
        val isVisible: Boolean,
        var isFromDeeplink: Boolean = false,
        var isFiservApiSuccess: Boolean = false
    ) : CashbackLandingUiActions()
}
