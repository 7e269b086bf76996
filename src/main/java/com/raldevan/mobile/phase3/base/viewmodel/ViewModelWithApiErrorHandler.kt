/*
 * Base ViewModel that routes coroutine failures to subclass callbacks and publishes API error
 * results as LiveData. apiExceptionHandler builds a context element tagged with a request code,
 * and a failed coroutine that uses it re-enters viewModelScope to call onError. Subclasses can
 * pass the error to handleError, which emits either the HTTP response or a default message.
 */
package com.raldevan.mobile.phase3.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldevan.mobile.utils.ApiErrorUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import network.ApiException
import retrofit2.HttpException
import retrofit2.Response

/**
 * ViewModel base for handling API errors
 **/
abstract class ViewModelWithApiErrorHandler : ViewModel(){

    /**
     * Created on first access and exposed only read-only through message.
     */
    private val messageLiveData by lazy {
        MutableLiveData<String>()
    }

    private val responseLiveData by lazy {
        MutableLiveData<Response<*>>()
    }

    val message: LiveData<String>
        get() = messageLiveData

    val response: LiveData<Response<*>>
        get() = responseLiveData

    abstract fun onError(error: Throwable, requestCode: Int)

    /**
     * Each call returns a new handler, so one ViewModel can tell apart failures from differently
     * coded requests.
     */
    fun apiExceptionHandler(requestCode: Int): CoroutineExceptionHandler {
        return ApiExceptionHandler(this, requestCode)
    }

    fun handleError(error: Throwable) {
        when (error) {
            is ApiException -> {
                // Uses setValue, so this must run on the main thread, which the handler's
                // viewModelScope launch provides.
                responseLiveData.value = error.response()
            }
            is HttpException -> {
                // An HttpException with no response publishes nothing at all, not even the default
                // message.
                error.response()?.let {
                    responseLiveData.value = it
                }
            }
            else -> {
                postDefaultError()
            }
        }
    }

    protected open fun isRetriableError(error: Throwable): Boolean {
        return when (error) {
            is ApiException -> {
                // A null response compares unequal to both codes, so it yields false.
                error.response()?.code() == 403 ||
                    error.response()?.code() == 503
            }
            is HttpException -> {
                error.response()?.let {
                    it.code() == 403 || it.code() == 503
                } ?: false
            }
            else -> {
                false
            }
        }
    }

    protected fun postDefaultError() {
        messageLiveData.value = ApiErrorUtils.getErrorMessageForCode(0)
    }

    private class ApiExceptionHandler(
        val viewModel: ViewModelWithApiErrorHandler,
        val requestCode: Int
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Launching in viewModelScope moves onError onto the main dispatcher; once the
            // ViewModel is cleared, onError is no longer run.
            viewModel.viewModelScope.launch {
                viewModel.onError(exception, requestCode)
            }
        }
    }
}
