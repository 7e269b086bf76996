/*
 * Shows a cookie-protected web page and switches between a loading panel, an error panel and the
 * web view itself. onViewCreated wires the back and close buttons and shows the loading panel. The
 * web view is only configured when the fetcher's dismissal callback reads a CardCentralModel and
 * passes it to setupWebView. From then on, WebView callbacks drive the panels through showScreen:
 * any reported load error sets hasError, and each page finish shows either the web view or the
 * failure panel. Any URL containing "close-cmc" finishes the hosting activity.
 */
package app.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.logging.DebugLogger
import app.ui.base2.BaseWebFragment
import app.ui.callback.DismissListener
import account.dashboard.AccountsDashboardTiles
import com.airbnb.lottie.LottieAnimationView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.presenter.FirestoreCardMemberFetcher
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase2.webviewscreen.model.CardCentralModel
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import navigation.DialogCallbacks

/** Screen states handled by [CardCentralWebFragment]. */
private object CardCentralState {
    /**
     * Plain Int codes read by showScreen; any value other than LOADING, BENEFITS_UNAVAILABLE and
     * FAILURE falls into its LOADED branch.
     */
    const val LOADED = 0
    const val LOADING = 1
    const val BENEFITS_UNAVAILABLE = 2
    const val FAILURE = 3
}

class CardCentralWebFragment : BaseWebFragment(), DismissListener {

