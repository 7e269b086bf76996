/*
 * Runs a bill pay and insurance web screen that switches one layout between a status panel
 * (loader, unavailable or error) and a WebView. onViewCreated calls setUpViews, which registers
 * LiveData observers and then gives the fragment arguments to the view model, whose emissions
 * drive the rest. An INSURANCE_PRODUCT emission checks two feature flags and either shows the
 * loader, configures the WebView and calls initFromBundle, or shows the unavailable panel.
 * updateScreenState maps integer keys to panels. Every page finish calls it with key 0, which
 * reveals the page unless hasError was set by a main-frame failure. The WebView client also
 * intercepts exit, mailto and tel links.
 */
package com.raldevan.mobile.phase3.webviewscreen.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.webviewscreen.viewmodel.BillPayWebViewModel
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibleWhen
import app.logging.DebugLogger
import app.binding.SaveInsuranceWebViewBinding
import app.dialog3.ConfirmationDialogModel
import app.dialog2.TwoActionConfirmationDialog
import app.ui.callback.DismissListener
import chooser.FileChooserClient
import insurance.InsuranceEvent
import insurance.InsuranceProductType

/**
 * Through DismissListener, onDismiss goes back one step in the WebView history when it can, and
 * otherwise closes the activity with RESULT_OK.
 */
class BillPayWebFragment : HiltWebViewScreenFragment(), DismissListener {

