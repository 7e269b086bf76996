/*
 * Shows paperless terms as HTML in a WebView and shares a PDF written to app-private storage.
 * onViewCreated opens a private writer for the statement file name, registers view model
 * observers, configures the WebView, then passes the arguments, file name and writer to the view
 * model's loadTerms. HTML arriving through urlData goes to loadHtmlData, and a success value calls
 * updateShareIcon(0) on the host activity. pageLoaded records that a page load has started, and
 * onDestroyView deletes the temporary file before clearing the binding.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.annotation.SuppressLint
import android.content.Context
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
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.documentsandstatements.viewmodels.PaperlessTermsWebViewModel
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.raldevan.mobile.utils.isResumed
import app.logging.DebugLogger
import app.binding.WebViewFragmentBinding
import java.io.File
import java.io.OutputStreamWriter

class PaperlessTermsFragment :
    DocumentsFragmentBaseD() {

    private val viewModel by viewModels<PaperlessTermsWebViewModel>()

    private var pageLoaded: Boolean = false
    private var binding: WebViewFragmentBinding? = null

    /**
     * Fixed when the fragment is constructed, and set to null only after the file is deleted, so
     * later share or delete calls then pass null.
     */
    private var pdfFileName: String? = ApiLogFileUtils.getStatementFileName(false)

    private var fileOutputStream: OutputStreamWriter? = null

    private fun hideActivityToolbar() {
        activity?.let {
            // The cast assumes the host is WebActivityNew; any other host throws
            // ClassCastException.
            val webActivity = it as WebActivityNew
            webActivity.updateShareIcon(0)
        }
    }

    @SuppressLint
    private fun setupWebView() {
        val cookieManager = CookieManager.getInstance()
        val webView = binding?.webview
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView?.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    arguments?.let {
                        // A missing "ToolBar" argument gives null, which never equals the chat
                        // string, so the progress bar is hidden in that case too.
                        if (isAdded && !it.getString("ToolBar")
                                .equals(getString(R.string.chat))
                        ) {
                            hideProgressBar()
                        }
                        // Load the content from the arguments only while no page load has started
                        if (!pageLoaded) {
                            // The "URL" argument is handed to loadHtmlData, so its text is
                            // rendered as HTML markup rather than navigated to; when it is absent
                            // an empty string is loaded.
                            val url = it.getString("URL", "")
                            loadHtmlData(url)
                        }
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    pageLoaded = true
                }
            }
        }
        attachWebView(webView)
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    private fun sharePdf() {
        activity?.let {
            with(
                ApiLogFileUtils.createSendIntentForFileName(
                    it,
                    pdfFileName,
                    "application/pdf"
                )
            ) {
                try {
                    // Wrapping the send intent in a chooser lets the user pick the target app; any
                    // failure to start it is only logged.
                    startActivity(Intent.createChooser(this, getString(R.string.share_pdf_file)))
                } catch (ex: Exception) {
                    DebugLogger.logInfo(
                        PaperlessTermsFragment::class.java.name,
                        ex.message ?: ""
                    )
                }
            }
        }
    }

    // Observes the response and error messages of the view model.
    private fun PaperlessTermsWebViewModel.observeResponseAndError() {
        // Every observer here skips null values and any update that arrives while the view
        // lifecycle is not resumed.
        response.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it != null)
                onErrorResponse(it)
        }
        message.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it != null)
                onError(it)
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Observers for pdf
            observeResponseAndError()
            urlData.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null)
                    loadHtmlData(it)
            }
            successLiveDataPublic.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null)
                    hideActivityToolbar()
            }
        }
    }

    /**
     * With a null base URL, the markup is loaded as UTF-8 HTML without a page address to resolve
     * relative links against; once the binding is cleared, the call does nothing.
     */
    fun loadHtmlData(htmlData: String) {
        binding?.webview?.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)
    }

    fun deleteTempPdf() {
        try {
            val filename = pdfFileName
            if (filename != null) {
                // With a null context, the parent is null, so the path is just the bare file name.
                val filePath = File(context?.filesDir, filename)
                // The name is cleared only when the delete succeeds, so after a failed delete a
                // later call can try again.
                if (filePath.delete())
                    pdfFileName = null
            }
        } catch (ex: Exception) {
            DebugLogger.logInfo("PaperlessTermsWebViewModel", ex.localizedMessage ?: "")
        }
    }

    fun shareDocument() {
        sharePdf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Runs while the context is still available; afterwards, the binding is released so the
        // destroyed view is not held.
        deleteTempPdf()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MODE_PRIVATE replaces any existing file of that name; the writer must exist before
        // loadTerms, which receives it.
        fileOutputStream =
            OutputStreamWriter(context?.openFileOutput(pdfFileName ?: "", Context.MODE_PRIVATE))
        observeViewModel()
        // Observers are registered before loadTerms runs, so values the view model posts during
        // loading reach this view lifecycle.
        setupWebView()
        viewModel.loadTerms(arguments, pdfFileName, fileOutputStream)
    }

    override fun hideProgressBar() {
        // Guarded so a page-finished callback arriving after the view is detached does not touch
        // the layout.
        if (isViewAttached) {
            binding?.layoutProgressBar?.container?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * The bundle supplies the "ToolBar" and "URL" values read above and the arguments given to
         * loadTerms.
         */
        fun newInstance(bundle: Bundle?): PaperlessTermsFragment {
            return PaperlessTermsFragment().apply {
                arguments = bundle
            }
        }
    }
}
