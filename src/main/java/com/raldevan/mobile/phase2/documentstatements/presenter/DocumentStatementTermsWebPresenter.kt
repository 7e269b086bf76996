package com.raldevan.mobile.phase2.documentstatements.presenter

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.ApiLogFileUtils
import scheduledpayment.view.CardSelectionView
import scheduledpayment.view.PaymentFlowView
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.DebugLogger

/**
 * Presenter that prepares document statement terms for display in a web view
 */
class DocumentStatementTermsWebPresenter(
    application: Application,
    private val view: CardSelectionView
) : ParentPresenter(application), PaymentFlowView {
    /**
     * Set on the main thread in saveStreamToFile once the file is fully written, and read on the
     * main thread. It is null before any save and after a successful delete.
     */
    private var fileName: String? = null
    /**
     * Logs failures from the save coroutine instead of letting them crash the app.
     */
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)

    companion object {}

    /**
     * Pass the saved terms file name to the view
     */
    override fun showLoading() {
        // The save runs asynchronously. The name is set only after the file is fully written.
        if (fileName != null && isAlive(view)) {
            fileName?.let { view.showCardNumber(it) }
        }
    }

    /**
     * Do action on fragment's arguments
     */
    override fun handleArguments(args: Bundle?) {
        if (args != null) {
            // The "URL" key carries the terms content itself. A missing or empty value skips both
            // the save and the view update.
            val termsContent = args.getString("URL", "")
            if (!TextUtils.isEmpty(termsContent)) {
                // save stream in a file so that it can be passed to webview
                saveStreamToFile(termsContent)
                if (isAlive(view)) {
                    // Runs right after the save is launched, before the file write finishes.
                    view.showCardType(termsContent)
                }
            }
        }
    }

    override fun onRefresh2() = dispose()

    /**
     * Delete the saved terms file
     */
    override fun hideLoading() {
        try {
            if (fileName != null) {
                // The name is cleared only when delete succeeds, so a later call can retry.
                if (File(application.filesDir, fileName!!).delete()) fileName = null
            }
        } catch (e: Exception) {
            DebugLogger.logInfo(
                "DocumentStatementTermsWebPresenter",
                e.localizedMessage ?: ""
            )
        }
    }

    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            DebugLogger.logInfo(
                "DocumentStatementTermsWebPresenter",
                exception.localizedMessage ?: ""
            )
        }
    }

    /**
     * Save content in a file so that it can be passed to a webview
     * @param termsContent the content to be saved
     */
    private fun saveStreamToFile(termsContent: String?) {
        // This scope is never cancelled, so the work can outlive the view. That is why the view is
        // checked with isAlive.
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            if (termsContent != null) {
                try {
                    val newFileName = ApiLogFileUtils.getStatementFileName(false)
                    val outputStreamWriter = OutputStreamWriter(
                        application.openFileOutput(newFileName, Context.MODE_PRIVATE)
                    )
                    outputStreamWriter.use { it.write(termsContent) }
                    withContext(Dispatchers.Main) {
                        fileName = newFileName
                        if (fileName?.isNotEmpty() == true) {
                            if (isAlive(view)) view.showEmptyState()
                        }
                    }
                } catch (e: IOException) {
                    DebugLogger.logInfo(
                        "DocumentStatementTermsWebPresenter",
                        e.localizedMessage ?: ""
                    )
                }
            }
        }
    }
}
