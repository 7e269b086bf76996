/*
 * Runs instant bank-account verification inside a WebView. onViewCreated first sets up the WebView
 * and its JavaScript bridge, then observes three view models, then asks the auth view model to
 * load the account. The resulting token request goes to the web view model, and a successful token
 * is posted as form data to BASE_URL. Page callbacks arrive through the YodleeWebListener methods,
 * which switch to the main thread and then request a decision, check whether a retry is allowed,
 * or open the exit screen. Results come back through LiveData observers that act only while the
 * lifecycle is active.
 */
package com.raldevan.mobile.phase3.instantverification.fragments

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
import app.binding.YodleeWebViewBinding
import app.config.AppConfig
import app.ui.listeners.ScreenCallbacks
import com.raldevan.base.models.body.yodlee.BankAccount
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment
import com.raldevan.mobile.phase3.instantverification.viewmodels.YodleeWebAuthViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.isLifecycleActive
import com.raldevan.mobile.utils.setupForAccessibility
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeJSInterfaceHandler
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.listener.YodleeWebListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import resource.ApiSuccess
import resource.ResourceError
import java.net.URLEncoder

/**
 * Instant verification web screen: posts the Yodlee access token to the FastLink page and turns
 * the page's callbacks into the exit, result and success screens of the verification flow.
 */
class YodleeWebFragment : InstantVerificationHiltFragmentC(), YodleeWebListener {

    companion object {
        private const val BASE_URL =
            "https://finapp.sample-bank.example/authenticate/samplebank/fastlink/"

        /**
         * The bundle becomes the arguments, which this fragment later changes (IS_FROM_YODLEE,
         * yodleeExitData, accessToken) before handing them to the next screens.
         */
        fun newInstance(bundle: Bundle?): YodleeWebFragment {
            return YodleeWebFragment().apply {
                arguments = bundle
            }
        }
    }

    private var binding: YodleeWebViewBinding? = null
    private val authViewModel by viewModels<YodleeWebAuthViewModel>()
    private val webViewModel by viewModels<YodleeWebViewModel>()
    private val flowViewModel by viewModels<YodleeFlowViewModel>()

    /**
     * Created in setupWebView and registered on the WebView. Its accessToken is set only after a
     * token call succeeds.
     */
    private var jsHandler: YodleeJSInterfaceHandler? = null
    /**
     * Not reset in onDestroyView, so once set it stays set for the life of this fragment instance.
     */
    private var exitNavigated = false
    /**
     * Holds the last posted token and is copied into the exit screen's arguments.
     */
    private var accessToken: String = ""

