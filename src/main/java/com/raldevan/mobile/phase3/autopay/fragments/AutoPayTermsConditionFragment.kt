/*
 * Shows the auto-pay terms and conditions in a WebView. When the view is created, it subscribes to
 * the view model's connectivity, loading, error and terms data, then sets up the WebView and asks
 * the view model for the terms. Any non-null string that arrives through termsUrl is rendered as
 * inline HTML. The binding exists only between onCreateView and onDestroyView, so every view
 * access goes through a null-safe call.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayTermsConditionViewModel
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.WebViewFragmentBinding

class AutoPayTermsConditionFragment : BaseAutoPayTermsConditionFragment() {

    companion object {
        /**
         * The bundle becomes the fragment arguments, from which the "ToolBar" and "URL" keys are
         * read later.
         */
        fun newInstance(data: Bundle?) =
            AutoPayTermsConditionFragment().apply {
                arguments = data
            }
    }

    private val viewModel: AutoPayTermsConditionViewModel by viewModels()

    private var _binding: WebViewFragmentBinding? = null
    private val binding get() = _binding

    // Set once the WebView reports that a page started loading
    private var isPageStarted = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = WebViewFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the binding before super releases the view hierarchy while the fragment
        // instance itself may live on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLoadingState()
        observeUrl()
        setupWebView()
    }


    private fun loadHtml(rawHtml: String) {
        // A null base URL and history URL mean the string is rendered as a standalone document
        // rather than fetched.
        binding?.webview?.loadDataWithBaseURL(null, rawHtml, "text/html", "UTF-8", null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val bundle = arguments
        // The Kotlin nullable equals returns false when the argument is missing, so a null bundle
        // or absent key still starts the progress overlay; only an exact match with the chat
        // string skips it.
        if (!bundle?.getString("ToolBar").equals(getString(R.string.chat))) {
            startProgress()
        }
        binding?.webview?.apply {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(this, true)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // isAdded guards getString, which needs an attached context once the callback
                    // arrives late.
                    if (isAdded) {
                        if (!arguments?.getString("ToolBar").equals(getString(R.string.chat))) {
                            hideProgressBar()
                        }
                    }
                    // If onPageStarted never fired before this finish, the "URL" argument is
                    // loaded instead, falling back to String.empty() when that key is absent.
                    if (!isPageStarted) {
                        view?.loadUrl(arguments?.getString("URL") ?: String.empty())
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    isPageStarted = true
                }
            }
            // Passes the configured WebView to the base class before its settings are changed.
            attachWebView(this)
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true

            // Always load from the network, never from the cache
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            // Loads the cached terms, or requests them; offline, the no-internet error shows.
            viewModel.loadTermsAndConditionUrl {
                showNoInternetError()
            }
        }
    }

    /**
     * Forwards connectivity changes to the view model and sets the current connection state.
     */
    private fun observeLoadingState() {
        connectionLiveData.observe(viewLifecycleOwner) { isOnline ->
            if (viewLifecycleOwner.isResumed()) {
                // Updates from the observer are applied only while the view is resumed.
                viewModel.inFlight.value = isOnline
            }
        }
        // Seeds the current state right away; this is null when the fragment has no context.
        viewModel.inFlight.value = context?.isConnected()
    }

    private fun observeUrl() {
        with(viewModel) {
            // Loading and error observers are registered before the terms observer, so progress
            // and error handling are already in place when content arrives.
            observeViewModel(this)
            termsUrl.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                    loadHtml(it)
                }
            }
        }
    }

    private fun observeViewModel(viewModel: AutoPayTermsConditionViewModel) {
        with(viewModel) {
            // A null value is ignored; true shows the overlay and false hides it.
            isLoading.observe(viewLifecycleOwner) { shouldStart ->
                if (viewLifecycleOwner.isResumed() && shouldStart.isNotNull()) {
                    if (shouldStart) {
                        startProgress()
                    } else {
                        hideProgressBar()
                    }
                }
            }

            response.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it != null) {
                    onErrorResponse(it)
                }
            }

            message.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it != null) {
                    onError(it)
                }
            }
        }
    }

    /**
     * Both progress methods change visibility only when isViewAttached allows it; GONE also
     * removes the overlay from the layout.
     */
    override fun startProgress() {
        if (isViewAttached()) {
            binding?.layoutProgressBar?.container?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            binding?.layoutProgressBar?.container?.visibility = View.GONE
        }
    }
}
