package com.raldevan.mobile.ui.home.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.cache.ObjectCache
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.raldevan.base.models.responses.aem.CHAResponse
import com.raldevan.base.models.responses.aem.ESignResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.ErrorResponse
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SecondAccountRequest
import com.raldevan.mobile.api.models.cards.SecondAccountResponse
import com.raldevan.mobile.api.models.cards.SubmitSecondAccountResponse
import com.raldevan.mobile.phase3.offers.fragment.CreditProtectionEnrollmentFragment
import com.raldevan.mobile.phase3.offers.fragment.CreditProtectionPrimingFragment
import com.raldevan.mobile.phase3.offers.fragment.MAFIncomeInformationFragment
import com.raldevan.mobile.phase3.offers.fragment.MafAddAuthorizedUserFragment
import com.raldevan.mobile.phase3.offers.fragment.MafApiErrorFragment
import com.raldevan.mobile.phase3.offers.fragment.MafApplicationApprovedFragment
import com.raldevan.mobile.phase3.offers.fragment.MafApplicationPendingFragment
import com.raldevan.mobile.phase3.offers.fragment.MafPersonalInformationFragment
import com.raldevan.mobile.phase3.offers.fragment.OffersSubcomponentIndia
import com.raldevan.mobile.phase3.offers.fragment.PendingActionFragment
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.fragments.AcceptOfferFragment
import com.raldevan.mobile.ui.home.fragments.AddAuthUserDetailFragment
import com.raldevan.mobile.ui.home.fragments.AddAuthorizedUserFragment
import com.raldevan.mobile.ui.home.fragments.AddCreditProtectionDetailFragment
import com.raldevan.mobile.ui.home.fragments.AddCreditProtectionFragment
import com.raldevan.mobile.ui.home.fragments.AddRushProcessingFragment
import com.raldevan.mobile.ui.home.fragments.TermsConditionFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import host.AddAuthorizedUserHost
import java.util.ArrayDeque

/**
 * Hosts the additional account offer: the offer screen, then one screen per step (personal
 * information, income, credit protection, authorized user, eSign, review) in R.id.layout_container,
 * each added on the back stack under its tag, and the submission result screens.
 *
 * The step screens share two stores: the SecondAccountRequest the older step screens build, and the
 * SecondAccountDataModel of the activity-scoped MAFDataViewModel. The offer screen's answers (second
 * account response, CHA and eSign responses, offer type) go into the latter.
 */
