/*
 * Downloads a PDF from an address built from a stored site URL plus the "URL" argument, then shows
 * it in a vertically scrolling viewer inside the host activity. onViewCreated registers the
 * connectivity and view-model observers before starting the download, and the observers update the
 * screen only while the view is resumed. The view model's fileLiveData holds the downloaded file;
 * both the viewer and the share action read it, and onDestroyView asks the view model to delete
 * it. Error screens and the share icon are shown only when the host is a WebActivityNew.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import app.binding.ChaWebViewBinding
import app.logging.AppPreferences
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.CHAWebViewModel
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.removeLeadingSlash
import java.io.File

class PdfOffersFragment : InjectablePdfOffersFragment() {

    companion object {
        fun newInstance(bundle: Bundle?) = PdfOffersFragment().apply {
            arguments = bundle
        }
    }

    private var binding: ChaWebViewBinding? = null
    private val viewModel: CHAWebViewModel by viewModels()

    /**
     * Shares the file the view model last published, and does nothing before a download has
     * produced one.
     */
    fun shareCurrentPdf() {
        val pdfFile = viewModel.fileLiveData.value ?: return
        openShareChooser(pdfFile)
    }

    private fun openShareChooser(file: File) {
        val hostActivity = activity ?: return
        val shareIntent = ApiLogFileUtils.createSendIntentForFile(
            hostActivity,
            file,
            "application/pdf"
        )
        try {
            startActivity(
                Intent.createChooser(shareIntent, getString(R.string.share_pdf_file))
            )
        } catch (e: Exception) {
            // Sharing is best-effort; failures are ignored
        }
    }

    private fun loadUrl(uri: String?) {
        // The path argument has its leading slash removed before it is appended to the base
        // address; loadInitialContent only calls this with a non-empty uri.
        val baseUrl = getBaseUrl() + uri?.removeLeadingSlash()
        // The download target is the application's files directory; with no attached activity,
        // nothing is downloaded and no error is shown.
        activity?.application?.let {
            viewModel.downloadPdf(baseUrl, it.filesDir)
        }
    }

    /**
     * The stored preference is used whenever it is non-null, even if it is empty;
     * loadInitialContent then sends that empty case to the error screen.
     */
    private fun getBaseUrl(): String {
        return AppPreferences.getString("WebsiteHomeUrl")
            ?: "https://www.issuer.example/"
    }

    private fun loadInitialContent() {
        val uri = arguments?.getString("URL")
        // Both a non-empty base address and a non-empty "URL" argument are required, otherwise the
        // error screen is shown instead of a download.
        if (getBaseUrl().isNotEmpty() && !uri.isNullOrEmpty()) {
            loadUrl(uri)
        } else {
            showErrorMessage()
        }
    }

    private fun showPdf(file: File) {
        binding?.pdfViewer?.apply {
            setSwipeVertical(true)
            cameraDistance = 40f
            fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load()
        }
    }

    private fun observeConnectivity() {
        // Later connectivity changes reach the view model only while the view is resumed; the line
        // after the observer sets the current state at once.
        connectionLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                viewModel.downloadedSource.value = it
            }
        }
        viewModel.downloadedSource.value = context?.isConnected()
    }

    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) startProgress() else hideProgressBar()
            }
        }
        // Any non-null value shows the no-internet dialog, and both of its buttons close the host
        // activity.
        viewModel.readyLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                showNoInternetDialog(
                    { activity?.finish() },
                    { activity?.finish() }
                )
            }
        }
        viewModel.failureLiveData.observe(viewLifecycleOwner) {
            // Uses the LifecycleOwner helper rather than Fragment.isResumed()
            if ((this as LifecycleOwner).isResumed() && it) showErrorMessage()
        }
        viewModel.fileLiveData.observe(viewLifecycleOwner) { file ->
            if (viewLifecycleOwner.isResumed()) {
                handlePdfResult(file)
            }
        }
    }

    /**
     * A null file means the download produced nothing usable, so the error screen is shown instead
     * of the viewer.
     */
    private fun handlePdfResult(file: File?) {
        if (file != null) {
            hideActivityHeader()
            showPdf(file)
        } else {
            showErrorMessage()
        }
    }

    private fun showErrorMessage() {
        // Skipped after the view is gone, because getString and the host activity may no longer be
        // usable.
        if (!isViewAttached) return
        (activity as? WebActivityNew)?.showErrorScreen(
            ErrorModel(
                ErrorModel.Builder()
                    .setTitle(
                        getString(R.string.problem_processing_you_request)
                    )
                    .setMessage(
                        getString(R.string.unable_to_process_request)
                    )
            )
        )
    }

    private fun hideActivityHeader() {
        (activity as? WebActivityNew)?.updateShareIcon(View.VISIBLE)
    }

    override fun startProgress() {
        // Guarded by isViewAttached, and binding is null after onDestroyView, so late loading
        // updates are dropped.
        if (isViewAttached) binding?.layoutProgressBar?.container?.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        if (isViewAttached) binding?.layoutProgressBar?.container?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChaWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Runs before binding is cleared and the view is torn down; a detached fragment passes a
        // null application.
        viewModel.deleteDownloadedFile(activity?.application)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before loadInitialContent starts the download, so loading,
        // failure and file results emitted by the download are observed.
        observeConnectivity()
        observeViewModel()
        loadInitialContent()
    }
}
