/*
 * Hosts an embedded bank-verification web page and connects its JavaScript callbacks to the app's
 * token, decision and retry flows. onViewCreated builds a presenter and bank account from the
 * arguments, configures the web view and its JS handler, then asks the presenter for a token;
 * requestToken forwards that request to the web view model. When a token arrives through LiveData,
 * it is form-posted to BASE_URL with URL-encoded extra parameters. Callbacks from the page switch
 * to the UI thread before touching views or view models, and exit data is written into the
 * arguments before the exit-loading screen is added once.
 */
package com.raldevan.mobile.phase2.instantVerification.fragment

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
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.mobile.utils.setupForAccessibility
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeJSInterfaceHandler
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.listener.YodleeWebListener
import app.ui.listeners.ScreenCallbacks
import app.config.AppConfig
import resource.ApiSuccess
import resource.ResourceError
import app.bankverification.presenter.YodleeTokenPresenter
import app.ui.yodlee.YodleeTokenView
import kotlinx.android.synthetic.main.fragment_yodlee_web_view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Instant verification yodlee web fragment.
 */
class YodleeWebFragment : InstantVerificationHiltBaseFragment(), YodleeTokenView, YodleeWebListener {

    private val webViewModel: YodleeWebViewModel by viewModels()

    private val flowViewModel: YodleeFlowViewModel by viewModels()

    private var presenter: YodleeTokenPresenter? = null

    /**
     * Set on the first onPageStarted; while still false, onPageFinished loads the "URL" argument.
     */
    private var pageStarted = false

    private var jsHandler: YodleeJSInterfaceHandler? = null

    /**
     * Built once in onViewCreated; setupWebView builds it again through the presenter only if this
     * is null.
     */
    private var bankAccount: BankAccount? = null

    /**
     * Keeps repeated exit callbacks from adding the exit-loading fragment more than once.
     */
    private var exitNavigated = false

    /**
     * Last token received, stored as empty when null, and copied into the arguments on exit.
     */
    private var accessToken: String = ""

    /**
     * Always "add"; it appears in the extra parameters only when the cookies flag is enabled.
     */
    private val flowType: String
        get() = "add"

    /**
     * Reads the current card once and pairs its id with that card's interaction id.
     */
    private fun buildTryAgainBody(): YodleeTryAgainBody {
        val cardId = CardUtils.getCurrentCard().cardId
        return YodleeTryAgainBody(
            cardId,
            OfferUtils.getInteractionId(cardId)
        )
    }

    override fun onDestroyView() {
        setHostProgressShown(false)
        // The name must match the one registered in setupWebView; removal happens before super
        // while the view still exists.
        webView.removeJavascriptInterface("YWebViewHandler")
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled per WebView instance, so the view itself is passed.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        startProgress()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The spinner stays visible when the "ToolBar" argument equals the chat-with-us
                // string; the !! throws if the fragment has no arguments.
                if (isAdded && !arguments!!.getString("ToolBar")
                        .equals(getString(R.string.chat_with_us))
                ) {
                    hideProgressBar()
                }
                // If a page finishes before any start callback, the "URL" argument is loaded, or
                // an empty string if it is absent.
                if (!pageStarted && view != null) {
                    val url = arguments?.getString("URL") ?: ""
                    view.loadUrl(url)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageStarted = true
                startProgress()
            }
        }
        with(webView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Both branches pass the same card id and interaction id; they differ only in where the
        // bank account comes from, and either one may still be null.
        jsHandler = if (bankAccount != null) {
            YodleeJSInterfaceHandler(
                context, bankAccount, this,
                CardUtils.getCurrentCard().cardId,
                OfferUtils.getInteractionId(CardUtils.getCurrentCard().cardId)
            )
        } else {
            YodleeJSInterfaceHandler(
                context, presenter?.buildBankAccount(arguments), this,
                CardUtils.getCurrentCard().cardId,
                OfferUtils.getInteractionId(CardUtils.getCurrentCard().cardId)
            )
        }

        // The page's script calls the handler through this name, so it must be registered before
        // any page can use it.
        webView.addJavascriptInterface(jsHandler, "YWebViewHandler")
        attachWebView(webView)
    }

    private fun navigateToExitLoading(args: Bundle?) {
        // Checked and set before navigation, so a second call returns at once.
        if (exitNavigated) return
        exitNavigated = true
        FragmentHelper.addFragmentWithTagIfNotSaved(
            getHostActivity(), R.id.fl_container,
            YodleeExitLoadingFragment.newInstance(args), "YodleeExitLoadingFragment"
        )
    }

    private fun failWith(error: String?) {
        showMessage(error)
    }

    private fun postAccessToken(token: String?) {
        accessToken = token ?: ""
        // The whole parameter string is encoded once, so the short form becomes
        // "configName%3DsecureVerification%26intentUrl%3Dydl%3A%2F%2Fbacktoframework"; a null
        // AppConfig instance also selects the short form.
        val encodedExtraParams = if (AppConfig.getInstance()?.isCookiesEnabled == true)
            URLEncoder.encode("configName=secureVerification&flow=${flowType}&routingNumber=" +
                    "${presenter?.routingNumber}&intentUrl=ydl://backtoframework", "UTF-8")
        else URLEncoder.encode(
            "configName=secureVerification&intentUrl=ydl://backtoframework",
            "UTF-8"
        )
        // Form body with the token as a Bearer value; toByteArray encodes it as UTF-8 for the
        // POST.
        val postData =
            "accessToken=Bearer $token&extraParams=$encodedExtraParams"
        webView.postUrl(BASE_URL, postData.toByteArray())
    }

