/*
 * Fetches a payment status for each cached card that lacks one and writes the result back onto
 * that card. start builds one request model per such card in paymentModels and then sends all
 * requests at once. Each callback marks its model completed and checks whether the whole list is
 * done. A forbidden or unavailable error instead calls onConnectionError and drops all pending
 * subscriptions, so onAllPaymentsComplete is not reached in that run. clearDisposables cancels any
 * requests still outstanding.
 */
package com.raldevan.mobile.phase2.paybill.adapter

import android.app.Application
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel.PaymentApiModel
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel.PaymentStatusRequest
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel.PaymentStatusResponse
import app.api.ApiServiceProvider
import app.config.AppConfig
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.ErrorUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Requests the payment status of every cached card that has none yet.
 * Each response is stored on its card in CardCache; [onAllPaymentsComplete] runs once every request has finished.
 */
abstract class PaymentStatusPoller(private val application: Application) {

    /**
     * Shared between start and the callbacks; checkAllCompleted counts the completed flag on each
     * model.
     */
    private val paymentModels = ArrayList<PaymentApiModel>()
    val disposables = CompositeDisposable()

    abstract fun onAllPaymentsComplete()

    fun start() {
        loadPaymentModels()
        // If no card lacks a status, completion is reported at once and no request is sent.
        if (paymentModels.isEmpty()) {
            onAllPaymentsComplete()
        } else {
            processPendingPayments()
        }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    private fun loadPaymentModels() {
        // Cleared first so that a repeated start does not keep models from an earlier run.
        paymentModels.clear()
        collectUnpaidCardIds().forEach { cardId ->
            paymentModels.add(
                PaymentApiModel(cardId, PaymentStatusRequest(cardId))
            )
        }
    }

    private fun collectUnpaidCardIds(): List<String> =
        CardCache.getAllCards()
            .filter { it.paymentStatusResponse == null }
            .map { it.cardId }

    private fun processPendingPayments() {
        paymentModels.forEach { model ->
            if (AppConfig.getInstance()?.isCompleted == false) {
                requestPaymentStatus(model)
            } else {
                requestPaymentStatusFallback(model)
            }
        }
    }

    private fun requestPaymentStatus(model: PaymentApiModel) {
        disposables.add(
            ApiServiceProvider.getInstance(application).getProfileHelper()
                .getPaymentStatus2(model.paymentStatusRequest)
                .subscribe(
                    { response -> handlePaymentSuccess(model, response) },
                    { e -> handlePaymentFailure(model, e) }
                )
        )
    }

    private fun requestPaymentStatusFallback(model: PaymentApiModel) {
        disposables.add(
            ApiServiceProvider.getInstance(application).getProfileHelper()
                .getPaymentStatusV22(model.paymentStatusRequest)
                .subscribe(
                    { response -> handlePaymentSuccess(model, response) },
                    { e -> handlePaymentFailure(model, e) }
                )
        )
    }

    private fun handlePaymentSuccess(model: PaymentApiModel, response: PaymentStatusResponse) {
        CardCache.getCardById(model.cardId).paymentStatusResponse = response
        model.completed = true
        checkAllCompleted()
    }

    private fun handlePaymentFailure(model: PaymentApiModel, e: Throwable) {
        if (ErrorUtils.isForbiddenOrUnavailable(e)) {
            onConnectionError()
            clearDisposables()
        } else {
            // Other errors count as finished with no status, so one failed card does not block
            // completion for the rest.
            CardCache.getCardById(model.cardId).paymentStatusResponse = null
            model.completed = true
            checkAllCompleted()
        }
    }

    private fun checkAllCompleted() {
        // Example: with three models, the first two callbacks each find an incomplete model and do
        // nothing; the third finds all flags true and fires onAllPaymentsComplete.
        val allDone = paymentModels.all { model -> model.completed }
        if (allDone) {
            onAllPaymentsComplete()
        }
    }

    abstract fun onConnectionError()
}
