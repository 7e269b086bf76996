/*
 * Shows web content in a WebView that is set up in onViewCreated, and hands the fragment arguments
 * to a DocumentStatementTermsWebPresenter (built in onCreate) only after the WebView is ready.
 * Through the CardSelectionView methods, showCardType loads an HTML string, startProgress and
 * hideProgressBar toggle the progress container, showEmptyState sets up the host's share icon, and
 * showCardNumber offers a PDF through a share chooser. A WebViewClient records whether a page has
 * started and hides the progress container when a page finishes. Views are cached per view and
 * cleared in onDestroyView.
 */
package app.statements.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.documentstatements.presenter.DocumentStatementTermsWebPresenter
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.utils.ApiLogFileUtils
import scheduledpayment.view.CardSelectionView
import scheduledpayment.view.PaymentFlowView

class WebViewFragment : BaseWebFragment(), CardSelectionView {

    /**
     * Becomes true at the first onPageStarted; no code here sets it back to false.
     */
    private var pageLoaded = false
    private var presenter: PaymentFlowView? = null

    /**
     * Loads the string as HTML with a null base URL (about:blank); a null string loads an empty
     * page.
     */
    override fun showCardType(htmlData: String?) {
        (findCachedView(ViewIds.webView) as WebView).loadDataWithBaseURL(null, htmlData.orEmpty(), "text/html", "UTF-8", null)
    }

    // Views already looked up by id
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Acts only while the view is attached, and the safe-call chain makes it a no-op if either
     * layout is missing; hideProgressBar follows the same rules.
     */
    override fun startProgress() {
        if (isViewAttached()) {
            findCachedView(ViewIds.loadingLayout)?.findViewById<FrameLayout>(ViewIds.progressContainer)?.visibility = View.VISIBLE
        }
    }

    override fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    fun retryLoad() {
        presenter?.showLoading()
    }

    override fun showEmptyState() {
        // The host must be a WebActivityNew, because the cast is unchecked.
        activity?.let {
            (it as WebActivityNew).setupShareIcon()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DocumentStatementTermsWebPresenter(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.hideLoading()
        clearViewCache()
    }

    @SuppressLint
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cookies, including third-party cookies for this WebView, are accepted before any page is
        // loaded.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(findCachedView(ViewIds.webView) as WebView, true)
        }
        (findCachedView(ViewIds.webView) as WebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                arguments?.also {
                    // A missing ToolBar argument gives null, which does not equal the chat string,
                    // so the progress is hidden; only the chat value keeps it shown.
                    if (isAdded && !it.getString("ToolBar").equals(getString(R.string.chat))) {
                        hideProgressBar()
                    }
                    if (!pageLoaded) {
                        val url = it.getString("URL", "")
                        showCardType(url)
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLoaded = true
            }
        }
        attachWebView(findCachedView(ViewIds.webView) as WebView)
        (findCachedView(ViewIds.webView) as WebView).settings.javaScriptEnabled = true
        (findCachedView(ViewIds.webView) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (findCachedView(ViewIds.webView) as WebView).settings.domStorageEnabled = true
        (findCachedView(ViewIds.webView) as WebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Runs last, so anything the presenter loads uses the client and settings above; a missing
        // bundle is replaced by an empty one.
        presenter?.handleArguments(arguments ?: Bundle())
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            findCachedView(ViewIds.loadingLayout)?.findViewById<FrameLayout>(ViewIds.progressContainer)?.visibility = View.GONE
        }
    }

    override fun showCardNumber(filePath: String) {
        activity?.let {
            // Offers the file at filePath with a PDF MIME type through a system chooser titled
            // from a string resource.
            val intent = ApiLogFileUtils.createSendIntentForFileName(it, filePath, "application/pdf")
            try {
                startActivity(Intent.createChooser(intent, getString(R.string.share_pdf_file)))
            } catch (e: Exception) {
                // Sharing is skipped when the chooser cannot be started
            }
        }
    }

    companion object {

        fun create(args: Bundle?): WebViewFragment {
            // Arguments are set before the fragment is added to any manager.
            return WebViewFragment().apply {
                arguments = args
            }
        }
    }
}
