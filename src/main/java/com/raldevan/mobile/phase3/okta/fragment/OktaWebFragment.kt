/*
 * Runs one Okta web flow inside a WebView, picked by the flow flag passed in the fragment's
 * arguments. On view creation, connectivity is pushed into the view model's loading LiveData, and
 * the WebView is set up. The view model is then asked for a URL pair: the first URL is loaded, and
 * the second is kept as the redirect that hands control back to OktaActivity. Load failures set a
 * shared error flag that is checked when the page finishes, and any failure path opens the
 * activity's error screen. Dismissing first walks back through the WebView history, then asks
 * before finishing the activity.
 */
package com.raldevan.mobile.phase3.okta.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import app.binding.OktaFragmentBinding
import app.dialog2.AppAlertDialog
import app.logging.FeatureFlags2
import app.ui.callback.DismissListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.okta.activity.OktaActivity
import com.raldevan.mobile.phase3.okta.viewModel.OktaViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isResumed

class OktaWebFragment : OktaFragmentThirdBase(), DismissListener {
    private var currentUrl: String? = null
    private var redirectUrl: String? = null
    /**
     * Set in initFromArguments; setupToolbarCategory and showExitDialog read it, so they need that
     * call to have run first.
     */
    private lateinit var oktaFeatureFlag: FeatureFlags2.OktaFlow
    /**
     * Written by the error callbacks, reset when a page starts loading, and read when the page
     * finishes, so it only reflects the current load.
     */
    private var hasError: Boolean = false
    /**
     * Null before onCreateView and after onDestroyView, which is why every use goes through a safe
     * call.
     */
    private var binding: OktaFragmentBinding? = null

    private val viewModel: OktaViewModel by viewModels()


    // The redirect URL hands control back to the activity; error URLs open the error screen.
    // The WebView always keeps loading the URL itself.
    private fun handleUrl(url: String): Boolean {
        return when {
            // Exact match only; while redirectUrl is null no URL can match, because url is never
            // null here.
            url == redirectUrl -> {
                (requireActivity() as? OktaActivity)?.goToOnboardingIfNeeded()
                false
            }
            // Prefix match, so any query or path after the intercept URL also opens the error
            // screen.
            url.startsWith(viewModel.errorInterceptEndingUrl) -> {
                showErrorDialog()
                false
            }
            else -> false
        }
    }

