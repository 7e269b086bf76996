/*
 * Prepares a terms web page. loadTerms records a terms URL, either passed in or a statement file
 * name. If the Bundle carries a non-empty URL, it writes that URL string to the given writer on
 * the IO dispatcher and emits the URL to observers. Success is posted from the background once the
 * write finishes and termsUrl is non-empty. Exceptions from the coroutine go to
 * apiExceptionHandler tagged with ERROR_CODE_TERMS and come back through onError.
 */
package com.raldevan.mobile.phase3.documentsandstatements.viewmodels

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dispatchers.DispatcherProvider
import app.logging.DebugLogger
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiLogFileUtils
import kotlinx.coroutines.launch
import java.io.IOException
import java.io.OutputStreamWriter

class PaperlessTermsWebViewModel(private val dispatcher: DispatcherProvider) :
    ViewModelWithApiErrorHandler() {
    private val urlLiveData by lazy { MutableLiveData<String>() }
    private val successLiveData by lazy { MutableLiveData<Boolean>() }
    val urlData: LiveData<String>
        get() = urlLiveData
    val successLiveDataPublic: LiveData<Boolean>
        get() = successLiveData
    private var termsUrl: String? = null

    /**
     * Only failures tagged with ERROR_CODE_TERMS are handled; other codes are ignored here.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        if (errorCode == ERROR_CODE_TERMS) {
            handleError(throwable)
        }
    }

    fun loadTerms(bundle: Bundle?, eTermsUrl: String?, termsFile: OutputStreamWriter?) {
        // This is set before the coroutine starts, so the non-empty check inside it sees the
        // value.
        termsUrl = eTermsUrl ?: ApiLogFileUtils.getStatementFileName(false)
        bundle?.let {
            val url = it.getString(KEY_URL, "")
            if (!TextUtils.isEmpty(url)) {
                saveStreamToFile(url, termsFile)
                urlLiveData.value = url
            }
        }
    }

    private fun saveStreamToFile(eTermsUrl: String?, termsFile: OutputStreamWriter?) {
        // The IO dispatcher keeps the write off the main thread.
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(ERROR_CODE_TERMS)) {
            eTermsUrl?.let {
                try {
                    // use closes the writer after writing. A null writer skips the write, and
                    // success may still be posted.
                    termsFile?.use { writer -> writer.write(it) }
                    if (!termsUrl.isNullOrEmpty())
                    // postValue is used because this runs on a background thread.
                    successLiveData.postValue(true)
                } catch (ex: IOException) {
                    DebugLogger.logInfo(
                        PaperlessTermsWebViewModel::class.java.simpleName,
                        ex.localizedMessage ?: ""
                    )
                }
            }
        }
    }

    companion object {
        const val ERROR_CODE_TERMS = 105
        private const val KEY_URL = "URL"
    }
}