    companion object Factory {
        fun create(bundle: Bundle?): CardCentralWebFragment {
            return CardCentralWebFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Only the callbacks matter here. A dismissal reads the model and starts the web view, while a
     * confirmation shows the failure panel and ignores its error text.
     */
    private val presenter = FirestoreCardMemberFetcher(object : DialogCallbacks {
        override fun onDialogDismissed() {
            onModelLoaded(AccountsDashboardTiles.loadCardMemberCentralModel())
        }
        override fun onDialogConfirmed(error: String) {
            showScreen(CardCentralState.FAILURE)
        }
    })
    /**
     * Set by both error callbacks of the WebViewClient and read on each page finish. It is only
     * ever set to true, so after one error every later page finish shows the failure panel.
     */
    private var hasError = false

    /**
     * A null model leaves the screen unchanged, normally still on the loading panel that
     * setupViews showed.
     */
    private fun onModelLoaded(model: CardCentralModel?) {
        if (model != null) {
            setupWebView(model)
        }
    }

    /**
     * The failure and benefits-unavailable panels share one error layout and differ only in title,
     * message and image. Each therefore sets all three, overwriting whatever the other left.
     */
    private fun showFailureScreen() {
        (getBaseActivity() as? WebActivityNew)?.hideTopBanner()
        view?.findViewById<ConstraintLayout>(ViewIds.loadingLayout).setGone()
        view?.findViewById<ConstraintLayout>(ViewIds.errorLayout).setVisible()
        view?.findViewById<WebView>(ViewIds.webView).setGone()
        requireView().findViewById<OpenSansTextView>(ViewIds.errorTitle).text =
            getString(R.string.problem_processing_your_request)
        requireView().findViewById<OpenSansTextView>(ViewIds.errorMessage).text =
            getString(R.string.card_member_try_again_later)
        requireView().findViewById<ImageView>(ViewIds.errorImage)
            .setImageResource(R.drawable.ic_bill_pay_failed)
    }

    /**
     * Returns early without an attached view, so late WebView callbacks never reach requireView(),
     * which throws when the fragment has no view.
     */
    private fun showScreen(state: Int) {
        if (!isViewAttached()) return
        when (state) {
            CardCentralState.LOADING -> showLoadingScreen()
            CardCentralState.BENEFITS_UNAVAILABLE -> showBenefitsUnavailable()
            CardCentralState.FAILURE -> showFailureScreen()
            else -> {
                // Page finished: show the web view unless a load error was reported
                if (hasError) {
                    showFailureScreen()
                } else {
                    view?.findViewById<ConstraintLayout>(ViewIds.loadingLayout).setGone()
                    view?.findViewById<ConstraintLayout>(ViewIds.errorLayout).setGone()
                    view?.findViewById<WebView>(ViewIds.webView).setVisible()
                    (getBaseActivity() as? WebActivityNew)?.focusAccessibilityField()
                }
            }
        }
    }

    /**
     * The close button is made visible here so the user can leave while the page is still loading.
     */
    private fun showLoadingScreen() {
        (getBaseActivity() as? WebActivityNew)?.hideTopBanner()
        view?.findViewById<ConstraintLayout>(ViewIds.loadingLayout).setVisible()
        view?.findViewById<ConstraintLayout>(ViewIds.errorLayout).setGone()
        view?.findViewById<WebView>(ViewIds.webView).setGone()
        view?.findViewById<ImageView>(ViewIds.closeButton).setVisible()
        requireView().findViewById<LottieAnimationView>(ViewIds.loaderAnimation)
            .setAnimation(R.raw.ic_card_central_loader)
    }

    private fun showBenefitsUnavailable() {
        (getBaseActivity() as? WebActivityNew)?.hideTopBanner()
        view?.findViewById<ConstraintLayout>(ViewIds.loadingLayout).setGone()
        view?.findViewById<ConstraintLayout>(ViewIds.errorLayout).setVisible()
        view?.findViewById<WebView>(ViewIds.webView).setGone()
        requireView().findViewById<OpenSansTextView>(ViewIds.errorTitle).text =
            getString(R.string.card_member_benefits_unavailable)
        requireView().findViewById<OpenSansTextView>(ViewIds.errorMessage).text =
            getString(R.string.card_benefits_is_not_available_mgs)
        requireView().findViewById<ImageView>(ViewIds.errorImage)
            .setImageResource(R.drawable.ic_bill_pay_not_available)
    }

    /**
     * The loading screen is the starting state, and stays until a page finishes or
     * the dialog callback replaces it.
     */
    private fun setupViews() {
        requireView().findViewById<Button>(ViewIds.backButton).setOnClickListener { onBackClicked(it) }
        requireView().findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { onCloseClicked(it) }
        // The progress indicator and loading panel stay up until onPageFinished or the failure
        // callback replaces them.
        startProgress()
        showScreen(CardCentralState.LOADING)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.onBackPressed()
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.finish()
    }

    /**
     * Builds the cookie value from model.secretKey and sets it for model.url, then flushes so it
     * is stored before loading starts. Any exception is only logged, so the page still loads, just
     * without this cookie.
     */
    private fun setCookies(model: CardCentralModel) {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Third-party cookie acceptance is a per-WebView setting, so it is applied to this
            // fragment's web view specifically.
            cookieManager.setAcceptThirdPartyCookies(view?.findViewById(ViewIds.webView), true)
            val cookie = Base64Utils.buildCookieValue(model.secretKey, context)
            cookieManager.setCookie(model.url, cookie)
            cookieManager.flush()
        } catch (error: Exception) {
            DebugLogger.logDebug("CardCentralWebFragment", "Error: $error")
        }
    }

    private fun setupWebView(model: CardCentralModel) {
        val webView = requireView().findViewById<WebView>(ViewIds.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The same close check runs here, in shouldOverrideUrlLoading and in
                // onPageStarted, so whichever callback sees the close URL first ends the screen. A
                // null URL counts as no match.
                val shouldClose = view?.url?.contains("close-cmc") ?: false
                if (shouldClose) {
                    activity?.finish()
                } else {
                    super.onProgressChanged(view, newProgress)
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true stops the WebView from loading the close URL, so a link to
                // …/close-cmc finishes the activity without being requested. A null request
                // becomes the text "null", which doesn't match and gets default handling.
                return if (request?.url.toString().contains("close-cmc")) {
                    activity?.finish()
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            // This callback fires for failures of any resource, not only the main page. One
            // failing image or script is enough to end on the failure panel at the next page
            // finish.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                super.onReceivedError(view, request, e)
                hasError = true
            }

            // The same applies to any resource answered with an HTTP error status, 400 or above.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                hasError = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // With hasError false the web view is revealed; otherwise the failure panel
                // replaces the loading panel. The progress started in onPageStarted is then
                // hidden.
                showScreen(CardCentralState.LOADED)
                hideProgressBar()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (url?.contains("close-cmc") == true) {
                    activity?.finish()
                } else {
                    super.onPageStarted(view, url, favicon)
                    DebugLogger.logDebug("CardCentralWebFragment", "Url Changed: $url")
                    // Every navigation restarts progress, pairing each page start with the
                    // hideProgressBar call in onPageFinished.
                    startProgress()
                }
            }
        }

        // Order matters: the cookie has to be in CookieManager before loadUrl so that the very
        // first request carries it.
        attachWebView(webView)
        setCookies(model)
        webView.loadUrl(model.url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_cental_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDismiss() {
        // Steps back through the web view's history while any remains and closes the activity only
        // from the first page.
        if (requireView().findViewById<WebView>(ViewIds.webView).canGoBack()) {
            requireView().findViewById<WebView>(ViewIds.webView).goBack()
        } else {
            activity?.finish()
        }
    }
}
