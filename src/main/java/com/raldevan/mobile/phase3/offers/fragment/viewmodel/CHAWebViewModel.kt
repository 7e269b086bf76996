/*
 * Downloads a PDF from a URL into a file on the IO dispatcher and reports progress through
 * LiveData: loading, the finished file, failure and a ready flag. downloadedSource is a gate that
 * callers set before calling downloadPdf. When it is not true, the download is skipped and only
 * ready is posted. The file name is kept so deleteDownloadedFile can later remove the file from
 * the application's filesDir.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiLogFileUtils
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import app.logging.DebugLogger
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.net.URLConnection

class CHAWebViewModel(private val dispatcher: DispatcherProvider) : ViewModelWithApiErrorHandler() {
    private val fileState by lazy { MutableLiveData<File>() }

    private val loadingState by lazy { MutableLiveData<Boolean>() }

    private val failureState by lazy { MutableLiveData<Boolean>() }

    private val readyState by lazy { MutableLiveData<Boolean>() }

    private val downloadedState by lazy { MutableLiveData<Boolean>() }

    /**
     * Unlike the other exposed streams this one is writable, since callers set the gate that
     * downloadPdf reads.
     */
    val downloadedSource: MutableLiveData<Boolean>
        get() = downloadedState

    val fileLiveData: LiveData<File>
        get() = fileSource

    val loadingLiveData: LiveData<Boolean>
        get() = loadingSource

    val failureLiveData: LiveData<Boolean>
        get() = failureSource

    val readyLiveData: LiveData<Boolean>
        get() = readySource

    private var fileName: String? = null

    private val fileSource: MutableLiveData<File>
        get() = fileState

    private val loadingSource: MutableLiveData<Boolean>
        get() = loadingState

    private val failureSource: MutableLiveData<Boolean>
        get() = failureState

    private val readySource: MutableLiveData<Boolean>
        get() = readyState

    private fun downloadUrlToFile(
        urlToDownload: String,
        rootPath: File,
    ) {
        try {
            val url = URL(urlToDownload)
            val urlConnection: URLConnection = url.openConnection()
            // Streams the response straight into the target file; use closes both streams even if
            // the copy throws.
            DataInputStream(urlConnection.getInputStream()).use { input ->
                DataOutputStream(FileOutputStream(rootPath)).use { output ->
                    input.copyTo(output)
                    output.flush()
                }
            }
        } catch (e: IOException) {
            // A failed copy deletes the partial file, so the length check in downloadPdf sees 0
            // and posts failure.
            rootPath.delete()
        }
    }

    override fun onError(
        th: Throwable,
        code: Int,
    ) {
        // Failures reaching this handler are reported only as failure = true; the throwable and
        // code are not inspected.
        failureSource.postValue(true)
    }

    fun deleteDownloadedFile(application: Application?) {
        application?.apply {
            try {
                fileName?.let {
                    // The path is built under filesDir, not the directory passed to downloadPdf.
                    val fileToDelete = File(
                        filesDir,
                        it,
                    )
                    if (fileToDelete.delete()) {
                        // The name is cleared only after a successful delete, so a failed delete
                        // can be retried.
                        fileName = null
                    }
                }
            } catch (e: Exception) {
                DebugLogger.logInfo(
                    "javaClass",
                    e.localizedMessage ?: "",
                )
            }
        }
    }

    fun downloadPdf(
        urlToDownload: String,
        fileDirectory: File,
    ) {
        if (downloadedSource.value == true) {
            loadingSource.postValue(true)
            // Results are sent with postValue because this block runs off the main thread.
            viewModelScope.launch(dispatcher.io + apiExceptionHandler(116)) {
                fileName = ApiLogFileUtils.getStatementFileName(true)
                val tempFile: File? = fileName?.let { File(fileDirectory, it) }
                if (tempFile != null) {
                    downloadUrlToFile(urlToDownload, tempFile)
                    loadingSource.postValue(false)
                    // An empty response also leaves a 0-length file and is treated as a failure.
                    if (tempFile.length() > 0L) {
                        fileSource.postValue(tempFile)
                    } else {
                        failureSource.postValue(true)
                    }
                }
            }
        } else {
            // Skipping the download still signals readiness, so the observer can go on without a
            // file.
            readySource.postValue(true)
        }
    }
}
