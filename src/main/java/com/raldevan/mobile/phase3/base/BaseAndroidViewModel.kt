/*
 * Serves as the base for Android view models that report network and validation failures to the UI
 * through LiveData. The LiveData covers messages, raw HTTP responses, field errors, loading and
 * network flags, retry count and paging state, alongside RxJava disposables and two coroutine
 * scopes sharing one SupervisorJob. Failures reach the UI two ways: handleError posts the HTTP
 * response or clears the message, while coroutine exceptions caught by the apiExceptionHandler
 * element are relaunched on mainScope and passed to the subclass's onError with their request
 * code. onCleared disposes the Rx subscriptions and cancels the job, ending both scopes.
 */
package com.raldevan.mobile.phase3.base

import android.app.Application
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import app.api.SsoUrlService
import app.logging.DebugLogger
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AppUtils
import com.google.android.gms.common.util.CollectionUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseAndroidViewModel(application: Application) :
    AndroidViewModel(application) {

    private val tag = "BaseAndroidViewModel"
    /**
     * Values passed to apiExceptionHandler come back unchanged as the requestCode argument of
     * onError.
     */
    protected val retryRequestCode = 10
    protected val loginRequestCode = 11
    protected val registerRequestCode = 12
    protected val otpRequestCode = 13

    private val compositeDisposable = CompositeDisposable()
    /**
     * getApplication is generic, so this declared type decides the cast; an Application of another
     * class throws ClassCastException when the view model is built.
     */
    private val application: VelleVel = getApplication()

    private val messageLiveData = MutableLiveData<String>()
    private val responseLiveData = MutableLiveData<Response<*>>()
    val errorLiveData = MutableLiveData<ErrorView<Any>>()
    protected val loadingIndicator = MutableLiveData<Boolean>()
    protected val networkInProgress = MutableLiveData<Boolean>()
    protected val showNoInternetDialog = MutableLiveData<Boolean>()
    private val retryCount = MutableLiveData<Int>()

    private val pageRange = MutableLiveData<Pair<Int, Int>>()
    private val currentPage = MutableLiveData<Int>()
    private val totalPages = MutableLiveData<Int>()

    protected val submitting = MutableLiveData<Boolean>()

    /**
     * Exposed as MutableLiveData, unlike the read-only getters below, so code outside the view
     * model can also set it.
     */
    val message: MutableLiveData<String>
        get() = messageLiveData

    val response: MutableLiveData<Response<*>>
        get() = responseLiveData

    val submittingLiveData: LiveData<Boolean>
        get() = submitting

    val retryCountLiveData: LiveData<Int>
        get() = retryCount

    val pageRangeLiveData: LiveData<Pair<Int, Int>>
        get() = pageRange

    val currentPageLiveData: LiveData<Int>
        get() = currentPage

    val totalPagesLiveData: LiveData<Int>
        get() = totalPages

    /**
     * These return the mutable backing objects so subclasses can write the state that the public
     * LiveData properties expose only for reading.
     */
    protected fun getRetryCount() = retryCount

    protected fun getCurrentPage() = currentPage

    protected fun getTotalPages() = totalPages

    protected fun getPageRange() = pageRange

    /**
     * Show the errors of all fields
     */
    private fun showAllFieldErrors() {
        // Uses setValue, so this must run on the main thread; active observers receive each of the
        // seven errors in turn, while an observer that becomes active later sees only the last,
        // CardNumberError.
        errorLiveData.value = ErrorView.NameError(application.getString(R.string.validation_error_full_name))
        errorLiveData.value = ErrorView.UsernameError(application.getString(R.string.validation_error_username))
        errorLiveData.value = ErrorView.SsnError(application.getString(R.string.validation_error_ssn))
        errorLiveData.value = ErrorView.PasswordError(application.getString(R.string.validation_error_password))

        errorLiveData.value = ErrorView.CvvError(application.getString(R.string.validation_error_cvv))
        errorLiveData.value = ErrorView.GoodThruError(application.getString(R.string.validation_error_good_thru))
        errorLiveData.value = ErrorView.CardNumberError(application.getString(R.string.error_card_number))
    }

    private fun clearMessage() {
        // postValue lets this run from any thread; the message becomes whatever ApiErrorUtils
        // returns for code 0.
        messageLiveData.postValue(ApiErrorUtils.getErrorMessageForCode(0))
    }

    private fun publishError(error: ErrorView<Any>) {
        // setValue is only allowed on the main thread; from other threads postValue defers
        // delivery, and several posts before it lands collapse into the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            errorLiveData.value = error
        } else {
            errorLiveData.postValue(error)
        }
    }

    /**
     * Only ApiException and HttpException publish their Response; an HttpException without a
     * response publishes nothing, and any other throwable clears the message instead.
     */
    open fun handleError(e: Throwable) {
        if (e is ApiException) {
            val httpException = e
            responseLiveData.postValue(httpException.response())
        } else if (e is HttpException) {
            e.response()?.let { responseLiveData.postValue(it) }
        } else {
            clearMessage()
        }
    }

    /**
     * Handle a validation error
     *
     * @param error validation error
     */
    protected fun handleValidationError(error: String) {
        // Several keys share one ErrorView, for example "InvalidSsn" and "SSNError" both give
        // SsnError; unknown keys are only logged. "AllFieldsError" goes through
        // showAllFieldErrors, which uses setValue directly and so needs the main thread.
        when (error) {
            "ExistingRegistration" -> {
                publishError(ErrorView.ShowAccountAlreadySetupDialog(""))
            }

            "NameOnCardError" -> {
                publishError(ErrorView.NameError(application.getString(R.string.validation_error_full_name)))
            }

            "AllFieldsError" -> {
                showAllFieldErrors()
            }

            "VerifyPasswordError", "PasswordError" -> {
                publishError(ErrorView.PasswordError(application.getString(R.string.validation_error_password)))
            }

            "UserNameError" -> {
                publishError(ErrorView.UsernameError(application.getString(R.string.validation_error_username)))
            }

            "InvalidSsn", "SSNError" -> {
                publishError(ErrorView.SsnError(application.getString(R.string.validation_error_ssn)))
            }

            "EmailAddressError" -> {
                publishError(ErrorView.EmailError(application.getString(R.string.validation_error_email)))
            }

            "OtherError" -> {
                publishError(ErrorView.ShowSnackBar("We were unable to process your request. Please try again."))
            }

            else -> {
                DebugLogger.logDebug(tag, "Invalid error $error")
            }
        }
    }

    /**
     * Show the validation errors
     *
     * @param validationErrorsList list of validation errors
     */
    fun showValidationErrors(validationErrorsList: List<String>) {
        // An empty list returns before any error or card dialog is published.
        if (CollectionUtils.isEmpty(validationErrorsList)) {
            return
        }
        // Keys are handled in list order, so a duplicate key publishes its error again.
        for (validationError in validationErrorsList) {
            handleValidationError(validationError)
        }

        // The card keys have no branch in handleValidationError and are only logged there; any one
        // of them publishes all three card errors plus the dialog. For example, ["CVCError",
        // "UserNameError"] gives UsernameError, then CvvError, GoodThruError, CardNumberError and
        // ShowCardInfoErrorDialog.
        if (hasCardError(validationErrorsList)) {
            errorLiveData.value = ErrorView.CvvError(application.getString(R.string.validation_error_cvv))
            errorLiveData.value = ErrorView.GoodThruError(application.getString(R.string.validation_error_good_thru))
            errorLiveData.value = ErrorView.CardNumberError(application.getString(R.string.error_card_number))
            errorLiveData.value = ErrorView.ShowCardInfoErrorDialog("")
        }
    }

    /**
     * Check if card information has errors
     *
     * @param validationErrorsList validation error List
     * @return true or false
     */
    fun hasCardError(validationErrorsList: List<String>): Boolean {
        // Returns on the first card key found; keys must match exactly, including case.
        for (error in validationErrorsList) {
            if (error == "CardNumberError" ||
                error == "CVCError" || error == "GoodThruDateError"
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Receives coroutine failures from the apiExceptionHandler element, always on the main thread.
     */
    abstract fun onError(e: Throwable, requestCode: Int)

    /**
     * True only for status 403 or 503; a 401, a missing response or a non-HTTP throwable gives
     * false.
     */
    protected open fun isAuthError(e: Throwable) =
        if (e is ApiException) {
            (e.response()?.code() == 403 || e.response()?.code() == 503)
        } else if (e is HttpException) {
            e.response()?.let {
                (it.code() == 403 || it.code() == 503)
            } ?: false
        } else {
            false
        }

    protected open fun addDisposable(disposable: Disposable?) {
        // A null argument throws NullPointerException here; after dispose has run, RxJava's
        // CompositeDisposable disposes any newly added item at once.
        compositeDisposable.add(disposable!!)
    }

    /**
     * Each call creates a new handler bound to its own requestCode.
     */
    fun apiExceptionHandler(requestCode: Int): CoroutineExceptionHandler = AndroidApiExceptionHandler(this, requestCode)

    /**
     * Forwards uncaught coroutine failures to onError on the main scope.
     */
    private class AndroidApiExceptionHandler(
        private val viewModel: BaseAndroidViewModel,
        private val requestCode: Int
    ) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // May run on whichever thread the failure surfaced; relaunching on mainScope moves onError
        // to the main thread. Once onCleared has cancelled the job, the launch never runs its
        // body, so onError is skipped.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.mainScope.launch {
                viewModel.onError(exception, requestCode)
            }
        }
    }

    protected open fun dispose() = compositeDisposable.dispose()

    protected open fun getAuthApiHelper(): SsoUrlService =
        ApiServiceProvider.getInstance(application).plasticHelper

    @JvmName("submittingFunction")
    protected fun getSubmitting() = submitting

    /**
     * Returns whether a network is available; the start callback runs synchronously before true is
     * returned.
     */
    protected open fun checkNetworkAndRun(showNoInternetDialog: () -> Unit, onNetworkOperationStart: () -> Unit): Boolean {
        if (!AppUtils.hasNetwork(application)) {
            showNoInternetDialog.invoke()
            return false
        }

        onNetworkOperationStart.invoke()

        return true
    }

    /**
     * The same check as checkNetworkAndRun without a start callback, for callers that begin work
     * themselves.
     */
    protected open fun checkNetworkOrShowDialog(showNoInternetDialog: () -> Unit): Boolean {
        if (!AppUtils.hasNetwork(application)) {
            showNoInternetDialog.invoke()
            return false
        }
        return true
    }

    protected open fun getColorById(id: Int): Int {
        return ContextCompat.getColor(application, id)
    }

    protected open fun getStringById(id: Int): String {
        return application.getString(id)
    }

    /**
     * Even on the main thread postValue defers delivery, so observers see the three values on a
     * later loop pass, in this order.
     */
    protected suspend fun showNoInternetConnectionDialog() = withContext(Dispatchers.Main) {
        loadingIndicator.postValue(false)
        networkInProgress.postValue(false)
        showNoInternetDialog.postValue(true)
    }

    /**
     * Cancelling the shared job stops every coroutine in both ioScope and mainScope.
     */
    override fun onCleared() {
        super.onCleared()
        dispose()
        job.cancel()
    }

    /**
     * Must stay above the two scopes because their initializers read it.
     */
    private val job = SupervisorJob()
    protected val ioScope = CoroutineScope(Dispatchers.IO + job)
    protected val mainScope = CoroutineScope(Dispatchers.Main + job)
}
