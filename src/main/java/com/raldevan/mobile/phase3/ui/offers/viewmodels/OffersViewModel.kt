package com.raldevan.mobile.phase3.ui.offers.viewmodels

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.TwoButtonDialog
import io.reactivex.observers.DisposableObserver
import app.logging.DebugLogger
import common.result.ListItem

class OffersViewModel {
    /**
     * Only logs what it receives and never changes any state.
     */
    class CardSubscriber : DisposableObserver<Card>() {
        override fun onNext(card: Card) {
            DebugLogger.logDebug(
                OffersViewModel::class.java.name,
                "On Next Card complete  $card"
            )
        }

        override fun onComplete() {
            DebugLogger.logDebug(
                OffersViewModel::class.java.name,
                "onComplete  "
            )
        }

        override fun onError(e: Throwable) {
            DebugLogger.logError(
                OffersViewModel::class.java.name,
                "Throwable $e"
            )
        }
    }

    /**
     * Type 5 must stay equal to the value OFFERS_PROMO_PREDICATE tests. The internal constructor
     * limits creation to this module.
     */
    class OffersPromoItem internal constructor() : ListItem() {
        override fun getItemType(): Int = 5
    }
    /**
     * Each of these is a factory: every call returns a new MutableLiveData. A value set on one
     * call's result is never seen by observers of another, so callers must hold on to the instance
     * they get.
     */
    val emptyLiveData : () -> MutableLiveData<Boolean> = {
        MutableLiveData()
    }

    val refreshLiveData : () -> MutableLiveData<Boolean> = {
        MutableLiveData()
    }
    val subtitleLiveData : () -> MutableLiveData<String> = {
        MutableLiveData()
    }
    val loadingLiveData : () -> MutableLiveData<Boolean> = {
        MutableLiveData()
    }

    val errorLiveData : () -> MutableLiveData<Boolean> = {
        MutableLiveData()
    }

    val errorMessageLiveData : () -> MutableLiveData<String> = {
        MutableLiveData()
    }

    val uiStateLiveData : () -> MutableLiveData<TwoButtonDialog> = {
        MutableLiveData()
    }

    val navigationEventLiveData : () -> MutableLiveData<Pair<OffersEvent, Bundle?>> = {
        MutableLiveData()
    }

    val activityResultLiveData : () -> MutableLiveData<Triple<Intent?, Int, Boolean>> = {
        MutableLiveData()
    }

    val messageLiveData : () -> MutableLiveData<String> = {
        MutableLiveData()
    }

    val offerDetailsLiveData : () -> MutableLiveData<Triple<String, String, String>> = {
        MutableLiveData()
    }

    /**
     * Matches OffersPromoItem by its item type 5, so the two must change together.
     */
    val OFFERS_PROMO_PREDICATE: (ListItem) -> Boolean = { item ->
        item.itemType == 5
    }
}