    /**
     * Uses the card id and interaction id of the currently selected card for the can-try-again
     * check.
     */
    private fun buildTryAgainBody(): YodleeTryAgainBody {
        val cardId = CardUtils.getSelectedCard().cardId
        return YodleeTryAgainBody(cardId, OfferUtils.getInteractionId(cardId))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView, bankAccount: BankAccount) {
        // CookieManager is process-wide, so accepting cookies applies to every WebView in the app.
        // Third-party cookies are enabled only for this WebView.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        // The progress indicator shows from page start to page finish. The observers also hide it
        // after each network result.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                startProgress()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgressBar()
            }
        }
        // JavaScript is required for the page's bridge callbacks. LOAD_NO_CACHE sends every load
        // to the network.
        with(webView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        val cardId = CardUtils.getSelectedCard().cardId
        // This fragment is the handler's listener, so page events come back into the
        // YodleeWebListener overrides below.
        jsHandler = YodleeJSInterfaceHandler(
            context, bankAccount, this, cardId, OfferUtils.getInteractionId(cardId)
        )
        // The page calls back through "YWebViewHandler"; onDestroyView removes the same name.
        webView.addJavascriptInterface(jsHandler!!, "YWebViewHandler")
    }

    /**
     * Builds the POST body. Only extraParams is URL-encoded, and as a whole, so its inner & and =
     * stay inside one value. For example, the non-cookie variant encodes to
     * configName%3DsecureVerification%26intentUrl%3Dydl%3A%2F%2Fbacktoframework.
     */
    private fun postAccessToken(token: String?) {
        accessToken = token ?: ""
        // A null config or a null flag counts as false. Only when the flag is true are flow=add
        // and the routing number added.
        val extraParams = if (AppConfig.getInstance()?.isCookiesEnabled == true)
            "configName=secureVerification&flow=add&routingNumber=" +
                "${authViewModel.getRoutingNumber()}&intentUrl=ydl://backtoframework"
        else "configName=secureVerification&intentUrl=ydl://backtoframework"
        val postData =
            "accessToken=Bearer $token&extraParams=${URLEncoder.encode(extraParams, "UTF-8")}"
        // postUrl sends the bytes as the body of a POST. If the view is already gone, nothing is
        // posted.
        binding?.webView?.postUrl(BASE_URL, postData.toByteArray())
    }

    private fun observeViewModels() {
        authViewModel.accountLabel.observe(viewLifecycleOwner) { label ->
            binding?.includeTitle?.tvYodleeSubTitle?.text = label
        }
        // Posted from onViewCreated, so it arrives when the view starts, before it resumes.
        authViewModel.tokenRequest.observe(viewLifecycleOwner) { request ->
            startProgress()
            webViewModel.getAccessToken(request)
        }
        // Loading states fall through to else. A false isSuccess or a ResourceError relaunches
        // verification with userNameIncorrect true, using the server's message or an empty string.
        webViewModel.yodleeAccessTokenObserver.observe(viewLifecycleOwner) { data ->
            if (isLifecycleActive()) {
                hideProgressBar()
                when (data) {
                    is ApiSuccess -> if (data.data?.isSuccess == true) {
                        val token = data.data.accessToken
                        // The JS handler gets the token before the page is posted, so its later
                        // callbacks can use it.
                        jsHandler?.accessToken = token
                        postAccessToken(token)
                    } else {
                        authViewModel.launchVerification(
                            data.data?.errorMessage.orEmpty(), arguments, true
                        )
                    }
                    is ResourceError ->
                        authViewModel.launchVerification(data.message.orEmpty(), arguments, true)
                    else -> {}
                }
            }
        }
        // The decision goes to authViewModel.onDecisionResult, which answers through
        // verificationResult below.
        webViewModel.yodleeVerificationDecisionObserver.observe(viewLifecycleOwner) { data ->
            if (isLifecycleActive()) {
                hideProgressBar()
                authViewModel.onDecisionResult(data)
            }
        }
        // The pair is read as message and success flag. True opens the success screen; false
        // relaunches verification with the message.
        authViewModel.verificationResult.observe(viewLifecycleOwner) { result ->
            if (isLifecycleActive()) {
                if (result.second) {
                    loadSuccessScreen()
                } else {
                    authViewModel.launchVerification(result.first, arguments, true)
                }
            }
        }
        // Hands the bundle to the host activity, and only if the host is a ScreenCallbacks.
        authViewModel.resultBundle.observe(viewLifecycleOwner) { bundle ->
            if (isLifecycleActive()) {
                (activity as? ScreenCallbacks)?.onRestoreState(bundle)
            }
        }
        // On a clean success, canTryAgain true gives userNameIncorrect false. Everything else
        // gives true: canTryAgain false or null, a null or non-empty validationErrors, or a failed
        // call. For example, isSuccess true, validationErrors empty and canTryAgain true call
        // onYodleeVerificationFaliure("", false).
        flowViewModel.yodleeCanTryAgainResponse.observe(viewLifecycleOwner) { tryAgainData ->
            if (isLifecycleActive()) {
                hideProgressBar()
                when (tryAgainData) {
                    is ApiSuccess -> {
                        val data = tryAgainData.data
                        if (data?.isSuccess == true && data.validationErrors?.isEmpty() == true) {
                            onYodleeVerificationFaliure("", data.canTryAgain != true)
                        } else {
                            onYodleeVerificationFaliure("", true)
                        }
                    }
                    is ResourceError -> onYodleeVerificationFaliure(tryAgainData.message.orEmpty(), true)
                    else -> {}
                }
            }
        }
    }

    private fun loadSuccessScreen() {
        // Reached from JS callbacks too, so the transaction runs on the main thread and allows
        // state loss.
        CoroutineScope(Dispatchers.Main).launch {
            hideProgressBar()
            // The flag travels in the arguments bundle that BankAccountAddedFragment receives.
            arguments?.putBoolean("IS_FROM_YODLEE", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                getHostActivity(),
                R.id.fl_container,
                arguments?.let { BankAccountAddedFragment.newInstance(it) },
                "Confirmation"
            )
        }
    }

    /**
     * Retry goes straight to the host activity. Nothing happens if the activity is not a
     * ScreenCallbacks.
     */
    override fun callYodleeTryAgain() {
        (activity as? ScreenCallbacks)?.onRetry()
    }

    override fun callYodleeCanTryAgain() {
        // JavaScript callbacks arrive off the main thread.
        activity?.runOnUiThread {
            startProgress()
            flowViewModel.checkYodleeCanTryAgain(buildTryAgainBody())
        }
    }

    /**
     * Also called from the can-try-again observer. Posting to the UI thread keeps both paths the
     * same.
     */
    override fun onYodleeVerificationFaliure(resultString: String, userNameIncorrect: Boolean) {
        activity?.runOnUiThread {
            authViewModel.launchVerification(resultString, arguments, userNameIncorrect)
        }
    }

    /**
     * The request goes to webViewModel, and its answer arrives at
     * yodleeVerificationDecisionObserver.
     */
    override fun onYodleeVerificationSuccess(yodleeVerificationDecisionRequest: YodleeVerificationDecisionRequest) {
        activity?.runOnUiThread {
            startProgress()
            webViewModel.onYodleeVerificationSuccess(yodleeVerificationDecisionRequest)
        }
    }

    override fun exitYodleeWebView(jsonObject: JSONObject) {
        activity?.runOnUiThread {
            // The page can report exit more than once; only the first opens the exit screen.
            if (!exitNavigated) {
                exitNavigated = true
                // The exit data and token travel on to the exit screen in the arguments bundle.
                arguments?.apply {
                    putString("yodleeExitData", jsonObject.toString())
                    putString("accessToken", accessToken)
                }
                FragmentHelper.addFragmentWithTagIfNotSaved(
                    getHostActivity(),
                    R.id.fl_container,
                    YodleeExitLoadingFragment.newInstance(arguments),
                    "YodleeExitLoadingFragment"
                )
            }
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
    ): View? {
        binding = YodleeWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * setupWebView runs before the observers, so jsHandler already exists when a token arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showHostMessage(getString(R.string.instant_verification), "")
        binding?.let {
            setupWebView(it.webView, authViewModel.createBankAccount(arguments))
        }
        observeViewModels()
        // Posts the account label and the token request observed above.
        authViewModel.loadBankAccount(arguments)
    }

    override fun onDestroyView() {
        // Hides the progress indicator in case a request was still pending when the view went
        // away.
        hideProgressBar()
        binding?.webView?.removeJavascriptInterface("YWebViewHandler")
        binding = null
        super.onDestroyView()
    }
}
