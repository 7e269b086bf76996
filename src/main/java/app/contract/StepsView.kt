/*
 * Declares a view that shows tutorial steps as a list of fragments.
 */
package app.contract

import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountTutorialFragment

interface StepsView {
    fun showSteps(steps: ArrayList<BankAccountTutorialFragment>)
}
