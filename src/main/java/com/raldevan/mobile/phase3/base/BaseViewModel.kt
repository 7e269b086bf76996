/*
 * Serves as a base view model without application context, tracking RxJava disposables and one IO
 * coroutine scope. Coroutine failures are routed to the subclass's onError with a request code.
 * Unlike the Android variant, the handler calls onError directly on the thread where the failure
 * surfaced. onCleared disposes subscriptions and cancels the job.
 */
package com.raldevan.mobile.phase3.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel() {

    private val stateLiveData = MutableLiveData<Boolean>()
    private val compositeDisposable = CompositeDisposable()

    abstract fun onError(e: Throwable, requestCode: Int)

    protected open fun addDisposable(disposable: Disposable?) {
        // A null argument throws NullPointerException here.
        compositeDisposable.add(disposable!!)
    }

    fun apiExceptionHandler(requestCode: Int): CoroutineExceptionHandler = ApiExceptionHandler(this, requestCode)

    private class ApiExceptionHandler(private val viewModel: BaseViewModel, private val requestCode: Int)
        : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Runs on the failing coroutine's thread, usually an IO thread, so onError overrides must
        // use postValue rather than setValue.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.onError(exception, requestCode)
        }
    }

    protected open fun dispose() {
        compositeDisposable.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        dispose()
        job.cancel()
    }

    /**
     * Must stay above ioScope, whose initializer reads it.
     */
    private val job = SupervisorJob()
    protected val ioScope = CoroutineScope(Dispatchers.IO + job)
}
