/*
 * Backs the reinstatement success screen. loadArguments reads the new-card flag and business-day
 * count from the arguments, then publishes either the day count or the selected card's type and
 * last four digits. onDoneClicked records an analytics action, removes the reinstatement offer
 * from the selected card, signals a card refresh, starts an offer sync and posts done.
 * loadArguments should run first, because onDoneClicked picks its analytics subcategory from the
 * isNewCard value that loadArguments sets.
 */
package com.raldevan.mobile.phase3.accountReinstatement.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.AppPreferences
import app.logging.EventBus
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils

class ReinstateAccountSuccessViewModel(application: Application) :
    BaseAndroidViewModel(application) {
    /**
     * Stays false until loadArguments reads it; if that never happens, onDoneClicked tracks the
     * decline-card subcategory.
     */
    private var isNewCard = false

    private val velleVel: VelleVel = getApplication<VelleVel>()

    /**
     * Used when the arguments are null or lack the business-days key.
     */
    private var businessDays = 10

    private val _businessDaysLiveData by lazy { MutableLiveData<Int>() }
    val businessDaysLiveData: LiveData<Int>
        get() = _businessDaysLiveData

    private val _cardInfoLiveData by lazy { MutableLiveData<Pair<String, String>>() }
    val cardInfoLiveData: LiveData<Pair<String, String>>
        get() = _cardInfoLiveData

    private val _doneLiveData by lazy { MutableLiveData<Boolean>() }
    val doneLiveData: LiveData<Boolean>
        get() = _doneLiveData

    /**
     * Only records an analytics action, using the title and message as the first two categories
     * and the sub_sub_subcategory_empty resource as the third; no dialog is shown.
     */
    private fun showDialog(title: String, message: String) {
        AnalyticsHelper.trackAction(
            velleVel,
            title,
            message,
            getStringById(R.string.sub_sub_subcategory_empty)
        )
    }

    private fun showResultDialog() {
        if (isNewCard)
            showDialog(
                getStringById(R.string.subcategory_reinstatement_success_need_new_card),
                getStringById(R.string.sub_sub_category_return_to_dashboard)
            )
        else
            showDialog(
                getStringById(R.string.subcategory_reinstatement_success_decline_card),
                getStringById(R.string.sub_sub_category_return_to_dashboard)
            )
    }

    fun onDoneClicked() {
        showResultDialog()
        val cardId = CardUtils.getSelectedCard().cardId
        // A card without an id keeps its offer and no badge broadcast is sent, but the steps after
        // this block still run.
        cardId?.let {
            OfferUtils.removeOfferByType(Offer.Type.ACCOUNTREINSTATEMENT.ordinal, it)
            OfferUtils.sendOfferBadgeBroadcast(null, velleVel)
        }
        EventBus.post(17)
        // update account refresh
        AppPreferences.setCardRefreshed(true)
        OfferUtils.startOfferSync(2, velleVel)
        // Posted last, after the offer, event, refresh and sync steps above have all been started.
        _doneLiveData.postValue(true)
    }

    fun loadArguments(args: Bundle?) {
        // With null args the fields keep their current values, which are false and 10 on first
        // use.
        args?.let {
            this.isNewCard = it.getBoolean("BUNDLE_KEY_IS_NEW_CARD", false)
            this.businessDays = it.getInt("BUNDLE_KEY_BUSINESS_DAYS", 10)
        }
        if (isNewCard) {
            // A new card publishes only the day count and cardInfoLiveData gets nothing; an
            // existing card gets the reverse.
            _businessDaysLiveData.postValue(businessDays)
        } else {
            val card = CardUtils.getSelectedCard()
            val mLastFourDigits =
                AppUtils.getLastFourSafe(card.cardNumber ?: "")
            val cardType = card.cardType ?: ""
            this@ReinstateAccountSuccessViewModel._cardInfoLiveData.postValue(
                Pair(first = cardType, second = mLastFourDigits)
            )
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }
}