    private fun observeViewModels() {
        // A value is acted on while the view is at least STARTED.
        webViewModel.yodleeAccessTokenObserver.observe(viewLifecycleOwner) { data ->
            if (isResumed(viewLifecycleOwner)) {
                hideProgressBar()
                // A result that is not ApiSuccess only hides the progress bar.
                if (data is ApiSuccess) {
                    if (data.data?.isSuccess == true) {
                        val token = data.data.accessToken
                        // The JS handler gets the token as well, so its later callbacks can use
                        // it.
                        jsHandler?.accessToken = token
                        postAccessToken(token)
                    } else {
                        failWith(data.data?.errorMessage)
                    }
                }
            }
        }
        webViewModel.yodleeVerificationDecisionObserver.observe(viewLifecycleOwner) { data ->
            if (isResumed(viewLifecycleOwner)) {
                hideProgressBar()
                presenter?.onDecisionResult(data)
            }
        }
        flowViewModel.yodleeCanTryAgainResponse.observe(viewLifecycleOwner) { tryAgainData ->
            if (isResumed(viewLifecycleOwner)) {
                hideProgressBar()
                when (tryAgainData) {
                    is ApiSuccess -> {
                        val data = tryAgainData.data
                        // Success with a non-null, empty error list leads to
                        // onYodleeVerificationFaliure; canTryAgain true passes false, and false or
                        // null passes true. Any other success, including a null error list, goes
                        // straight to the result screen with the flag set to true.
                        if (data?.isSuccess == true && data.validationErrors?.isEmpty() == true) {
                            if (data.canTryAgain == true) {
                                onYodleeVerificationFaliure("", false)
                            } else {
                                onYodleeVerificationFaliure("", true)
                            }
                        } else {
                            presenter?.navigateToResult("", arguments, true)
                        }
                    }

                    is ResourceError -> showMessage(tryAgainData.message)

                }
            }
        }
    }

    override fun requestToken(yodleeTokenReqest: YodleeTokenReqest) {
        webViewModel.getAccessToken(yodleeTokenReqest)
    }

    override fun startProgress() {
        // Views are touched only while attached, so late callbacks do nothing after the view is
        // gone.
        if (isViewAttached) {
            progressLayout.visibility = View.VISIBLE
        }
    }

    override fun showMessage(message: String?) {
        // Every error message ends up here, including failWith and ResourceError, and it always
        // opens the result screen with the error flag set to true.
        setHostProgressShown(false)
        presenter?.navigateToResult(message, arguments, true)
    }

    override fun hideProgressBar() {
        if (isViewAttached) {
            progressLayout.visibility = View.GONE
        }
    }

    override fun callYodleeCanTryAgain() {
        // JavaScript interface calls arrive off the main thread, so the work is posted to the UI
        // thread; with no activity, nothing happens.
        activity?.runOnUiThread {
            startProgress()
            flowViewModel.checkYodleeCanTryAgain(buildTryAgainBody())
        }
    }

    override fun callYodleeTryAgain() {
        (activity as? ScreenCallbacks)?.onShow()
    }

    override fun exitYodleeWebView(data: JSONObject) {
        activity?.runOnUiThread {
            // This changes the fragment's own arguments bundle, which is then handed on as-is; if
            // the arguments are null, null is passed.
            arguments?.apply {
                putString("yodleeExitData", data.toString())
                putString("accessToken", accessToken)
            }
            navigateToExitLoading(arguments)
        }
    }

    override fun onTokenFailure(message: String?) {
        // Unlike showMessage, a token failure stays on this screen and shows the text inline.
        tvError.apply {
            text = message
            setSpelledContentDescription()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setupForAccessibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_yodlee_web_view, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if a non-null activity does not implement ScreenCallbacks.
        presenter = YodleeTokenPresenter(
            app, this, activity as ScreenCallbacks?
        )
        bankAccount = presenter?.buildBankAccount(arguments)
        // The web view and JS handler are ready before the token request, so postAccessToken has a
        // configured view to post into.
        setupWebView()
        setHostProgressShown(true)
        presenter?.requestToken(arguments)
        // Registering after the request still works, because LiveData delivers its latest value
        // when an observer is added.
        observeViewModels()
    }

    override fun onYodleeVerificationFaliure(error: String, isFromDecisionError: Boolean) {
        presenter?.navigateToResult(error, arguments, isFromDecisionError)
    }

    override fun onYodleeVerificationSuccess(request: YodleeVerificationDecisionRequest) {
        activity?.runOnUiThread {
            startProgress()
            webViewModel.onYodleeVerificationSuccess(request)
        }
    }

    override fun onRetry() {
        // Runs in a new Main-dispatcher scope that is not tied to this fragment's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            setHostProgressShown(false)
            arguments?.getBoolean("IS_FROM_PAY_BILL", false)
            // The flag is written into the same arguments bundle that the confirmation fragment
            // receives.
            arguments?.putBoolean("IS_FROM_YODLEE", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                getHostActivity(), R.id.fl_container,
                arguments?.let { BankAccountAddedFragment.newInstance(it) }, "Confirmation"
            )
        }
    }

    companion object {
        /**
         * Target of the form POST in postAccessToken.
         */
        private const val BASE_URL =
            "https://finapp.sample-bank.example/authenticate/samplebank/fastlink/"

        /**
         * Used to create fragment instance
         * @param bundle information that needs to be passed to fragment
         */
        fun newInstance(bundle: Bundle?) = YodleeWebFragment().apply {
            arguments = bundle
        }

    }
}
