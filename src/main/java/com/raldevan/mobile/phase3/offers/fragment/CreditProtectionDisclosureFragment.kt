/*
 * Shows a web page or PDF in a WebView and handles sharing a chosen PDF file. onViewCreated runs
 * setupToolbar and then setupWebView, which works out the target URL from the arguments and stored
 * preferences, sets up cookies and WebView settings, and loads the page either directly or wrapped
 * in an embedded document viewer URL. The WebViewClient hides the progress layout when a page
 * finishes, and a blank result triggers at most one reload through reloadBlankPage. The presenter
 * created in setupWebView is used by requestDocument and cleared in onDestroyView.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings.LOAD_DEFAULT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.presenter.ReferAFriendPresenter
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.utils.ApiLogFileUtils
import app.document.DocumentPickerView
import app.document.DocumentStepView
import app.logging.AppPreferences
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class CreditProtectionDisclosureFragment : BaseWebFragment(), DocumentPickerView {
    private var loading = false
    /**
     * One-time guard for reloadBlankPage; nothing shown resets it, so each fragment instance
     * reloads a blank page at most once.
     */
    private var blankReloaded = false
    private var webUrl: String = ""
    /**
     * Stays null until setupWebView runs, so requestDocument called before then does nothing.
     */
    private var presenter: DocumentStepView? = null
    private val homeUrl = "https://www.bank.example/home.aspx"
    private val pdfViewerUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url="

    companion object Factory {
        fun newInstance(bundle: Bundle?): CreditProtectionDisclosureFragment {
            return CreditProtectionDisclosureFragment().apply {
                // The bundle is used as-is; the keys read from it are "ToolBar", "URL" and
                // "is_review_screen".
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_credit_protection_disclosure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.clearDocument()
        clearViewCache()
    }

    override fun startProgress() {
        // The attached check keeps late WebView callbacks, such as onPageFinished after teardown,
        // from touching views that are gone.
        if (isViewAttached()) {
            (findCachedView(ViewIds.progressLayout) as FrameLayout).visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            (findCachedView(ViewIds.progressLayout) as FrameLayout).visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        (getBaseActivity() as? WebActivityNew)?.let {
            // Only an explicit true hides the share icon; missing arguments or a false flag show
            // it.
            if (arguments?.getBoolean("is_review_screen") == true)
                it.updateShareIcon(View.GONE)
            else
                it.updateShareIcon(View.VISIBLE)
        }
        showHostMessage(arguments?.getString("ToolBar"), "")
    }


    @SuppressLint("JavascriptInterface")
    private fun setupWebView() {

        // Requires arguments with a non-null "ToolBar" entry, otherwise this throws; toolbar
        // titles containing the chat string skip the progress layout.
        var isChatScreen = requireArguments().getString("ToolBar")!!.contains(getString(R.string.chat))
        if (!isChatScreen) {
            startProgress()
        }
        presenter = ReferAFriendPresenter(app, this)
        webUrl = arguments?.getString("URL").toString()
        if (TextUtils.isEmpty(webUrl))
            webUrl = AppPreferences.getString("WebsiteHomeUrl")
        else if (AppPreferences.getString("WebsiteHomeUrl") != null && !AppPreferences.getBoolean("is_web_url_prefix_not_needed"))
            webUrl = AppPreferences.getString("WebsiteHomeUrl") + webUrl
        else if (AppPreferences.getBoolean("is_web_url_prefix_not_needed"))
            AppPreferences.putBoolean("is_web_url_prefix_not_needed", false)
        else
            webUrl = homeUrl

        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        // Third-party cookies are accepted for this WebView only, alongside normal cookies.
        cm.setAcceptThirdPartyCookies(findCachedView(ViewIds.webView) as WebView?, true)

        (findCachedView(ViewIds.webView) as WebView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgressBar()
                // Zero content height, or an empty or missing title, counts as a failed render,
                // and the same URL is reloaded once.
                if (view?.contentHeight == 0) {
                    // Zero content height goes straight to the reload guard without checking the
                    // title.
                    reloadBlankPage(view)
                } else {
                    if (view?.title != null) {
                        if (view.title == "") {
                            reloadBlankPage(view)
                            return
                        }
                        // On a page that rendered, this script hides the first element matching
                        // one set of class names and sets another element's width to zero.
                        view.loadUrl("javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0].setAttribute('style','width:0px');})()")
                    } else reloadBlankPage(view)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loading = true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
            }
        }

        // The WebView is handed to the base class before its settings are changed and before any
        // URL is loaded.
        attachWebView(findCachedView(ViewIds.webView) as WebView)
        (findCachedView(ViewIds.webView) as WebView).settings.javaScriptEnabled = true
        (findCachedView(ViewIds.webView) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (findCachedView(ViewIds.webView) as WebView).settings.domStorageEnabled = true
        (findCachedView(ViewIds.webView) as WebView).settings.cacheMode = LOAD_DEFAULT
        (findCachedView(ViewIds.webView) as WebView).contentDescription = "application/pdf"

        (findCachedView(ViewIds.webView) as WebView).settings.builtInZoomControls = false

        // Disable pinch zoom in the WebView
        (findCachedView(ViewIds.webView) as WebView).settings.setSupportZoom(false)
        (findCachedView(ViewIds.webView) as WebView).settings.setDisplayZoomControls(false)
        (findCachedView(ViewIds.webView) as WebView).settings.loadWithOverviewMode = true
        (findCachedView(ViewIds.webView) as WebView).settings.useWideViewPort = false
        (findCachedView(ViewIds.webView) as WebView).settings.defaultTextEncodingName = "utf-8"
        var encodedUrl: String
        try {
            encodedUrl = URLEncoder.encode(webUrl, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            encodedUrl = ""
        }
        // Review screens load the resolved URL unencoded; every other screen goes through the
        // document viewer.
        if (arguments?.getBoolean("is_review_screen") == true) {
            (findCachedView(ViewIds.webView) as WebView).loadUrl(webUrl)
        } else {
            val url = pdfViewerUrl + encodedUrl
            (findCachedView(ViewIds.webView) as WebView).loadUrl(url)
        }
    }

    /**
     * Builds a send intent for the file with the PDF MIME type and offers it in a chooser;
     * exceptions from starting the chooser are caught here.
     */
    override fun showSelectedFile(filePath: File) {
        activity?.let { activity ->
            val shareIntent = ApiLogFileUtils.createSendIntentForFile(activity, filePath, "application/pdf")
            try {
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_pdf_file)))
            } catch (e: Exception) {

            }

        }
    }

    // A blank finish is reloaded once; a further blank finish is left as it is.
    private fun reloadBlankPage(view: WebView?) {
        if (!blankReloaded) {
            blankReloaded = true
            // Reloads whatever URL the view currently reports, which can differ from the webUrl
            // that was first loaded.
            view?.loadUrl(view.url.toString())
        }
    }

    fun requestDocument() {
        // Passes the URL resolved in setupWebView, including any prefix that was added, not the
        // raw argument.
        val presenterName = webUrl
        presenter?.showDocumentName(presenterName)
    }

}
