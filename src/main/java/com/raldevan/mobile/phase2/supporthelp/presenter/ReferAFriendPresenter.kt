/*
 * Downloads a document from a URL into the app's private files directory and hands the result to
 * the picker view. showDocumentName starts the progress indicator, then on an IO coroutine picks a
 * new file name, streams the URL into that file and switches to the main thread to hide progress
 * and show the file. The chosen name is kept in fileName so clearDocument can later delete that
 * file. Coroutine failures are only logged through the custom exception handler.
 */
package com.raldevan.mobile.phase2.supporthelp.presenter

import com.google.firebase.FirebaseApp
import android.app.Application
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.ApiLogFileUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.document.DocumentPickerView
import app.document.DocumentStepView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import app.logging.DebugLogger
import tracing.ClickTracer
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection

class ReferAFriendPresenter(application: Application?, private val view: DocumentPickerView) :
    ParentPresenter(application), DocumentStepView {

    companion object {
        private const val TAG = "ReferAFriendPresenter"
    }

    /**
     * Registered under the CoroutineExceptionHandler key so the scope uses it for uncaught
     * failures, which are logged and otherwise dropped.
     */
    private class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            DebugLogger.logInfo(TAG, exception.localizedMessage ?: "")
        }
    }

    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler)

    /**
     * Written on the IO thread by showDocumentName and cleared by clearDocument only after a
     * successful delete; null means there is nothing to remove.
     */
    private var fileName: String? = null

    init {
        // Throws NullPointerException if the application is null, even though the constructor
        // accepts null.
        FirebaseApp.initializeApp(application!!)
    }

    override fun onRefresh2() = dispose()

    override fun clearDocument() {
        try {
            // When the delete fails, fileName is kept so a later call can try again.
            if (fileName != null && File(application.filesDir, fileName).delete()) {
                fileName = null
            }
        } catch (exception: Exception) {
            DebugLogger.logInfo(TAG, exception.localizedMessage ?: "")
        }
    }

    override fun showDocumentName(url: String) {
        // Progress starts only for a live view, but the download below runs either way.
        if (isAlive(view)) {
            checkInternetAndStartProgress(view)
        }

        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            fileName = ApiLogFileUtils.getStatementFileName(true)
            val filePath = File(application.filesDir, fileName)

            downloadFile(url, filePath)
            // View calls must run on the main thread, so the result is handed back there.
            withContext(Dispatchers.Main) {
                if (isAlive(view)) {
                    view.hideProgressBar()
                    // A missing or deleted file reports length 0, so a failed download is never
                    // shown.
                    if (filePath.length() > 0) {
                        view.showSelectedFile(filePath)
                    }
                }
            }
        }
    }

    /**
     * IOExceptions end the download and delete whatever was written so far.
     */
    private fun downloadFile(fileUrl: String, filePath: File?) {
        try {
            val link = URL(fileUrl)
            val ucon = FirebasePerfUrlConnection.instrument(link.openConnection()) as URLConnection
            ClickTracer.trackConnection(ucon)

            // contentLength is -1 when the server sends no length.
            val fileSize = ucon.contentLength

            DataInputStream(ucon.getInputStream()).use { `is` ->
                DataOutputStream(FileOutputStream(filePath)).use { output ->
                    val buffer = ByteArray(8192)
                    // With a length of 20000, the reads are capped at 8192, 8192 and then 3616
                    // bytes; an unknown length means reading until end of stream.
                    var remaining = if (fileSize >= 0) fileSize.toLong() else Long.MAX_VALUE
                    while (remaining > 0) {
                        val read = `is`.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                        // A stream that ends before the declared length stops the loop early,
                        // keeping the bytes already written.
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        remaining -= read
                    }
                    output.flush()
                }
            }
        } catch (e: IOException) {
            DebugLogger.logInfo(TAG, e.localizedMessage ?: "")
            filePath?.delete()
        }
    }
}
