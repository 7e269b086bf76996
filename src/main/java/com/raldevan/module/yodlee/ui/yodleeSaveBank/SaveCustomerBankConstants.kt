/*
 * Groups the decision strings a save-customer-bank outcome can be compared against.
 */
package com.raldevan.module.yodlee.ui.yodleeSaveBank

object SaveCustomerBankConstants {

    object SaveCustomerDecision {
        const val HARD_FAIL = "HardFail"
        const val STEP_UP = "StepUp"
        const val PASS = "Pass"
    }
}
