/*
 * Shows a credit line increase agreement or decline letter in a WebView and sends the user's
 * consent choice through CLIAgreementAndLetterViewModel. onViewCreated asks the view model for
 * consent using the fragment arguments, then wires the buttons and subscribes to the view model's
 * LiveData streams. Each stream drives one UI change: HTML content, a do-not-agree dialog, a
 * snackbar, the progress bar, a share intent or an alternate content panel. Every observer acts
 * only while the view lifecycle is RESUMED, so emissions that arrive in other states are dropped,
 * not queued. Analytics calls share the pageName field and send nothing until the card product has
 * been observed.
 */
package com.raldevan.mobile.ui.home.fragments

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.raldevan.mobile.R
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity
import com.raldevan.mobile.ui.home.viewmodel.CLIAgreementAndLetterViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.decodeBase64
import com.raldevan.mobile.utils.hideFromAccessibility
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.setAccessibilityFocus
import com.raldevan.mobile.utils.setVisibleWhen
import app.dialog2.TwoActionConfirmationDialog
import kotlinx.android.synthetic.main.fragment_cli_application_letter.*
import app.ui.listener.ValueListener
import app.dialog3.ConfirmationDialogModel

class CliApplicationLetterFragment : OfferFragmentBase() {

    private val viewModel: CLIAgreementAndLetterViewModel by viewModels()
    /**
     * Stays empty until the card product observer fills it. Until then trackAgreeClick and
     * trackPageView silently drop their events, so clicks or page views made before the product
     * arrives are never reported.
     */
    private var pageName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_cli_application_letter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()

        // The consent request needs the arguments supplied by newInstance. With no arguments
        // nothing is requested and no content is loaded.
        arguments?.let { args ->
            viewModel.requestConsent(args)
        }

        bindClickListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun configureToolbar() {
        (activity as? CLIOfferActivity)?.setAppBarVisible(false)
        (baseActivity as? CLIOfferActivity)?.setToolbarColor(R.color.default_background_color_f5)
    }

    private fun bindClickListeners() {
        tvDoNotHaveConfirmation.setOnClickListener { handleDoNotAgreeClick() }
        tvHaveConfirmation.setOnClickListener { handleAgreeClick() }
        tvOk.setOnClickListener { handleCloseClick() }
        // The close icon on the declined layout does not close anything; it asks the view model
        // for the decline letter again.
        ivDeclinedClose.setOnClickListener { handleRetryClick() }
    }

    private fun handleDoNotAgreeClick() {
        trackAgreeClick(
            getString(R.string.sub_sub_category_clicked_submit_agree_donot_agreement),
            getString(R.string.sub_sub_subcategory_empty)
        )
        viewModel.showDoNotAgreeDialog()
    }

    private fun handleAgreeClick() {
        trackAgreeClick(
            getString(R.string.sub_sub_category_clicked_submit_agree_agreement),
            getString(R.string.sub_sub_subcategory_empty)
        )
        // The agreement is submitted with the same arguments as the initial request, so a fragment
        // without arguments only records the click.
        arguments?.let { args ->
            viewModel.requestSetConsent(args)
        }
    }

    private fun handleCloseClick() {
        activity?.finish()
    }

    private fun handleRetryClick() {
        viewModel.showDeclineLetter()
    }

    // Every observer only reacts while the view lifecycle is resumed.
    private fun observeViewModel() {

        viewModel.getCardProduct().observe(viewLifecycleOwner) { cardProduct ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && cardProduct != null) {
                // Setting pageName here is what lets every later analytics call go out.
                pageName = cardProduct
            }
        }

