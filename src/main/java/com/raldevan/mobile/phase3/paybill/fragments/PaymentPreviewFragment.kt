/*
 * Shows a bill payment preview and drives the submission through three view models.
 * PaymentPreviewViewModel decides what happens: it publishes display texts, a loading flag,
 * navigation intents and request bodies. The fragment passes each request body to
 * AllCardsViewModel or YodleeStandardPaymentViewModel, and sends their responses back into
 * PaymentPreviewViewModel, which closes the loop. Observers are registered in onViewCreated before
 * restoreState reads the arguments. Every observer skips updates while
 * isResumed(viewLifecycleOwner) is false. Views are found through an id-keyed cache that is
 * emptied when the view is destroyed.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.YodleeExpressPaymentRequestBody
import com.raldevan.base.models.body.yodlee.YodleeStandardPaymentRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.paybill.viewmodel.PaymentPreviewViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import com.raldevan.module.yodlee.ui.yodleePayment.YodleeStandardPaymentViewModel
import app.logging.DebugLogger
import app.ui.listener.ValueListener
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import tracing.ClickTracer

class PaymentPreviewFragment : PaybillDetailFragmentBase() {

    private val allCardsViewModel: AllCardsViewModel by viewModels()
    private val yodleeStandardViewModel: YodleeStandardPaymentViewModel by viewModels()
    private val paymentPreviewViewModel: PaymentPreviewViewModel by viewModels()
    /**
     * Maps a view id to the View found by findCachedView. It holds views from the current
     * hierarchy only, so it must be cleared whenever that hierarchy is destroyed.
     */
    private val viewCache110 = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_preview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so the intent event is logged again when the fragment's
        // view is rebuilt, for example after coming back from the back stack.
        AnalyticsTracker.trackPaymentCustomEvent(context,
            getString(R.string.event_name_intent),
            getString(R.string.event_category_pay_bill))

        observeViewModels()
        // The arguments come from newInstance and may be null if it was given a null bundle. The
        // view model handles that case.
        paymentPreviewViewModel.restoreState(arguments)

        (findCachedView(R.id.continueBtnLayout) as OpenSansTextView)
            .setOnClickListener { handleContinueClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Repeats on every resume, so accessibility focus also returns to the summary title after
        // a launched activity comes back.
        scheduleAccessibilityFocus()
    }

    override fun clearViewCache() {
        viewCache110.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the cache cannot keep views from the old hierarchy once the
        // fragment's view is gone.
        clearViewCache()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only forwards the result. The view model matches request codes against the intents it
        // sent through the two navigation observers.
        paymentPreviewViewModel.onActivityResult(requestCode, resultCode, data)
    }

    fun returnToPayBill() {
        // The pop is only attempted when this fragment is hosted by PayBillActivityNew. Other
        // hosts are left untouched.
        if (activity is PayBillActivityNew) {
            // Back to the pay-bill home screen, the entry tagged pay_bill.
            (activity as? PayBillActivityNew)?.popFragmentsUntilTag(getString(R.string.pay_bill), true)
        }
    }

    private fun handleContinueClick(v: View) {
        // onClickExit() runs in finally so the trace is closed even if submitPayment throws.
        ClickTracer.onClickEnter(v)
        try {
            confirmPreview(v)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun observeViewModels() {
        // This delivers the result of the fetch started by observeAllCards, which runs when
        // observeAllCardsRequest emits.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) { response ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            paymentPreviewViewModel.onCardsLoaded(response)
        }

        yodleeStandardViewModel.yodleeStandardPaymentResponse.observe(viewLifecycleOwner) { response ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            paymentPreviewViewModel.onStandardPaymentResult(response)
        }

        yodleeStandardViewModel.yodleeExpressPaymentResponse.observe(viewLifecycleOwner) { response ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            paymentPreviewViewModel.onExpressPaymentResult(response)
        }

        paymentPreviewViewModel.observeConfirmDesc.observe(viewLifecycleOwner) { desc ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setAmountText(desc)
        }

        paymentPreviewViewModel.observePayToTitle.observe(viewLifecycleOwner) { title ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setWarningText(title)
        }

        paymentPreviewViewModel.observePayToAmount.observe(viewLifecycleOwner) { amount ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setErrorText(amount)
        }

        // The first value of the pair goes to tvAmountCard and the second to
        // tvStatementBalanceCard.
        paymentPreviewViewModel.observeTotal.observe(viewLifecycleOwner) { totalPair ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setDetailTexts(totalPair.first, totalPair.second)
        }

        paymentPreviewViewModel.observePaymentDate.observe(viewLifecycleOwner) { date ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setHeaderText(date)
        }

        paymentPreviewViewModel.observeFooter.observe(viewLifecycleOwner) { footerText ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            setFooterText(footerText)
        }

        paymentPreviewViewModel.observeActionBarTitle.observe(viewLifecycleOwner) { title ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            showResultCode(title)
        }

        paymentPreviewViewModel.observeReload.observe(viewLifecycleOwner) { reload ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // Back on the pay-bill screen the flow started from.
            if (reload) returnToPayBill()
        }

        paymentPreviewViewModel.observeExpressFlag.observe(viewLifecycleOwner) { isExpress ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // An express flag of true closes the whole activity instead of popping back to the
            // pay-bill entry.
            if (isExpress) finishActivity()
        }

        paymentPreviewViewModel.observeProcessing.observe(viewLifecycleOwner) { code ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // Any non-null code shows the no-internet error, whatever its value. Null means there
            // is nothing to show.
            if (code != null) showNoInternetError()
        }

        paymentPreviewViewModel.observeYodleeStandardBody.observe(viewLifecycleOwner) { body ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // A null body is ignored. The express body at the observer below is passed on without
            // a null check.
            body?.let { submitStandardPayment(it) }
        }

        paymentPreviewViewModel.observeConfirmationNav.observe(viewLifecycleOwner) { navData ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // This path starts the activity only while the view is attached. The observeNavigation
            // path below starts it without that check.
            launchIntentForResult(navData.first, navData.second)
        }

        paymentPreviewViewModel.observeResponse.observe(viewLifecycleOwner) { errorResponse ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            errorResponse?.let { onErrorResponse(it) }
        }

        paymentPreviewViewModel.observeMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            errorMessage?.let { onError(it) }
        }

        paymentPreviewViewModel.observeLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // A single flag switches the progress indicator both on and off.
            if (isLoading) startProgress() else hideProgressBar()
        }

        paymentPreviewViewModel.observeNavigation.observe(viewLifecycleOwner) { navData ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            startIntentForResult(navData.first, navData.second)
        }

        paymentPreviewViewModel.observeError.observe(viewLifecycleOwner) { isError ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            if (isError) {
                // An error flag of true sends the user back to the pay-bill screen.
                returnToPayBill()
            }
        }

        paymentPreviewViewModel.observeYodleeExpressBody.observe(viewLifecycleOwner) { body ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            submitExpressAchPayment(body)
        }

        paymentPreviewViewModel.observeAllCardsRequest.observe(viewLifecycleOwner) { body ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            // Starts the card fetch. Its response comes back through the yodleeAllCards observer
            // above.
            observeAllCards(body)
        }
    }

    fun finishActivity() {
        activity?.finish()
    }


    private fun confirmPreview(v: View) {
        // The view model does all the work. It answers by emitting request bodies, which the
        // observers pass to the payment view model. The clicked view is not used.
        paymentPreviewViewModel.submitPayment()
    }



    private fun scheduleAccessibilityFocus() {
        try {
            // Posts to the main looper with a 100 ms delay. The fragment may be detached by the
            // time the post runs, so attachment is checked again inside it.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isViewAttached()) {
                    focusAccessibility()
                }
            }, 100L)
        } catch (e: Exception) {
            // Any exception is logged under the tag Preview and swallowed, so a failure only means
            // focus is not moved.
            DebugLogger.logDebug("Preview", e.message)
        }
    }

    private fun refreshPayBillFragment() {
        val fragment =
            activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.pay_bill))
        FragmentHelper.removeFragment(hostActivity, fragment)
    }

    private fun focusAccessibility() {
        val activity = hostActivity
        if (activity != null && isViewAttached()) {
            if (activity is PayBillActivityNew) {
                // The title is looked up in the activity's hierarchy rather than this fragment's
                // view, and only when the host is PayBillActivityNew. If it is missing, focus is
                // not moved.
                val textView = activity.findViewById<OpenSansTextView>(
                    R.id.summaryYourPaymentTitle
                )
                if (textView != null) {
                    AccessibilityUtils.focusForAccessibility(textView)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): PaymentPreviewFragment {
            val fragment = PaymentPreviewFragment()
            // The bundle becomes the fragment's arguments, which restoreState reads in
            // onViewCreated.
            fragment.arguments = bundle
            return fragment
        }
    }




    private fun showResultCode(code: Int) {
        (activity as? PayBillActivityNew)?.showTitleBar(getString(code))
    }

    override fun findCachedView(id: Int): View? {
        // On a cache miss, the view is looked up in the fragment's view and stored only if found.
        // Null comes back when there is no view or no such id. Callers cast the result with as, so
        // they must only run while the view exists.
        return viewCache110[id]
            ?: view?.findViewById<View>(id)?.also { viewCache110[id] = it }
    }

    fun observeAllCards(accountListBody: AllCardsRequestBody) {
        // The fetch result is delivered asynchronously through yodleeAllCards rather than
        // returned.
        allCardsViewModel.fetchAllCards(accountListBody)
    }

    private fun submitExpressAchPayment(body: YodleeExpressPaymentRequestBody) {
        yodleeStandardViewModel.callCustomerExpressAchPaymentV2(body)
    }

    private fun submitStandardPayment(it: YodleeStandardPaymentRequestBody) {
        yodleeStandardViewModel.callCustomerStandardPaymentV2(it)
    }

    private fun launchIntentForResult(navigationIntent: Intent, requestCodeValue: Int) {
        if (isViewAttached()) {
            startActivityForResult(navigationIntent, requestCodeValue)
        }
    }

    private fun startIntentForResult(navigationIntent: Intent, requestCodeValue: Int) {
        startActivityForResult(navigationIntent, requestCodeValue)
    }

    /**
     * Records an analytics action under the Confirm Payment Details sub-category with the given
     * category and label. Nothing is recorded when the context is null.
     */
    private fun showConfirmDialog(category: String, label: String) {
        context?.let { localContext ->
            AnalyticsTracker.trackAction(
                localContext,
                getString(R.string.sub_category_Confirm_Payment_Details),
                category,
                label
            )
        }
    }

    fun showCancelPaymentDialog(cancelPaymentDialogModel: ConfirmationDialogModel) {
        // Nothing is shown when there is no host activity. Each callback checks again that the
        // activity is alive, because the dialog can outlive it.
        hostActivity?.let { activity ->
            val twoActionConfirmationDialog = TwoActionConfirmationDialog(
                TwoActionConfirmationDialog.create(baseActivityContext),
                activity, cancelPaymentDialogModel,
                object : ValueListener {
                    // onPositionChanged only logs the continue choice. onPositionReset logs the
                    // cancel choice and then clears fragments.
                    override fun onPositionChanged(position: Int) {
                        if (activity.isActivityAlive()) {
                            showConfirmDialog(
                                getString(R.string.sub_sub_category_cancel_alert),
                                getString(R.string.sub_sub_subcategory_clicked_continue)
                            )
                        }
                    }

                    override fun onPositionReset(position: Int) {
                        if (activity.isActivityAlive()) {
                            showConfirmDialog(
                                getString(R.string.sub_sub_category_cancel_alert),
                                getString(R.string.sub_sub_subcategory_clicked_cancel)
                            )
                            // The cancel event is logged before the fragments are removed, while
                            // the context still exists.
                            context?.let { safeContext ->
                                AnalyticsTracker.trackPaymentCustomEvent(
                                    safeContext,
                                    getString(R.string.event_name_cancel),
                                    getString(R.string.event_category_pay_bill)
                                )
                            }
                            // Receives the activity captured when the dialog was built, not a
                            // fresh lookup.
                            FragmentHelper.removeOtherFragments(activity)
                        }

                    }
                })
            twoActionConfirmationDialog.showDialog()
        }
    }

    /**
     * Both views must be OpenSansTextView, because the cast throws for any other type or for null.
     */
    private fun setDetailTexts(amountText: String, statementText: String) {
        (findCachedView(R.id.tvAmountCard) as OpenSansTextView).text = amountText
        (findCachedView(R.id.tvStatementBalanceCard) as OpenSansTextView).text = statementText
    }

    private fun setHeaderText(value: String?) {
        (findCachedView(R.id.tvPayTitle) as OpenSansTextView).text = value
    }

    private fun setErrorText(value: String?) {
        (findCachedView(R.id.summaryPayPeriodEndDate) as OpenSansTextView).text = value
        // Runs after the new text is set on the same view.
        AccessibilityUtils.setSpelledContentDescription(findCachedView(R.id.summaryPayPeriodEndDate) as OpenSansTextView)
    }

    private fun setWarningText(value: String?) {
        (findCachedView(R.id.paymentPreviewWarning) as OpenSansTextView).text = value
        // As in setErrorText, the spelled description follows the text update.
        AccessibilityUtils.setSpelledContentDescription(findCachedView(R.id.paymentPreviewWarning) as OpenSansTextView)
    }

    private fun setFooterText(value: String) {
        (findCachedView(R.id.paymentMultiTypeDescription) as OpenSansTextView).text = value
    }

    private fun setAmountText(value: String) {
        (findCachedView(R.id.tv_desc_en) as OpenSansTextView).text = value
    }
}