class AddAuthorizedUserActivity : AddAuthorizedUserHiltActivity(), AddAuthorizedUserHost,
    AccountActionListener {

    private val dataViewModel: MAFDataViewModel by viewModels()

    private var secondAccountRequest: SecondAccountRequest? = null

    /**
     * The last validation failure of a submission. Each step screen reads the errors of its own
     * fields and removes them through clearValidationError once shown.
     */
    private var errorResponse: ErrorResponse? = null

    private var selectedCardBundle: Bundle = Bundle()

    private val titleStack = ArrayDeque<String>()

    /**
     * Number of step screens passed so far; shown against MAX_STEPS in the step progress bar.
     */
    private var currentStep = 0

    /**
     * False while a submission screen (transition, result, letter or error) shows; back then
     * closes the flow instead of returning to the submitted form.
     */
    private var fragmentLoading = true

    companion object FACTORY {
        private const val MAX_PROGRESS = 100

        /**
         * The caller's bundle (SELECTED_CARD_ID, accountOfferId, productGroupName, ...) travels
         * as the "CARD_SELECTED" extra and becomes the offer screen's card bundle.
         */
        @JvmStatic
        fun createIntent(context: Context?, bundle: Bundle?): Intent {
            val intent = Intent(context, AddAuthorizedUserActivity::class.java)
            intent.putExtra("CARD_SELECTED", bundle)
            return intent
        }

        fun newIntent(context: Context?, bundle: Bundle?): Intent = createIntent(context, bundle)
    }

    override fun getScreenName(): String = "AddAuthorizedUserActivity"

    override fun getAppBarLevel(): BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2

    /**
     * Null once the title stack has been cleared.
     */
    override fun getToolbarTitle(): String? = titleStack.peek()

    override fun getSubtitle(): String = ""

    override fun getPresenter(): AccountActionListener = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        setContentView(R.layout.activity_add_authorized_user)
        applyStatusBarColor(R.color.white)
        intent.getBundleExtra("CARD_SELECTED")?.let { selectedCardBundle = it }
        titleStack.push(getString(R.string.multiple_account_offer))
        setLevel2Titles(getString(R.string.multiple_account_offer), "")
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.layout_container,
            AcceptOfferFragment.newInstance(selectedCardBundle),
            "AcceptOfferFragment"
        )
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    /**
     * Steps go back one screen at a time; from the offer screen, or while a submission screen
     * shows, back closes the flow.
     */
    override fun onBackPressed() {
        if (fragmentLoading && FragmentHelper.getBackStackCount(this) > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    // ---- state shared by the step screens

    override fun getSecondAccountRequest(): SecondAccountRequest? = secondAccountRequest

    override fun setSecondAccountRequest(request: SecondAccountRequest?) {
        secondAccountRequest = request
    }

    fun getErrorResponse(): ErrorResponse? = errorResponse

    fun clearValidationError(errors: ErrorResponse.ValidationErrors?) {
        errorResponse?.validationErrorsList?.remove(errors)
    }

    /**
     * Keeps the offer's second account response in the shared account data and works out the
     * number of steps the offer asks for (cached as MAX_STEPS for the step headers). The offer
     * screen calls these from its network callbacks: the data is set on the main thread.
     */
    fun storeSecondAccountResponse(response: SecondAccountResponse?) = runOnUiThread {
        val data = accountData()
        data.secondAccountResponse = response
        dataViewModel.accountDataLive.value = data
        response?.let { ObjectCache.getInstance().put("MAX_STEPS", countSteps(it)) }
    }

    fun saveChaResponse(chaResponse: CHAResponse?) = runOnUiThread {
        val data = accountData()
        data.chaResponse = chaResponse
        dataViewModel.accountDataLive.value = data
    }

    fun saveESignResponse(response: ESignResponse?) = runOnUiThread {
        val data = accountData()
        data.eSignResponse = response
        dataViewModel.accountDataLive.value = data
    }

    fun setOfferType(offerType: String?) = runOnUiThread {
        val data = accountData()
        data.offerType = offerType
        dataViewModel.accountDataLive.value = data
    }

    private fun accountData(): SecondAccountDataModel =
        dataViewModel.accountDataLive.value ?: SecondAccountDataModel()

    private fun secondAccountResponse(): SecondAccountResponse? =
        dataViewModel.accountDataLive.value?.secondAccountResponse

    /**
     * Personal information (when required), income, each available offer (credit protection,
     * authorized user), eSign (when required) and the review.
     */
    private fun countSteps(response: SecondAccountResponse): Int {
        var steps = 2
        if (response.requiredPersonalInformation?.isPersonalInformationRequired == true) steps++
        if (response.creditProtectionOffer?.isAvailable == true) steps++
        if (response.authorizedUserOffer?.isAvailable == true) steps++
        if (response.eSign?.isESignRequired() == true) steps++
        return steps
    }

    // ---- toolbar, progress and loading state

    fun clearTitleStack() {
        titleStack.clear()
        setLevel2Titles("", "")
    }

    /**
     * Shows the current title again and the step progress with it.
     */
    fun updateToolbar() {
        setLevel2Titles(titleStack.peek().orEmpty(), "")
        showStepProgress()
    }

    fun updateRightIcon(visibility: Int) {
        findViewById<AppCompatImageView>(R.id.default_right_icon)?.visibility = visibility
    }

    fun setFragmentLoading(isLoading: Boolean) {
        fragmentLoading = isLoading
    }

    fun setProgressVisibility(visibility: Int) {
        findViewById<ProgressBar>(R.id.addAccountStepProgress)?.visibility = visibility
    }

    /**
     * Ignored once the activity is finishing or destroyed.
     */
    fun setToolbarColorIfAlive(colorRes: Int) {
        if (!isFinishing && !isDestroyed) {
            setToolbarColor(colorRes, false)
            applyStatusBarColor(colorRes)
        }
    }

    /**
     * isColorValue tells whether color is a color value (true) or a colour resource (false).
     */
    override fun setToolbarColor(color: Int, isColorValue: Boolean) {
        val value = if (isColorValue) color else ContextCompat.getColor(this, color)
        findViewById<View>(R.id.default_toolbar)?.setBackgroundColor(value)
    }

    override fun setStatusBarColor2(color: Int, isColorValue: Boolean) {
        val value = if (isColorValue) color else ContextCompat.getColor(this, color)
        window?.statusBarColor = value
    }

    override fun setProgressBar(progress: Int, secondary: Int) {
        findViewById<ProgressBar>(R.id.addAccountStepProgress)?.let {
            it.visibility = View.VISIBLE
            it.progress = progress
            it.secondaryProgress = secondary
        }
    }

    /**
     * A step screen coming up (show false) moves the count on; one closing (show true) shows the
     * step before it again.
     */
    fun setStep(show: Boolean = false) {
        currentStep = if (show) (currentStep - 1).coerceAtLeast(0) else currentStep + 1
        showStepProgress()
    }

    /**
     * Counts the steps again from the back stack, for screens that can be reached from more than
     * one place.
     */
    fun updateStepFromFragment() {
        currentStep = supportFragmentManager.backStackEntryCount
        showStepProgress()
    }

    private fun showStepProgress() {
        val maxSteps = ObjectCache.getInstance().get("MAX_STEPS") as Int? ?: return
        if (maxSteps > 0) {
            setProgressBar(currentStep.coerceAtMost(maxSteps) * MAX_PROGRESS / maxSteps, 0)
        }
    }

    fun hideShimmerAfterStep() {
        findViewById<ShimmerFrameLayout>(R.id.addAccountShimmer)?.let {
            it.stopShimmer()
            it.visibility = View.GONE
        }
    }

    // ---- navigation

    /**
     * The fragment on top of the step container.
     */
    val currentVisibleFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.layout_container)

    private fun showStep(fragment: Fragment, tag: String) {
        FragmentHelper.addFragmentWithTagToBackStack(this, R.id.layout_container, fragment, tag)
    }

    /**
     * Opens a step again by its tag, with the offer's card bundle (used when the review screen
     * sends the user back to change an answer).
     */
    fun navigateToFragment(tag: String) {
        val fragment: Fragment = when (tag) {
            "CreditProtectionPrimingFragment" -> CreditProtectionPrimingFragment().apply {
                arguments = Bundle().apply { putBundle("CARD_SELECTED", selectedCardBundle) }
            }
            "CreditProtectionEnrollmentFragment" -> CreditProtectionEnrollmentFragment.newInstance(
                Bundle().apply { putBundle("CARD_SELECTED", selectedCardBundle) }
            )
            "MAFAddAuthPrimingFragment" -> OffersSubcomponentIndia.newInstance(selectedCardBundle)
            "MAFAddAuthorizedUserFragment" -> MafAddAuthorizedUserFragment.newInstance(selectedCardBundle)
            else -> return
        }
        showStep(fragment, tag)
    }

    /**
     * Returns to the step added under tag, closing every screen above it. The pop runs the
     * animations the entries were added with, so isTransitionLeftToRight needs no handling here.
     */
    fun popToFragment(tag: String, isTransitionLeftToRight: Boolean) {
        supportFragmentManager.popBackStack(tag, 0)
    }

    /**
     * Closes the screen on top (the decline error) so the one below shows again.
     */
    fun popAuthDetail() {
        supportFragmentManager.popBackStack()
    }

    /**
     * The offer screen could not be built: the error screen takes its place.
     */
    fun showFallbackScreen() {
        showStep(MafApiErrorFragment.newInstance(), "MAFErrorScreenFragment")
    }

    /**
     * From the offer screen to personal information. With addToHistory false the offer screen had
     * nothing to show, so back from personal information closes the flow.
     */
    override fun setProceedWithInfo(proceedWithInfo: Boolean) {
        openFirstStep(MafPersonalInformationFragment.newInstance(), "MafPersonalInformationFragment", proceedWithInfo)
    }

    /**
     * From the offer screen straight to income, when no personal information is required.
     */
    override fun setProceedWithoutInfo(proceedWithoutInfo: Boolean) {
        openFirstStep(
            MAFIncomeInformationFragment.newInstance(selectedCardBundle),
            "MAFIncomeInformationFragment",
            proceedWithoutInfo
        )
    }

    private fun openFirstStep(fragment: Fragment, tag: String, addToHistory: Boolean) {
        if (addToHistory) {
            showStep(fragment, tag)
        } else {
            FragmentHelper.replaceFragmentWithTag(this, R.id.layout_container, fragment, tag)
        }
    }

    /**
     * Personal information is done; income comes next.
     */
    override fun navigateToNext(saved: Boolean) {
        if (saved) {
            showStep(MAFIncomeInformationFragment.newInstance(selectedCardBundle), "MAFIncomeInformationFragment")
        }
    }

    private fun stepArguments(): Bundle = Bundle().apply {
        putParcelable("SECOND_ACCOUNT_RESPONSE", secondAccountResponse())
        putBundle("CARD_SELECTED", selectedCardBundle)
    }

    /**
     * After the credit protection choice its enrollment follows; after any other step the summary.
     */
    override fun proceedToNextStep() {
        if (currentVisibleFragment is AddCreditProtectionFragment) {
            showStep(AddCreditProtectionDetailFragment().apply { arguments = stepArguments() }, "AddCreditProtectionDetailFragment")
        } else {
            showSummary()
        }
    }

    /**
     * Moves the step progress to rush processing; the screen itself comes from
     * showAdditionalAccountRush.
     */
    override fun showRushProcessing() {
        setStep()
    }

    fun showAdditionalAccountRush() {
        showStep(AddRushProcessingFragment.newInstance(secondAccountResponse(), selectedCardBundle), "AddRushProcessingFragment")
    }

    /**
     * The summary found rush processing offered but not chosen: the rush screen shows again and
     * submits from there.
     */
    override fun showRushProcessingReprompt() {
        showAdditionalAccountRush()
    }

    override fun showAuthorizedUser() {
        showStep(AddAuthorizedUserFragment().apply { arguments = stepArguments() }, "AddAuthorizedUserFragment")
    }

    override fun showAuthorizedUserDetails() {
        showStep(AddAuthUserDetailFragment.newInstance(secondAccountResponse()), "AddAuthUserDetailFragment")
    }

    override fun skipAuthorizedUser() {
        showSummary()
    }

    override fun onDetailsSaved() {
        showSummary()
    }

    override fun showSummary() {
        showStep(TermsConditionFragment.newInstance(secondAccountResponse(), selectedCardBundle), "TermsConditionFragment")
    }

    // ---- submission

    /**
     * A declined application shows its letter, an approved one the approval, anything else the
     * pending screen; no body shows the error screen.
     */
    fun handleSubmitResponse(response: SubmitSecondAccountResponse?) {
        errorResponse = null
        fragmentLoading = false
        val resultBundle = Bundle().apply { putBundle("CARD_SELECTED", selectedCardBundle) }
        val status = response?.status
        when {
            response == null || status.isNullOrEmpty() ->
                showStep(MafApiErrorFragment.newInstance(), "MAFErrorScreenFragment")
            status.equals("Declined", true) -> showStep(
                PendingActionFragment.newInstance(Bundle().apply {
                    putString("letter_name", response.eSignVersion)
                    putLong("letter_id", response.applicationId)
                }),
                "MAFRejectionLetterFragment"
            )
            status.lowercase().contains(getString(R.string.status_approved).lowercase()) ->
                showStep(MafApplicationApprovedFragment.newInstance(resultBundle), "MAFApplicationApprovedFragment")
            else -> showStep(MafApplicationPendingFragment.newInstance(resultBundle), "MAFApplicationPendingFragment")
        }
    }

    /**
     * Keeps the errors for the step screens and goes back to the first step, whose screens show
     * the errors of their fields as the user passes them again.
     */
    fun handleValidationError(response: ErrorResponse?) {
        errorResponse = response
        if (supportFragmentManager.backStackEntryCount > 0) {
            val firstStep = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(firstStep.id, 0)
        }
    }
}
