/*
 * Shows a web page in a WebView and decides, link by link, whether a navigation stays in the view,
 * opens another app or screen, or closes the host activity. The view model takes the fragment
 * arguments and pushes back LiveData: a URL to load, or a URL with a redirect flag and a reference
 * URL, plus loading and error signals. The redirect flag and reference URL set by
 * loadUrlAndSetState drive the WebViewClient callbacks and handleUrl. Main-frame load errors set a
 * verification flag, which is checked once the page finishes in redirect mode. Error states
 * replace the WebView with a full-screen panel whose button finishes the activity.
 */
package com.raldevan.mobile.phase3.rewards.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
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

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels

import app.binding.WebViewFragmentBinding
import app.ui.callback.DismissListener
import app.logging.DebugLogger
import app.webview.ChatWebFragment

import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedemptionWebViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed

import com.urbanairship.UAirship

class RewardsRedemptionWebFragment :
    HiltRewardsRedemptionWebFragmentBase(),
    DismissListener {

    private val viewModel: RewardsRedemptionWebViewModel by viewModels()
    /**
     * Reference URL from the view model's triple; in redirect mode, URLs that
     * AppUtils.containsText matches against it stay inside the WebView.
     */
    private var currentUrl: String = String.getEmptyString()
    /**
     * Written by the two error callbacks and cleared on each loadUrlAndSetState; read only in
     * checkVerification.
     */
    private var verificationFailed = false
    /**
     * Switches the navigation policy in onPageStarted and handleUrl, and enables the verification
     * check in onPageFinished.
     */
    private var redirecting = false

    /**
     * Set to null in onDestroyView so the fragment does not hold views after they are destroyed;
     * every use goes through a null-safe call.
     */
    private var binding: WebViewFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two error panels call setHostBusy(true); this starts each new fragment with false.
        setHostBusy(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = WebViewFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupWebView()
    }

    /**
     * Back steps through the WebView's own history first, and only closes the activity when there
     * is no earlier page.
     */
    override fun onDismiss() {
        val hasBreadCrumbs = binding?.webview?.canGoBack() == true
        if (hasBreadCrumbs) {
            if (isViewAttached()) {
                binding?.webview?.goBack()
            }
        } else {
            activity?.finish()
        }
    }

    @SuppressLint
    private fun setupWebView() {
        // Arguments go to the view model before the client is attached, so URLs it posts later are
        // handled by the client set up below.
        viewModel.loadArguments(arguments)
        binding?.webview?.apply {
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(this, true)
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled(
                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
            )
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            // No cache, so each load fetches the page again.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            webViewClient = object : WebViewClient() {
                override fun onLoadResource(
                    view: WebView?,
                    url: String,
                ) {
                    if (url.equals("")) {
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(""),
                            )
                        startActivity(intent)
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideProgressBar()
                    if (redirecting) {
                        checkVerification()
                    }
                }

                // Outside redirect mode, an internal link closes the activity without calling
                // super or showing progress; in redirect mode every page is shown.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    if (redirecting) {
                        super.onPageStarted(view, url, favicon)
                        startProgress()
                    } else {
                        if (AppUtils.isInternalLink(url)) {
                            activity?.finish()
                        } else {
                            super.onPageStarted(view, url, favicon)
                            startProgress()
                        }
                    }
                }

                override fun onReceivedError(
                    webview: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(webview, request, error)
                    DebugLogger.logDebug("wander10x error", error?.description.toString())
                    // Verification counts as failed for any main-frame load error unless redirect
                    // mode is on and the current page URL contains "?PartnerId=" (case-insensitive).
                    // The flag is only acted on in onPageFinished.
                    if (request?.isForMainFrame == true) {
                        verificationFailed =
                            webview?.url?.contains("?PartnerId=", true) != true ||
                            !redirecting
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?,
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // Returns before logging when the view is detached, so late responses leave
                    // the flag unchanged.
                    if (!isViewAttached()) {
                        return
                    }
                    DebugLogger.logDebug("wander10x error", errorResponse.toString())
                    if (request?.isForMainFrame == true) {
                        verificationFailed =
                            view?.url?.contains("?PartnerId=", true) != true ||
                            !redirecting
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?,
                ): Boolean {
                    // Both overloads send the URL through handleUrl, so the deprecated and
                    // request-based paths behave the same.
                    return handleUrl(url.orEmpty())
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    return handleUrl(request?.url.toString())
                }
            }
            attachWebView(this)
        }
    }

    /**
     * Runs from onPageFinished only in redirect mode; nothing happens while the view is detached.
     */
    private fun checkVerification() {
        if (!isViewAttached()) {
            return
        }
        if (verificationFailed) {
            showVerificationFailedState()
        }
    }

    /**
     * Shown for any non-null tileVisibility value; the panel's texts and image are set here each
     * time.
     */
    private fun showUnavailableState() {
        binding?.let { binding ->
            setHostBusy(true)
            binding.waderUnAvailableView.container.visibility = View.VISIBLE
            binding.webview.visibility = View.GONE
            binding.waderUnAvailableView.imgError.setImageResource(R.drawable.ic_rewards_unavailable)
            binding.waderUnAvailableView.tvRewardsErrorHeader.text =
                getString(R.string.reward_unavailable_msg)
            binding.waderUnAvailableView.tvRewardsErrorDesc.text =
                getString(R.string.reward_unavailable_desc)
            binding.waderUnAvailableView.btnRewardsTryAgain.setOnClickListener {
                activity?.finish()
            }
        }
    }

    /**
     * Unlike showUnavailableState, this sets only the image and leaves the header and description
     * text as they are.
     */
    private fun showVerificationFailedState() {
        binding?.let { binding ->
            setHostBusy(true)
            binding.waderUnAvailableView.container.visibility = View.VISIBLE
            binding.webview.visibility = View.GONE
            binding.waderUnAvailableView.imgError.setImageResource(R.drawable.account_verification_fail)
            binding.waderUnAvailableView.btnRewardsTryAgain.setOnClickListener {
                activity?.finish()
            }
        }
    }

    // Returns true when the URL was handled here instead of by the WebView.
    private fun handleUrl(url: String): Boolean {
        // Outside redirect mode, an internal link closes the activity but still returns false, so
        // the WebView is not stopped from loading it.
        if (AppUtils.isInternalLink(url) && !redirecting) {
            activity?.finish()
            return false
        }
        if (redirecting) {
            // In redirect mode, a URL matched against currentUrl stays in the WebView; any other
            // URL is offered to an external app, and true is returned even if none resolves, so
            // the WebView never loads it.
            if (AppUtils.containsText(url, currentUrl) || !redirecting) {
                return false
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // A null result means no installed app handles the intent; skipping startActivity
            // avoids ActivityNotFoundException.
            if (intent.resolveActivity(UAirship.getPackageManager()) != null) {
                startActivity(intent)
            }
        } else {
            if (AppUtils.isPdfUrl(url)) {
                FragmentHelper.addFragmentToBackStack(
                    activity as AppCompatActivity,
                    R.id.flContainer,
                    ChatWebFragment.create(
                        Bundle().apply {
                            putString(
                                "URL",
                                "https://docs.google.com/viewer?embedded=true&url=${Uri.encode(url)}",
                            )
                        },
                    ),
                )
                // Returns false, so the WebView also continues with the PDF URL.
                return false
            } else if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(UAirship.getPackageManager()) != null) {
                    startActivity(intent)
                }
            } else {
                // Plain web links are loaded again explicitly with the progress bar showing, and
                // true cancels the original navigation.
                startProgress()
                if (isViewAttached()) {
                    binding?.webview?.loadUrl(url)
                }
            }
        }
        return true
    }

    private fun observeViewModel() {
        // Each observer is tied to the view lifecycle and ignores values unless isResumed passes
        // and the value is non-null.
        viewModel.loadingState().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) &&
                it.isNotNull()
            ) {
                val isDisplaying = it
                if (isDisplaying) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        viewModel.wanderLoadingState().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) &&
                it.isNotNull()
            ) {
                // Any non-null value shows the no-internet error; the value itself is not read.
                showNoInternetError()
            }
        }

        viewModel.getApiResponse().observe(viewLifecycleOwner) { res ->
            if (isResumed(viewLifecycleOwner) &&
                res != null
            ) {
                onErrorResponse(res)
            }
        }

        viewModel.getErrorMessage().observe(viewLifecycleOwner) { error ->
            if (isResumed(viewLifecycleOwner) &&
                error != null
            ) {
                onError(error)
            }
        }

        viewModel.errorVisibility().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) &&
                it.isNotNull()
            ) {
                // Only the presence of a value counts, so even false shows the failed state.
                showVerificationFailedState()
            }
        }

        viewModel.tileVisibility().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) &&
                it.isNotNull()
            ) {
                showUnavailableState()
            }
        }

        viewModel.getUrl().observe(viewLifecycleOwner) { data ->
            if (isResumed(viewLifecycleOwner) &&
                data.isNotNull()
            ) {
                // A plain load keeps the current redirect flag, reference URL and verification
                // flag.
                binding?.webview?.loadUrl(data)
            }
        }

        viewModel.getUrlAndFlag().observe(viewLifecycleOwner) { data ->
            if (isResumed(viewLifecycleOwner) &&
                data.isNotNull()
            ) {
                // The triple is (URL to load, redirect flag, reference URL).
                loadUrlAndSetState(data.first, data.second, data.third)
            }
        }
    }

    private fun loadUrlAndSetState(url: String, urlRedirect: Boolean, liveUrl: String) {
        // loadUrl only starts the load and its callbacks run later on the main thread, so they see
        // the fields set below.
        binding?.webview?.loadUrl(url)
        this.redirecting = urlRedirect
        currentUrl = liveUrl
        // A flag left from loads before this one must not fail the new page.
        verificationFailed = false
    }

    override fun startProgress() {
        // Both progress methods do nothing while the view is detached or the binding is null.
        if (isViewAttached()) {
            val progressBar = binding?.layoutProgressBar
            val progressView = if (binding != null && progressBar != null) progressBar.container else null
            progressView?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            val progressBar = binding?.layoutProgressBar
            val progressView = if (binding != null && progressBar != null) progressBar.container else null
            progressView?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which setupWebView hands to the view model.
         */
        fun newInstance(bundle: Bundle?): RewardsRedemptionWebFragment {
            val fragment = RewardsRedemptionWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
