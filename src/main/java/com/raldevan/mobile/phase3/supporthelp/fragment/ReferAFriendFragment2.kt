/*
 * Shows a referral terms document in a WebView by URL-encoding the "URL" argument and appending it
 * to an embedded document viewer address, with a progress bar and an error screen around the load.
 * When the view is created, the fragment logs an analytics alert, starts the load, wires the
 * invite button to the view model's default control and then subscribes to the view model's
 * LiveData. The WebView callbacks hide the progress bar and retry a blank page once, using the
 * blankReloaded flag. A second blank finish or a failed main document shows the error screen,
 * whose retry button resets that flag and loads the viewer again. Sharing goes through the view
 * model: shareReferralLink asks it to download the PDF, and the pdfFileData observer opens a
 * chooser for the file, which is deleted when the view is destroyed.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.supporthelp.viewmodel.ReferAFriendViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener
import app.binding.ReferAFriendWebViewBinding
import app.logging.DebugLogger
import app.ui.fragments.ShareSheetFragment
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ReferAFriendFragment2 : ContactHiltFragment() {

    /**
     * Becomes true on the first page start reported by the WebView and is never set back to false
     * here.
     */
    private var pageStarted = false

    /**
     * Allows one automatic reload of a blank page. Only the error screen's retry button resets it,
     * so a second blank finish shows the error screen instead of looping.
     */
    private var blankReloaded = false

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null-safe
     * call.
     */
    private var binding: ReferAFriendWebViewBinding? = null
    private val viewerUrlPrefix = "https://drive.google.com/viewerng/viewer?embedded=true&url="

    companion object {
        /**
         * The bundle is read later under the "ToolBar" and "URL" keys.
         */
        fun newInstance(bundle: Bundle?): ReferAFriendFragment2 {
            return ReferAFriendFragment2().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The view model is scoped to this fragment, and the getter below resolves it only when it is
     * first used.
     */
    private val viewModelDelegate = viewModels<ReferAFriendViewModel>()
    private val viewModel get() = viewModelDelegate.value

    /**
     * Passes the "ToolBar" argument and the control's detailsPageTitle to the host. Each invite
     * click records analytics and then hands the control to loadControl; with a null control only
     * the analytics call runs.
     */
    private fun bindInviteButton(control: Control?) {

        showHostMessage(arguments?.getString("ToolBar"), control?.detailsPageTitle)
        binding?.apply {
            tvTermsTitle.text = control?.detailsPageTitle ?: null
            btnInviteFriends.setOnSingleClickListener {

                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_refer_friend),
                    getString(R.string.sub_sub_category_invite_friends),
                    getString(R.string.empty)
                )

                control?.apply {
                    viewModel.loadControl(this)
                }
            }
        }
    }

    /**
     * Only records an analytics action under the refer-a-friend terms sub-category, with subCat as
     * the next level; nothing here shows a dialog.
     */
    private fun showTermsDialog(subCat: String?) {

        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_refer_friend_tc),
            subCat,
            getString(R.string.empty)
        )
    }

    /**
     * Does nothing when the fragment has no activity. Any exception from starting the chooser,
     * such as no app handling the intent, is swallowed.
     */
    private fun sharePdf(file: File?) {
        val activity = activity
        if (activity != null) {
            val intent = ApiLogFileUtils.createSendIntentForFile(activity, file, "application/pdf")

            try {
                startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.share_pdf_file)
                    )
                )
            } catch (ignored: Exception) {

            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage() {
        // The progress bar starts unless the "ToolBar" argument equals the chat string.
        // requireArguments throws if the fragment was created without a bundle.
        if (!requireArguments().getString("ToolBar")
                .equals(getString(R.string.chat))
        ) {
            startProgress()
        }

        val url: String? = arguments?.getString("URL")
        val webView = binding?.webview
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView?.webViewClient = object : WebViewClient() {
            // Hides the progress bar before checking the result, so it is cleared on every finish
            // path.
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgressBar()
                when {
                    // A finish with zero content height, an empty title or no title counts as not
                    // rendered, and the current URL is loaded again once. A further such finish
                    // shows the error screen.
                    view?.contentHeight == 0 -> {
                        reloadBlankPage(view)
                    }

                    view?.title != null -> {
                        when (view.title) {
                            "" -> {
                                reloadBlankPage(view)
                            }

                            else -> {
                                // hide elements of the embedded document viewer
                                view.loadUrl("javascript:(function() { " +
                                        "document.getElementsByClassName('ndfHFb-c4YZDc-GSQQnc-LgbsSe ndfHFb-c4YZDc-to915-LgbsSe VIpgJd-TzA9Ye-eEGnhe ndfHFb-c4YZDc-LgbsSe')[0].style.display='none'; " +
                                        "document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0].setAttribute('style','width:0px');" +
                                        "})()")
                            }
                        }
                    }
                    else -> {
                        reloadBlankPage(view)
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // This also fires for failed subresources, so only a failed main document shows
                // the error screen.
                if (request?.isForMainFrame == true) {
                    setLoadingState(View.VISIBLE)
                }
            }

            // Shows the host's share icon only when the host is a WebActivityNew.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageStarted = true
                (getHostActivity() as? WebActivityNew)?.updateShareIcon(View.VISIBLE)
            }
        }
        attachWebView(webView)
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            contentDescription = "application/pdf"
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = false
            settings.defaultTextEncodingName = "utf-8"
            var urlToLoad: String
            try {
                // A null or unsupported result falls back to an empty string here, which would
                // load the viewer with no document.
                urlToLoad = URLEncoder.encode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                urlToLoad = ""
            }
            DebugLogger.logDebug("RAF", viewerUrlPrefix + urlToLoad)
            loadUrl(viewerUrlPrefix + urlToLoad)
        }
        // Runs right after the load begins. It keeps the error screen hidden while filling in its
        // texts and buttons, ready for a later setLoadingState(View.VISIBLE).
        showErrorState()
    }

    /*
     * Bottom Sheet related functionality
     */

    private fun showBottomShareSheet(response: Bundle) {

        // The tag identifies this sheet in the child fragment manager.
        ShareSheetFragment.newInstance(response).show(
            childFragmentManager,
            "BottomShareSheetFragment"
        )
    }

    private fun showCustomBottomSheet() {
        // The custom sheet receives no arguments.
        val bundle = Bundle.EMPTY
        ReferAFriendBottomSheet.newInstance(bundle).show(
            childFragmentManager,
            "CustomBottomSheet"
        )
    }

    /*
 * Handle Live data from ViewModel
 */
    private fun observeViewModel() {

        viewModel.apply {

            // Every observer below acts only when the view lifecycle passes isResumed(); otherwise
            // it ignores the value. Null error responses and messages are also skipped.
            errorResponse.observe(viewLifecycleOwner) { response ->
                if (viewLifecycleOwner.isResumed() && response != null) {
                    onErrorResponse(response)
                }
            }
            errorMessage.observe(viewLifecycleOwner) { message ->
                if (viewLifecycleOwner.isResumed() && message != null) {
                    onError(message)
                }
            }
            loadingData.observe(viewLifecycleOwner) { result ->
                if (viewLifecycleOwner.isResumed()) {
                    if (result) startProgress() else hideProgressBar()
                }
            }
            shareListData.observe(viewLifecycleOwner) { bundle ->
                if (viewLifecycleOwner.isResumed()) {
                    showBottomShareSheet(bundle)
                }
            }
            readyData.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed()) {
                    showCustomBottomSheet()
                }
            }
            pdfFileData.observe(viewLifecycleOwner) { file ->
                if (viewLifecycleOwner.isResumed()) {
                    sharePdf(file)
                }
            }
        }
    }

    /*
   * handle error screen visibility
   * */
    private fun setLoadingState(progressLoadingVisibility: Int) {
        // View.VISIBLE shows the error screen and asks the host to focus its accessibility field.
        // Any other value hides the host's top banner and applies that visibility to the error
        // screen.
        when (progressLoadingVisibility) {
            View.VISIBLE -> (getHostActivity() as? WebActivityNew)?.focusAccessibilityField()
            else -> (getHostActivity() as? WebActivityNew)?.hideTopBanner()
        }
        binding?.errorScreen?.root?.visibility = progressLoadingVisibility


    }

    /**
     * Despite the name, this hides the error screen and only prepares its content: a visible close
     * button, the error texts, and a "try again" button.
     */
    private fun showErrorState() {
        setLoadingState(View.GONE)
        binding?.errorScreen?.apply {
            closeButton.visibility = View.VISIBLE
            tvTitle.text = getText(R.string.problem_processing_you_request)
            tvDesc.text = getText(R.string.default_error_message)
            btnDone.text = getText(R.string.btn_try_again)
            btnDone.setOnClickListener {
                reloadWebPage(it)
            }
            closeButton.setOnClickListener {
                finishHost(it)
            }
        }

    }

    /**
     * For example, the first blank finish sets the flag and reloads the current URL; if that
     * reload also finishes blank, the error screen appears.
     */
    private fun reloadBlankPage(view: WebView?) {
        if (blankReloaded) {
            setLoadingState(View.VISIBLE)
        } else {
            blankReloaded = true
            view?.loadUrl("${view.url}")
        }
    }

    //Reload web page
    @Suppress("UNUSED_PARAMETER")
    private fun reloadWebPage(view: View) {
        // Hides the error screen and clears the flag, so the reloaded page again gets one
        // automatic retry.
        setLoadingState(View.GONE)
        blankReloaded = false
        val url: String? = try {
            URLEncoder.encode(arguments?.getString("URL"), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        DebugLogger.logDebug("RAF", viewerUrlPrefix + url)
        binding?.apply {
            webview.loadUrl("$viewerUrlPrefix$url")
        }
    }

    //close
    @Suppress("UNUSED_PARAMETER")
    private fun finishHost(view: View) {
        // The close button ends the whole host activity, not just this fragment.
        activity?.finish()
    }

    /**
     * Records the share-terms analytics action and starts the download only when a "URL" argument
     * exists; the file returns through pdfFileData to sharePdf.
     */
    fun shareReferralLink() {

        showTermsDialog(getString(R.string.sub_sub_category_clicked_share_tc))

        arguments?.getString("URL")?.let {
            viewModel.downloadPdf(it)
        }

    }

    /**
     * Changes visibility only while isViewAttached() is true, so late calls from the WebView or
     * observers leave the view untouched.
     */
    override fun startProgress() {
        if (isViewAttached()) {
            binding?.progressBar?.root?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (isViewAttached()) {
            binding?.progressBar?.root?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ReferAFriendWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The downloaded file is deleted every time the view is destroyed, including configuration
        // changes, so a later share downloads it again.
        binding = null
        viewModel.deleteDownloadedFile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The alert is logged first. The WebView load starts before the observers are registered,
        // so the load does not wait on the view model.
        showAlertDialog(getString(R.string.category),
            getString(R.string.category_refer_friend_tc),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_refer_friend_tc)
        )
        loadWebPage()
        bindInviteButton(viewModel.getDefaultControl())
        observeViewModel()
    }

}
