/*
 * Checks autopay eligibility for every cached card that is not yet enrolled in autopay, sending
 * one request per card and reporting back through two abstract callbacks. startChecks rebuilds the
 * list of per-card models from CardCache and subscribes a request for each one. Each success, and
 * each ordinary error, writes the outcome onto the cached card and into ObjectCache, marks that
 * model completed, and fires onAllChecksComplete once every model is done. A
 * forbidden-or-unavailable error instead calls onCheckError and disposes all pending requests, and
 * clearDisposables does the same on demand.
 */
package com.raldevan.mobile.phase2.autoPayBill.utils

import android.app.Application
import app.api.ApiServiceProvider
import app.cache.ObjectCache
import com.raldevan.mobile.api.models.cards.CheckEligibilityResponse
import com.raldevan.mobile.api.models.phase2.autoPay.CheckAutoPayEligibilityBody
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.ErrorUtils
import io.reactivex.disposables.CompositeDisposable

abstract class AutoPayEligibilityChecker(private val application: Application) {
    /**
     * Holds one entry per unenrolled card and is rebuilt on each startChecks; the completed flags
     * stored here decide when the batch ends.
     */
    private val eligibilityModels = ArrayList<EligibilityApiModel>()
    private val disposables = CompositeDisposable()

    abstract fun onAllChecksComplete()

    abstract fun onCheckError(e: Throwable)

    private fun checkAllModels() {
        for (model in eligibilityModels) {
            checkForCard(model)
        }
    }

    private fun finishIfAllCompleted() {
        // With three models, the first two responses leave allDone false and only the third
        // triggers onAllChecksComplete.
        val allDone = eligibilityModels.all { it.completed }
        if (allDone) {
            onAllChecksComplete()
        }
    }

    private fun checkForCard(model: EligibilityApiModel) {
        val checkForAutoPayEligibility =
            ApiServiceProvider
                .getInstance(application)
                .profileHelper
                .checkAutoPayEligibility(model.eligibilityBody)
        val disposable =
            checkForAutoPayEligibility
                .subscribe(
                    { response -> applyEligibilityResponse(model, response) },
                    { e -> handleEligibilityError(model, e) },
                )
        // Kept so clearDisposables or a fatal error can dispose requests that are still pending.
        disposables.add(disposable)
    }

    private fun getUnenrolledCardIds(): List<String> {
        val allCards = CardCache.getAllCardsFromCache()
        val filteredList =
            allCards
                .filter { card -> !card.isAutoPayEnrolled }
        return filteredList.map { card -> card.cardId }
    }

    private fun handleEligibilityError(
        model: EligibilityApiModel,
        e: Throwable,
    ) {
        // Such an error aborts the whole batch: once it is reported, the other requests are
        // disposed, so onAllChecksComplete is not reached.
        val is403or503 = ErrorUtils.isForbiddenOrUnavailable(e)
        if (is403or503) {
            onCheckError(e)
            clearDisposables()
            return
        }

        // Any other error marks this card ineligible and still completes its model, so one failing
        // card does not stall the batch.
        val card = CardCache.getCardFromCardId(model.cardId)
        card.isAutoPayEligible = false
        ObjectCache.getInstance().put("AP${model.cardId}", false)
        model.completed = true

        finishIfAllCompleted()
    }

    private fun applyEligibilityResponse(
        model: EligibilityApiModel,
        response: CheckEligibilityResponse,
    ) {
        val card = CardCache.getCardFromCardId(model.cardId)
        val isEligible = response.IsEligible
        card.isAutoPayEligible = isEligible
        model.completed = true
        // Uses the same "AP" plus card id key as the error path, so the cache holds either
        // outcome.
        ObjectCache.getInstance().put("AP${model.cardId}", isEligible)
        finishIfAllCompleted()
    }

    private fun buildModels() {
        // Clearing first keeps repeated startChecks calls from stacking duplicate models.
        eligibilityModels.clear()
        val unenrolledIds = getUnenrolledCardIds()
        for (id in unenrolledIds) {
            val body = CheckAutoPayEligibilityBody(id)
            eligibilityModels.add(EligibilityApiModel(id, body))
        }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    fun startChecks() {
        buildModels()
        // With no unenrolled cards, no request is sent and completion is reported at once.
        if (eligibilityModels.isEmpty()) {
            onAllChecksComplete()
        } else {
            checkAllModels()
        }
    }
}