    private fun WebView.setupWebView() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, so the setting applies only to this
        // instance.
        cookieManager.setAcceptThirdPartyCookies(this, true)
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        // Skips the HTTP cache, so every page is fetched from the network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()
                showErrorIfFailed()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (viewModel.isNotBlankString(url)) {
                    showErrorDialog()
                } else {
                    super.onPageStarted(view, url, favicon)
                    hasError = false
                    startProgress()
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only records the failure; the dialog waits for onPageFinished, so a page reports
                // at most one error screen per finish.
                hasError = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                response: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, response)
                // HTTP errors that arrive after the view is gone are dropped rather than recorded.
                if (isViewAttached().not()) return
                hasError = true
            }

            // The String overload and the request overload both route through handleUrl, so either
            // callback path gets the same redirect and error handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUrl(url.orEmpty())
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request gives the text "null" here, which matches neither branch unless
                // one of the compared URLs is that same text.
                return handleUrl(request?.url.toString())
            }
        }
        attachWebView(this)
    }

    private fun showErrorIfFailed() {
        if (!isViewAttached()) return
        if (hasError) showErrorDialog()
    }

    private fun showErrorDialog() {
        (requireActivity() as? OktaActivity)?.openErrorScreen(
            ErrorModel(
                ErrorModel.Builder().setTitle(getString(R.string.sorry_something_went_wrong))
                    .setMessage(getString(R.string.we_are_fixing_this_issue))
            )
        )
    }

    private fun observeLoading() {
        connectionLiveData.observe(viewLifecycleOwner) { connected ->
            if (isResumed(viewLifecycleOwner))
                viewModel.getLoadingLiveData().value = connected
        }
        // Seeds the value at once so initFromArguments can read it; with no context the value is
        // null, and null is not false, so setup still proceeds.
        viewModel.getLoadingLiveData().value = context?.let { isConnected(it) }
    }

    private fun observeUrl() {
        viewModel.urlLiveString.observe(viewLifecycleOwner) {
            currentUrl = it.first
            redirectUrl = it.second
            if (currentUrl.isNullOrEmpty())
                showErrorDialog()
            else {
                // loadUrl returns Unit, so the elvis fires only when binding or webView is null,
                // and that case opens the error screen.
                binding?.webView?.loadUrl(currentUrl ?: return@observe) ?: showErrorDialog()
            }
        }
    }

    private fun initFromArguments() {
        // The cast throws if the "okta_feature" argument is missing or is not an OktaFlow.
        oktaFeatureFlag = arguments?.getSerializable("okta_feature") as FeatureFlags2.OktaFlow
        // Relies on observeLoading having run first; only an explicit false (offline) skips
        // WebView setup and URL loading.
        if (viewModel.getLoadingLiveData().value == false) showErrorDialog()
        else {
            setupToolbarCategory()
            binding?.webView?.setupWebView()
            viewModel.loadOktaUrls(oktaFeatureFlag)
        }
    }

    private fun setupToolbarCategory() {
        when (oktaFeatureFlag) {
            FeatureFlags2.OktaFlow.OKTA_SETUP_ACCOUNT -> {
                trackPageView(
                    getString(R.string.subsub_category_okta_setup_account),
                    getString(R.string.page_name_okta_setup_account)
                )
            }
            FeatureFlags2.OktaFlow.OKTA_FORGET_PASSWORD -> {
                trackPageView(
                    getString(R.string.subsub_category_okta_forgot_password),
                    getString(R.string.page_name_okta_forgot_password)
                )
            }
            FeatureFlags2.OktaFlow.OKTA_FORGET_USERNAME -> {
                trackPageView(
                    getString(R.string.subsub_category_okta_forgot_username),
                    getString(R.string.page_name_okta_forgot_username)
                )
            }
            else -> {}
        }
    }


    private fun trackPageView(subCategoryCode: String, pageName: String) {
        AnalyticsTracker.trackStateWithSubCategories(
            activity,
            getString(R.string.category),
            getString(R.string.sub_category_okta),
            subCategoryCode,
            getString(R.string.empty),
            pageName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OktaFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Stops any in-flight load before the binding reference is dropped.
        binding?.webView?.let(WebView::stopLoading)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLoading()
        initFromArguments()
        observeUrl()
    }

    companion object {
        private val TAG = OktaWebFragment::class.java.simpleName
        /**
         * The bundle should carry an OktaFlow under "okta_feature", because initFromArguments
         * casts it without a fallback.
         */
        fun newInstance(bundle: Bundle?): OktaWebFragment {
            val oktaWebFragment = OktaWebFragment()
            oktaWebFragment.arguments = bundle
            return oktaWebFragment
        }
    }

    override fun onDismiss() {
        // The back action goes back through WebView history first; the exit dialog appears only
        // when there is no history left.
        if (binding?.webView?.canGoBack() == true) {
            if (isViewAttached())
                binding?.webView?.goBack()

        } else {
            showExitDialog()
        }
    }

    private fun onDialogResult(result: Int) {
        // Only result 0 (the confirm button) finishes the activity; any other result leaves the
        // flow open.
        if (result == 0) {
            activity?.finish()
        }
    }

    fun showExitDialog() {
        val activity = activity ?: return
        val alertDialog = AppAlertDialog(
            activity, ::onDialogResult
        ).apply {
            showLeftButton()
            setCancelable(false)
            setAllCaps(false)
            setButtonText(getString(R.string.dialog_yes_close))
            setLeftButtonText(getString(R.string.cancel))
            // The title depends on the current flow, so this needs oktaFeatureFlag to be
            // initialised.
            setTitle(viewModel.getTitle(oktaFeatureFlag).resolve(activity))
            setMessage(getString(R.string.okta_setup_account_desc))
            bindViews()
            show()
        }
    }
}
