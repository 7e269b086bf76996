/*
 * Tracks progress through the account-access setup screens and reports it to an IntCallback:
 * onFirstValue gets a percentage and onSecondValue a View visibility. A fragment is identified by
 * its tag, matched against simple class names. Its step in the active section's table gives the
 * percentage. The section, 1 or 2, lives in a companion field shared by all instances and is
 * switched only before progress is computed. Visibility comes from the launching intent and is
 * forced to GONE for fragments outside the table.
 */
package app.ui.setup

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import callbacks2.IntCallback
import callbacks2.IntentCallback
import app.prirorel.ui.ReEnterSsnFragment
import app.resendcode.ResendTempCodeFragment
import com.raldevan.mobile.phase2.welrovex.fragment.SecurityQuestionSelectionFragment
import com.raldevan.mobile.phase2.welrovex.fragment.VerifyInformationFragment
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.AccountConfirmationFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.ForgotPasswordFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountWithoutCardFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupUsernamePasswordFragment

class SetupAccessFlow(
    private val fragmentActivity: FragmentActivity,
    private val fragmentContainerId: Int,
    private val listener: IntCallback
) : IntentCallback {
    /**
     * Section 1 table: the value is the step used as the numerator of the percentage. Fragment
     * tags must equal these simple names to match.
     */
    private val phase2Classes = hashMapOf(
        SetupAccountFragment::class.java.simpleName to 1,
        SetupAccountWithoutCardFragment::class.java.simpleName to 2,
        SecurityQuestionSelectionFragment::class.java.simpleName to 3,
        VerifyInformationFragment::class.java.simpleName to 4,
        SetupUsernamePasswordFragment::class.java.simpleName to 5
    )

    /**
     * Section 2 table. Two fragments appear in both tables with different steps:
     * VerifyInformationFragment is 4 of 5 (80%) in section 1 but 6 of 7 (85%) here.
     */
    private val phase3Classes = hashMapOf(
        ForgotPasswordFragment::class.java.simpleName to 1,
        ResendTempCodeFragment::class.java.simpleName to 2,
        ReEnterSsnFragment::class.java.simpleName to 3,
        AccountConfirmationFragment::class.java.simpleName to 4,
        SecurityQuestionSelectionFragment::class.java.simpleName to 5,
        VerifyInformationFragment::class.java.simpleName to 6,
        SetupUsernamePasswordFragment::class.java.simpleName to 7
    )

    /**
     * The visibility field must be set before updateProgress, because the step lookup re-sends it,
     * or GONE for fragments outside the table.
     */
    override fun onIntentReady(extras: Intent?, newIntent: Boolean) {
        applyIntentExtras(extras, newIntent)
        updateProgress()
    }

    override fun onDismissRequested() {
        // Recompute the progress whenever the back stack changes
        fragmentActivity.supportFragmentManager.addOnBackStackChangedListener(
            androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
                updateProgress()
            })
    }

    /**
     * The section is refreshed from the container fragment, but the percentage uses the fragment
     * found by fragmentTag. If no fragment matches, nothing is sent.
     */
    override fun onMessageReceived(fragmentTag: String?) {
        refreshSection()
        val fragmentInstance = fragmentActivity.supportFragmentManager.findFragmentByTag(fragmentTag)
        fragmentInstance?.apply {
            listener.onFirstValue(getProgress(tag ?: ""))
        }
    }

    private fun applyIntentExtras(extras: Intent?, newIntent: Boolean) {
        // getBooleanExtra defaults to newIntent, so the result is VISIBLE when newIntent is true
        // or the extra is true. It is GONE otherwise, including when extras is null.
        visibility = if (extras?.getBooleanExtra("IS_FROM_SETUP_ACCOUNT", newIntent) == true || newIntent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        listener.onSecondValue(visibility)
    }

    /**
     * The last visibility derived from the intent. It starts as GONE and is re-sent by each
     * successful step lookup.
     */
    private var visibility = View.GONE

    /**
     * Integer percentage: step × 100 / table size, rounded down. Example: section 2 with
     * AccountConfirmationFragment gives 4 × 100 / 7 = 57. Any section other than 1 uses the
     * section 2 table, and an unknown name gives 0.
     */
    private fun getProgress(classname: String): Int {
        return if (currentSection == 1) {
            getPhase2Step(classname) * 100 / phase2Classes.size
        } else {
            getPhase3Step(classname) * 100 / phase3Classes.size
        }
    }

    /**
     * Also reports visibility, the stored value for known fragments and GONE for others. It fires
     * before onFirstValue.
     */
    private fun getPhase2Step(name: String): Int {
        val step: Int
        if (phase2Classes.containsKey(name)) {
            listener.onSecondValue(visibility)
            step = phase2Classes[name]!!
        } else {
            listener.onSecondValue(View.GONE)
            step = 0
        }
        return step
    }

    /**
     * Same as getPhase2Step, against the section 2 table.
     */
    private fun getPhase3Step(name: String): Int {
        val step: Int
        if (phase3Classes.containsKey(name)) {
            listener.onSecondValue(visibility)
            step = phase3Classes[name]!!
        } else {
            listener.onSecondValue(View.GONE)
            step = 0
        }
        return step
    }

    /**
     * Refreshes the section, then sends the container fragment's percentage. An empty container
     * sends nothing, and an untagged fragment matches no entry and gives 0.
     */
    fun updateProgress() {
        refreshSection()
        fragmentActivity.supportFragmentManager.findFragmentById(fragmentContainerId)?.apply {
            listener.onFirstValue(getProgress(tag ?: ""))
        }
    }

    /**
     * The section changes only in a SetupAccountAccessActivity whose container shows
     * SetupAccountFragment or ForgotPasswordFragment. Any other fragment keeps the previous
     * section for the later steps.
     */
    private fun refreshSection() {
        if (fragmentActivity is SetupAccountAccessActivity) {
            fragmentActivity.supportFragmentManager
                .findFragmentById(fragmentContainerId)?.apply {
                    when (tag) {
                        SetupAccountFragment::class.java.simpleName -> setCurrentSection(1)
                        ForgotPasswordFragment::class.java.simpleName -> setCurrentSection(2)
                        else -> return
                    }
                }
        }
    }

    /**
     * Writes the shared companion value, so it affects every SetupAccessFlow instance.
     */
    fun setCurrentSection(currentSection: Int) {
        SetupAccessFlow.currentSection = currentSection
    }

    companion object {
        /**
         * Lives on the class rather than the instance, so the section survives creating a new
         * SetupAccessFlow. It defaults to 1.
         */
        private var currentSection = 1
    }
}
