/*
 * Shows a bottom sheet that loads the address passed under "URL" into a WebView, with a progress
 * overlay that stays up until the page finishes or fails. On view creation it reads the product
 * dimension string from ObjectCache, configures the WebView, records a page view and registers a
 * listener that opens the sheet fully expanded once shown. The product dimension must be loaded
 * before either analytics call, since both send it. Each time the view is destroyed, by the close
 * button or otherwise, a done-click event is recorded.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.binding.ElectronicConsentBottomSheetBinding
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

class ElectronicDisclosureFragment :
    BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and does
     * nothing outside that window.
     */
    private var binding: ElectronicConsentBottomSheetBinding? = null

    /**
     * Stays empty when the cache has no "PRODUCT_DIMENSION" entry; both analytics calls send it as
     * given.
     */
    private var productDimension : String = ""

    companion object {

        /**
         * setupWebView reads the page address from these args under the key "URL".
         */
        fun newInstance(args: Bundle): ElectronicDisclosureFragment {
            val fragment = ElectronicDisclosureFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate because a DialogFragment style takes effect only if set before its
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.ESignBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ElectronicConsentBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Runs before the binding is cleared; it needs only a context, so it still fires if the
        // view never inflated.
        trackDoneClick()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the page view tracked below carries the cached dimension.
        loadProductDimension()

        setupWebView()

        trackPageView()

        // A dialog fragment creates its dialog before its view, so dialog is normally non-null
        // here and the listener can be attached.
        setupBottomSheetListener()

        binding?.tvClose?.setOnSingleClickListener {
            dismiss()
        }
    }

    private fun trackDoneClick() {
        context?.let { ctx ->
            AnalyticsEventHelper.trackMultipleAccountEvent(
                ctx,
                getString(R.string.sub_subcategory_electronic_communication_disclosure),
                getString(R.string.sub_sub_sub_category_clicked_done),
                productDimension
            )
        }
    }

    private fun trackPageView() {
        context?.let { ctx ->
            AnalyticsHelper.trackProductStateWithData(
                ctx,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_sub_category_electronic_communication_disclosure),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_electronic_communication_disclosure),
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    private fun loadProductDimension(){
        // A missing entry leaves the field unchanged; a cached value that is not a String makes
        // the unchecked cast throw.
        ObjectCache.getInstance()
            .get("PRODUCT_DIMENSION")?.let { pd ->
                productDimension = pd as String
            }
    }

    private fun setupWebView() {
        // The overlay is hidden only by onPageFinished or onReceivedError below.
        showProgressBar()

        // Setup cookie handling
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Without a binding, no client, settings or load are applied.
            binding?.consentWebView?.let { webView ->
                setAcceptThirdPartyCookies(webView, true)

                // Setup WebViewClient
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(
                        view: WebView?, url: String?, favicon: Bitmap?
                    ) {
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Hide the progress bar shortly after the page has finished loading
                        Handler(Looper.getMainLooper()).postDelayed({
                            hideProgressBar()
                        }, 400)
                    }

                    // This callback also fires for failed subresources, so one broken resource
                    // shows a snackbar and hides the overlay even if the main page loads.
                    override fun onReceivedError(
                        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        error?.description?.let { description ->
                            showSnackbar(description.toString())
                        }
                        hideProgressBar()
                    }
                }

                // If no "URL" argument was given, nothing is loaded.
                val url = arguments?.getString("URL")

                // Configure WebSettings
                webView.settings.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    domStorageEnabled = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    loadWithOverviewMode = true
                    useWideViewPort = false
                    defaultTextEncodingName = "utf-8"
                }

                webView.contentDescription = "application/pdf"
                url?.let { safeUrl ->
                    webView.loadUrl(safeUrl)
                }
            }
        }
    }

    private fun setupBottomSheetListener() {
        // The sheet container exists and has a measured height only once the dialog is shown, so
        // configuration waits for this event.
        dialog?.setOnShowListener { dialog ->
            configureBottomSheet(dialog)
        }
    }

    private fun configureBottomSheet(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).apply {
            setTitle("\u00a0")
            setCanceledOnTouchOutside(true)

            // Unchecked cast; it throws if the Material sheet container is not found.
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // Using the measured height as the peek height keeps the sheet at full height when
                // it collapses, while isHideable still lets a downward drag dismiss it.
                peekHeight = bottomSheet.height
                isHideable = true
            }
        }
    }



    private fun hideProgressBar() {
        if (isActivityActive())
            binding?.layoutProgressBar?.container?.visibility = View.GONE
    }

    /**
     * False when the fragment is detached or its activity is finishing, so late WebView callbacks
     * do not touch the views.
     */
    private fun isActivityActive(): Boolean {
        val activity: Activity? = activity
        return if (activity == null || !isAdded) {
            false
        } else {
            !activity.isFinishing
        }
    }


    private fun showProgressBar() {
        if (isActivityActive())
            binding?.layoutProgressBar?.container?.visibility = View.VISIBLE
    }

    fun showSnackbar(message: String?) {
        message?.let {
            // Anchors to the dialog window's decor view so the snackbar shows over the sheet; a
            // null message or missing window shows nothing.
            dialog?.window?.decorView?.let { targetView ->
                Snackbar.make(targetView, message, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

}