    companion object {

        fun newInstance(bundle: Bundle?): BillPayWebFragment {
            // The bundle becomes the arguments as given, so a null bundle means loadArguments and
            // initFromBundle later receive null.
            return BillPayWebFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment itself.
     */
    private val viewModel: BillPayWebViewModel by viewModels()
    /**
     * Only ever set to true, on the default branch of updateScreenState; nothing here resets it.
     */
    private var isInsuranceFlow = false
    /**
     * Kept in a field so onActivityResult can hand results back to the file chooser.
     */
    private var chromeClient: FileChooserClient? = null
    /**
     * Set by main-frame load failures and by showBillboardNotAvailable, and never cleared here, so
     * once it is set every later page finish shows the error panel again.
     */
    private var hasError = false
    private var logTag = "papaya error"

    private var _binding: SaveInsuranceWebViewBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * callbacks that arrive after the view is destroyed do nothing.
     */
    private val binding: SaveInsuranceWebViewBinding? get() = _binding

    /**
     * Observers are registered before the arguments reach the view model. setStringValue gives the
     * view model a lambda that resolves string resource IDs through this fragment.
     */
    private fun setUpViews() {
        observeBannerFlags()
        observeViewModel()
        viewModel.loadArguments(arguments)
        viewModel.setStringValue {
            getString(it)
        }
        // All three panel buttons end the screen the same way: RESULT_OK, then finish.
        binding?.papayaLoader?.btnOk?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        binding?.papayaLoader?.ivCloseBillPay?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
        binding?.papayaLoader?.btnReturnToDashboard?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        chromeClient = FileChooserClient(activity)
        // Does nothing if the view is already gone, and then the clients are never installed.
        binding?.webview?.run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            webChromeClient = chromeClient
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Called with no key, so it takes the default branch, which marks the
                    // insurance flow and calls handleReturnedState.
                    updateScreenState()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    DebugLogger.logDebug("BillPayWebFragment", url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // This overload also fires for failed subresources, but only a main page
                    // failure switches to the error panel.
                    super.onReceivedError(view, request, error)
                    DebugLogger.logDebug(logTag, error?.description.toString())
                    if (request?.isForMainFrame == true) {
                        hasError = true
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Unlike onReceivedError, an HTTP error that arrives after the view is gone
                    // does not set hasError; a failed subresource does not set it either.
                    if (isViewAttached.not()) return
                    DebugLogger.logDebug(logTag, errorResponse.toString())
                    if (request?.isForMainFrame == true) {
                        hasError = true
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A null request makes url the string "null", which matches no branch and
                    // falls through to the default handling.
                    val url = request?.url.toString()
                    // The exit marker counts anywhere in the URL, including its query; mail and
                    // phone links match only by their scheme prefix. Returning true stops the
                    // WebView from loading the URL itself.
                    return if (url.contains("exit-billpay-sdk")) {
                        // Sets RESULT_OK before finishing, like the panel buttons. If the fragment
                        // is detached, true is still returned and nothing happens.
                        activity?.let {
                            it.setResult(Activity.RESULT_OK)
                            it.finish()
                        }
                        true
                    } else if (url.startsWith("mailto:")) {
                        // The "mailto:" prefix is stripped, but a query stays attached:
                        // "mailto:<addr>?subject=Hi" becomes "<addr>?subject=Hi".
                        val mail = url.removePrefix("mailto:")
                        viewModel.sendEmail(mail)
                        true
                    } else if (url.startsWith("tel:")) {
                        val number = url.removePrefix("tel:")
                        // The number is everything after "tel:", so "tel:555-0100" passes
                        // "555-0100".
                        startPhoneCall(number)
                        true
                    } else {
                        // The default WebViewClient returns false, so the WebView loads every
                        // other URL itself.
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
            attachWebView(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the file chooser finish its pending selection. If setUpWebView never ran,
        // chromeClient is null and the result is dropped.
        chromeClient?.onActivityResult(requestCode, resultCode, data)
    }

    private fun observeBannerFlags() {
        connectionLiveData.observe(viewLifecycleOwner) {
            // Connectivity changes reach clickableLiveData only while isResumed holds.
            if (isResumed(viewLifecycleOwner)) {
                viewModel.clickableLiveData.value = it
            }
        }
        // Seeds the current connectivity right away rather than waiting for the first change. If
        // there is no context, null is stored.
        viewModel.clickableLiveData.value = context?.isConnected()
    }

    private fun launchIntent(intent: Intent) = startActivity(intent)

    private fun observeViewModel() {
        // Each observer below returns early when isResumed(this) is false, so those emissions are
        // skipped rather than queued.
        viewModel.observeProductType().observe(viewLifecycleOwner) {
            if (isResumed(this).not()) return@observe
            // Only INSURANCE_PRODUCT starts the flow; every other product type is ignored.
            if (it == InsuranceProductType.INSURANCE_PRODUCT) {
                startInsuranceFlow()
            }
        }
        viewModel.observeIntent().observe(viewLifecycleOwner) {
            if (isResumed(this).not()) return@observe
            launchIntent(it)
        }
        viewModel.observeDialog().observe(viewLifecycleOwner) {
            if (isResumed(this).not()) return@observe
            showDialog(it)
        }
        viewModel.observeVisible().observe(viewLifecycleOwner) {
            if (isResumed(this).not()) return@observe
            // The emitted value is not read; any emission shows the error panel.
            showFallbackState()
        }
        viewModel.observeSpeedBump().observe(viewLifecycleOwner) {
            if (isResumed(this).not()) return@observe
            // Finishes without setting a result, unlike the exit link and the panel buttons.
            closeScreen()
        }
        viewModel.observeUrl().observe(viewLifecycleOwner) { url ->
            if (isResumed(this).not() || url.isNotNull().not()) return@observe
            loadUrl(url)
        }
        viewModel.observeEvent().observe(viewLifecycleOwner) {
            if (isResumed(this).not() || it.isNotNull().not()) return@observe
            // The two click events record analytics actions. The error, loading and not-available
            // handlers only record analytics states and change no views.
            when (it) {
                InsuranceEvent.INSURANCE_PRODUCT_POSITIVE_CLICK -> {
                    trackContinueClick()
                }
                InsuranceEvent.INSURANCE_PRODUCT_NEGATIVE_CLICK -> {
                    trackCancelClick()
                }
                InsuranceEvent.INSURANCE_PRODUCT_ERROR -> {
                    showErrorDialog()
                }
                InsuranceEvent.INSURANCE_LOADING -> {
                    showTransitionDialog()
                }
                InsuranceEvent.INSURANCE_BILL_BOARD_NOT_AVAILABLE -> {
                    showUnavailableDialog()
                }
                else -> Unit
            }
        }
    }

    private fun showDialog(dialogModel: ConfirmationDialogModel) {
        try {
            activity?.let {
                // The view model is passed in alongside the dialog model.
                val twoButtonDialog = TwoActionConfirmationDialog(
                    TwoActionConfirmationDialog.create(baseActivityContext),
                    it,
                    dialogModel,
                    viewModel
                )
                // The dialog is shown only while the activity is neither destroyed nor finishing.
                // Any exception from building or showing it is caught and ignored.
                if (it.isDestroyed.not() && it.isFinishing.not()) {
                    twoButtonDialog.showDialog()
                }
            }
        } catch (exception: Exception) {
        }
    }

    private fun startInsuranceFlow() {
        val isInsuranceBannerEnabled =
            ApptimizeFlags.isFeatureFlagOn("insurance_banner_flag")
        // Both flags must be on. For example, with the banner flag on and the available-status
        // flag off, key 2 shows the unavailable panel and no WebView is set up.
        if (isInsuranceBannerEnabled &&
            ApptimizeFlags.isFeatureFlagOn("insurance_available_status_flag")
        ) {
            // The loader is shown first, and the WebView clients are installed before
            // initFromBundle, so a URL the view model emits afterwards loads with those clients
            // attached.
            updateScreenState(1)
            setUpWebView()
            viewModel.initFromBundle(arguments)
        } else {
            updateScreenState(2)
        }
    }

    private fun showFallbackState() = updateScreenState(3)

    private fun handleReturnedState() {
        // A main-frame failure during the load takes priority and shows the error panel instead of
        // the page.
        if (hasError) {
            updateScreenState(3)
            return
        }
        // This is reached only from the default branch after isInsuranceFlow was set, so this
        // block always runs.
        if (isInsuranceFlow) {
            (activity as? WebActivityNew)?.let {
                if (viewModel.isInsuranceProduct()) {
                    showAlertDialog(
                        getString(R.string.category),
                        getString(R.string.category_insurance_product_webview),
                        getString(R.string.empty),
                        getString(R.string.empty),
                        getString(
                            R.string.category_insurance_product_webview
                        )
                    )
                    it.focusAccessibilityField()
                } else {
                    it.hideTopBanner()
                }
            }
            binding?.run {
                // Because isInsuranceFlow is true here, the status panel is hidden and the WebView
                // shown.
                papayaLoader.containerLayout.setVisibleWhen { isInsuranceFlow.not() }
                webview.setVisibleWhen { isInsuranceFlow }
            }
        }
    }

    private fun showUnavailableDialog() {
        // This handler and the next two send the same argument pattern and differ only in the
        // state string resource.
        AnalyticsHelper
            .trackStateWithSubCategories(
                app,
                getString(R.string.category),
                getString(R.string.category_insurance_product_unavailable),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(
                    R.string.category_insurance_product_unavailable
                )
            )
    }

    private fun showTransitionDialog() {
        AnalyticsHelper
            .trackStateWithSubCategories(
                app,
                getString(R.string.category),
                getString(R.string.category_insurance_product_transition),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(R.string.category_insurance_product_transition)
            )
    }

    private fun showErrorDialog() {
        AnalyticsHelper
            .trackStateWithSubCategories(
                app,
                getString(R.string.category),
                getString(R.string.category_insurance_product_error),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(R.string.category_insurance_product_error)
            )
    }

    private fun trackCancelClick() {
        // This one and trackContinueClick differ only in the clicked label.
        AnalyticsHelper
            .trackAction(
                app,
                getString(R.string.sub_category_insurance_product),
                getString(R.string.sub_sub_category_clicked_cancel),
                getString(R.string.empty)
            )
    }

    private fun trackContinueClick() {
        AnalyticsHelper
            .trackAction(
                app,
                getString(R.string.sub_category_insurance_product),
                getString(R.string.sub_sub_category_clicked_continue),
                getString(R.string.empty)
            )
    }

    private fun loadUrl(url: String) {
        // Ignored if the view has already been destroyed.
        binding?.webview?.loadUrl(url)
    }

    private fun showBillboardNotAvailable() {

        // Setting hasError means any later page finish routes back to this panel.
        hasError = true
        binding?.run {
            papayaLoader.containerLayout.visibility = View.VISIBLE
            webview.visibility = View.GONE
            papayaLoader.tvLoaderDisclaimer.visibility = View.VISIBLE
            // The close icon is hidden on this panel, so only the buttons below can leave the
            // screen.
            papayaLoader.ivCloseBillPay.visibility = View.GONE
        }
        (activity as? WebActivityNew)?.hideTopBanner()
        val insuranceError = viewModel.getInsuranceErrorModel()
        binding?.papayaLoader?.run {
            ivBillPayLoader.setImageDrawable(
                context?.let {
                    // If the fragment has no context, a null drawable is set and the image is
                    // cleared.
                    ContextCompat.getDrawable(it, insuranceError.imageRes)
                }
            )
            tvLoaderDisclaimer.setText(insuranceError.description)
            tvLoaderMessage.setText(insuranceError.title)
            btnOk.setText(insuranceError.buttonTitle)
            // Exactly one of the two exit buttons is visible; both set RESULT_OK and finish.
            if (insuranceError.shouldShowReturnToDashboardButton) {
                btnReturnToDashboard.visibility = View.VISIBLE
                btnOk.visibility = View.GONE
            } else {
                btnReturnToDashboard.visibility = View.GONE
                btnOk.visibility = View.VISIBLE
            }
        }
    }

    // 1: loading, 2: billboard not available, 3: billboard error, otherwise the page has finished loading
    private fun updateScreenState(key: Int = 0) {
        // The default key 0 is the page-finished case. For example, onPageFinished passes 0 and
        // reaches the else branch. Nothing happens at all if the view is not attached.
        if (isViewAttached.not()) return
        when (key) {
            1 -> showLottieState()
            2 -> showBillboardUnavailable()
            3 -> {
                DebugLogger.logDebug(logTag, "billboard error")
                showBillboardNotAvailable()
            }
            else -> {
                isInsuranceFlow = true
                handleReturnedState()
            }
        }
    }

    private fun showLottieState() {
        binding?.run {
            papayaLoader.containerLayout.visibility = View.VISIBLE
            webview.visibility = View.GONE
            papayaLoader.btnOk.visibility = View.GONE
            papayaLoader.tvLoaderDisclaimer.visibility = View.GONE
            papayaLoader.ivCloseBillPay.visibility = View.VISIBLE
        }
        // The triple holds a resource, a description resource and a flag. When the flag is true
        // the resource goes to setAnimation; otherwise it is resolved as a drawable.
        val loadingState = viewModel.getLoadingState()
        val drawable = loadingState.first
        val description = loadingState.second
        val isLottie = loadingState.third
        if (isLottie) {
            binding?.papayaLoader?.ivBillPayLoader?.setAnimation(drawable)
        } else {
            binding?.papayaLoader?.ivBillPayLoader?.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        drawable
                    )
                }
            )
        }
        (activity as? WebActivityNew)?.hideTopBanner()
        binding?.papayaLoader?.tvLoaderMessage?.setText(description)
    }

    private fun showBillboardUnavailable() {
        // Unlike the error panel, this one leaves hasError unset and does not change the
        // return-to-dashboard button.
        binding?.run {
            papayaLoader.containerLayout.visibility = View.VISIBLE
            webview.visibility = View.GONE
            papayaLoader.btnOk.visibility = View.VISIBLE
            papayaLoader.tvLoaderDisclaimer.visibility = View.VISIBLE
            papayaLoader.ivCloseBillPay.visibility = View.GONE
        }
        val insuranceUnavailable = viewModel.getInsuranceUnavailableModel()
        binding?.papayaLoader?.run {
            ivBillPayLoader.setImageResource(insuranceUnavailable.imageRes)
            tvLoaderDisclaimer.setText(insuranceUnavailable.description)
            tvLoaderMessage.setText(insuranceUnavailable.title)
            btnOk.setText(insuranceUnavailable.buttonTitle)
        }
        (activity as? WebActivityNew)?.hideTopBanner()
    }

    fun closeScreen() {
        // Finishes without setting a result.
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated with attachToParent false because the fragment framework adds
        // the returned root to the container.
        _binding = SaveInsuranceWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    override fun onDestroyView() {
        try {
            // Loading is stopped before the binding is released. Any exception is ignored so
            // teardown still completes.
            binding?.webview?.stopLoading()
        } catch (e: Exception) {
        }
        // The binding is cleared before super.onDestroyView, so later callbacks see a null
        // binding.
        _binding = null
        super.onDestroyView()
    }

    override fun onDismiss() {
        // Walks back through the page history first; the activity closes only when there is no
        // history left.
        if (binding?.webview?.canGoBack() == true) {
            binding?.webview?.goBack()
        } else {
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                it.finish()
            }
        }
    }
}