        viewModel.getDialogData().observe(viewLifecycleOwner) { dialogData ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && dialogData != null) {
                showDoNotAgreeModal(dialogData)
            }
        }

        viewModel.getNoInternetDialog().observe(viewLifecycleOwner) { noInternet ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && noInternet != null) {
                showNoInternetError()
            }
        }

        viewModel.getHtmlData().observe(viewLifecycleOwner) { htmlData ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && htmlData != null) {
                // NO_WRAP gives a single base64 line with no line breaks, which loadData then
                // decodes because of the "base64" encoding argument. For example, "<p>" is sent as
                // "PHA+".
                val encodedHtml = Base64.encodeToString(htmlData.toByteArray(), Base64.NO_WRAP)
                webViewCli.loadData(encodedHtml, "text/html", "base64")
                // Agreement HTML switches the screen to the agree or do-not-agree button layout.
                showRejectionState()
            }
        }

        viewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && message != null && message.isNotEmpty()) {
                showSnackBar(message)
            }
        }

        viewModel.getLoadingState().observe(viewLifecycleOwner) { isLoading ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isLoading != null) {
                pbCli?.setVisibleWhen { isLoading }
            }
        }

        viewModel.getDeclineLetter().observe(viewLifecycleOwner) { letter ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && letter != null) {
                // The letter is encoded without padding and then passed through decodeBase64
                // before loadData is called with the "base64" encoding.
                val encodedData = Base64.encodeToString(letter.toByteArray(), Base64.NO_PADDING)
                webViewCli.loadData(decodeBase64(encodedData), "text/html", "base64")
                showDeclinedState()
            }
        }

        // Unlike the other observers, this one has no null check. Each emission while resumed
        // builds a share intent from the text and starts a new activity.
        viewModel.getDeclineLetterText().observe(viewLifecycleOwner) { text ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                val intent = CommonUtils.createShareIntent(text)
                startActivity(intent)
            }
        }

        viewModel.getErrorDialogState().observe(viewLifecycleOwner) { showContent ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && showContent != null) {
                // Only true changes the UI. A false value is ignored and leaves the current layout
                // in place.
                if (showContent) {
                    showAgreementContent()
                }
            }
        }
    }

    /**
     * Shows the agree and do-not-agree buttons and hides the declined close icon. tvOk's
     * visibility is not changed here.
     */
    private fun showRejectionState() {
        trackPageView(
            getString(R.string.subsub_category_credit_line_increase_agreement),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.subsub_category_credit_line_increase_agreement)
        )

        tvClicshead.setAccessibilityFocus()
        tvClicshead.text = getString(R.string.cli_rejection_header)
        tvDesc.text = getString(R.string.cli_rejection_desc)
        tvDoNotHaveConfirmation.visibility = View.VISIBLE
        tvHaveConfirmation.visibility = View.VISIBLE
        ivDeclinedClose.visibility = View.GONE
    }

    /**
     * The opposite of showRejectionState: it shows the close icon and tvOk, hides both consent
     * buttons, and sends a page view plus a screen action.
     */
    private fun showDeclinedState() {
        trackPageView(
            getString(R.string.sub_category_credit_line_increase_decline),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.page_name_credit_line_increase_decline)
        )

        trackScreenAction(R.string.ua_credit_line_increase_decline_letter)

        tvClicshead.setAccessibilityFocus()
        tvClicshead.text = getString(R.string.cli_declined_header)
        tvDesc.text = getString(R.string.cli_declined_desc)
        ivDeclinedClose.visibility = View.VISIBLE
        tvOk.visibility = View.VISIBLE
        tvHaveConfirmation.visibility = View.GONE
        tvDoNotHaveConfirmation.visibility = View.GONE
    }

    /**
     * Sends analytics for the modal and shows a two-action dialog on the host activity. Nothing is
     * shown if baseActivity is null.
     */
    private fun showDoNotAgreeModal(dialogData: ConfirmationDialogModel) {
        trackPageView(
            getString(R.string.sub_category_credit_line_increase_),
            getString(R.string.sub_sub_category_cli_do_not_agree_modal),
            getString(R.string.page_name_cli_do_not_agree_modal)
        )

        trackScreenAction(R.string.ua_credit_line_increase_esign_do_not_agree)

        baseActivity?.let { host ->
            TwoActionConfirmationDialog(
                TwoActionConfirmationDialog.create(baseActivityContext),
                host,
                dialogData,
                object : ValueListener {
                    // This is the "yes by mail" choice: it records the choice and finishes the
                    // host activity.
                    override fun onPositionChanged(position: Int) {
                        // Both callbacks check that the host is still alive, so a late dialog
                        // callback neither tracks nor finishes a destroyed activity.
                        if (host.isActivityAlive()) {
                            trackAgreeClick(
                                getString(R.string.sub_subcategory_cli_do_not_agree_modal),
                                getString(R.string.sub_subsub_category_yes_by_mail)
                            )
                            host.finish()
                        }
                    }

                    // The "go back" choice only records the click, and the activity stays open.
                    override fun onPositionReset(position: Int) {
                        if (host.isActivityAlive()) {
                            trackAgreeClick(
                                getString(R.string.sub_subcategory_cli_do_not_agree_modal),
                                getString(R.string.sub_subsub_category_go_back)
                            )
                        }
                    }
                }
            ).showDialog()
        }
    }

    private fun handleDismissClick() {
        activity?.finish()
    }

    private fun showAgreementContent() {
        // This guard stops the synthetic view lookups from running once the view is gone. It
        // replaces the scrolling letter and intro with the clClis panel and moves accessibility
        // focus to its continue button.
        if (isViewAttached()) {
            nsvContent.visibility = View.GONE
            clCliIntro?.visibility = View.GONE
            clClis?.visibility = View.VISIBLE
            (baseActivity as? CLIOfferActivity)?.setToolbarColor(R.color.default_background_color_f5)

            // In this panel, tvGoodNews closes the activity, just as tvOk does.
            tvGoodNews?.run { setOnClickListener { handleDismissClick() } }

            nsvContent?.hideFromAccessibility()
            tvClisContinue?.setAccessibilityFocus()
        }
    }

    /**
     * Sends a product action under the credit line increase category, using pageName as the page.
     * It does nothing if the fragment is detached or pageName is empty.
     */
    private fun trackAgreeClick(action: String, subAction: String) {
        context?.let {
            if (pageName.isNotEmpty()) {
                AnalyticsHelper.trackProductAction(
                    it,
                    getString(R.string.sub_category_credit_line_increase),
                    action,
                    subAction,
                    pageName
                )
            }
        }
    }

    /**
     * Sends a page state event with a fixed category and an empty sub-sub-subcategory. Like
     * trackAgreeClick, it needs both a context and a non-empty pageName.
     */
    private fun trackPageView(action: String, subAction: String, page: String) {
        context?.let {
            if (pageName.isNotEmpty()) {
                AnalyticsHelper.trackProductState(
                    it,
                    getString(R.string.category),
                    action,
                    subAction,
                    getString(R.string.sub_sub_subcategory_empty),
                    page,
                    pageName
                )
            }
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which are the only input to the consent
         * request and the consent submission.
         */
        fun newInstance(bundle: Bundle): CliApplicationLetterFragment {
            val fragment = CliApplicationLetterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
