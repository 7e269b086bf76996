/*
 * Sends payment requests for cached cards that have no payment status response yet, while a
 * subclass does the network calls. start rebuilds the pending list from CardCache, then
 * processPending submits each payment or checks its status, depending on the AppConfig completion
 * flag. Each result is written onto the cached card and its model is marked completed, and
 * onAllPaymentsComplete fires when every model is done. Forbidden or unavailable errors call
 * onNetworkError instead and leave the model pending.
 */
package com.raldevan.mobile.phase3.paybill.adapter

import android.app.Application
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.ErrorUtils
import app.config.AppConfig

abstract class BillPaymentProcessor(private val application: Application) {

    private val pendingModels = ArrayList<PaymentStatusModel.PaymentApiModel>()

    abstract fun submitPayment(
        model: PaymentStatusModel.PaymentApiModel,
        onSuccess: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
        onFailure: (Throwable) -> Unit,
    )

    abstract fun checkPaymentStatus(
        model: PaymentStatusModel.PaymentApiModel,
        onSuccess: (PaymentStatusModel.PaymentStatusResponse) -> Unit,
        onFailure: (Throwable) -> Unit,
    )

    abstract fun onAllPaymentsComplete()

    abstract fun onNetworkError()

    private fun processPending() {
        for (model in pendingModels) {
            // Only an explicit false submits; a null instance or null flag falls through to
            // checkPaymentStatus.
            if (AppConfig.getInstance()?.isCompleted == false) {
                submitPayment(
                    model,
                    { response -> applyResponse(model, response) },
                    { error -> applyError(model, error) }
                )
            } else {
                checkPaymentStatus(
                    model,
                    { response -> applyResponse(model, response) },
                    { error -> applyError(model, error) }
                )
            }
        }
    }

    private fun applyResponse(
        model: PaymentStatusModel.PaymentApiModel,
        response: PaymentStatusModel.PaymentStatusResponse,
    ) {
        val card: Card = CardCache.getCardById(model.cardId)
        card.paymentStatusResponse = response
        model.completed = true
        checkAllCompleted()
    }

    private fun applyError(model: PaymentStatusModel.PaymentApiModel, throwable: Throwable) {
        if (ErrorUtils.isForbiddenOrUnavailable(throwable)) {
            // The model stays incomplete, so onAllPaymentsComplete cannot fire for this batch.
            onNetworkError()
        } else {
            val card: Card = CardCache.getCardById(model.cardId)
            // Other failures still count as done so they don't block the batch, and the null
            // response makes the card unpaid again on the next start.
            card.paymentStatusResponse = null
            model.completed = true
            checkAllCompleted()
        }
    }

    private fun checkAllCompleted() {
        val allDone = pendingModels.all { it.completed }
        if (allDone) {
            onAllPaymentsComplete()
        }
    }

    private fun getUnpaidCardIds(): List<String> {
        return CardCache.getAllCards().filter { it.paymentStatusResponse == null }.map { it.cardId }
    }

    private fun buildPaymentModels() {
        // Clearing drops models from an earlier start.
        pendingModels.clear()
        for (cardId in getUnpaidCardIds()) {
            val requestBody = PaymentStatusModel.PaymentStatusRequest(cardId)
            pendingModels.add(PaymentStatusModel.PaymentApiModel(cardId, requestBody))
        }
    }

    fun start() {
        buildPaymentModels()
        // With no models no callback would reach checkAllCompleted, so completion is reported
        // here.
        if (pendingModels.isEmpty()) {
            onAllPaymentsComplete()
            return
        }
        processPending()
    }
}
