/*
 * Finishes account reinstatement. restoreArguments reads the new-card flag and business-day count
 * from the arguments and shows the matching success text. showDialog logs analytics, drops the
 * reinstatement offer for the selected card, posts an event, marks the card refreshed, starts an
 * offer sync and shows the address form. Both methods read isNewCard, so restoreArguments has to
 * run first for showDialog to log the right subcategory.
 */
package com.raldevan.mobile.phase2.reinstateAccount.presenter

import android.app.Application
import android.os.Bundle

import app.reinstate.contract.AddressView
import app.reinstate.contract.DialogView
import app.logging.AppPreferences
import app.logging.EventBus

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.OfferUtils

class ReinstateAccountSuccessPresenter(application: Application, private val view: AddressView) : ParentPresenter(application), DialogView {

    /**
     * Defaults to false, so without arguments the existing-card text and the decline-card
     * analytics subcategory are used.
     */
    private var isNewCard: Boolean = false
    /**
     * Also the fallback when the bundle lacks the key; a missing key puts 10 into the new-card
     * message.
     */
    private var businessDays = 10

    private fun showSuccessMessage() {

        if (isNewCard) {

            trackEvent(getString(R.string.subcategory_reinstatement_success_need_new_card),
                    getString(R.string.sub_sub_category_return_to_dashboard))
        } else {

            trackEvent(getString(R.string.subcategory_reinstatement_success_decline_card),
                    getString(R.string.sub_sub_category_return_to_dashboard))
        }
    }

    override fun showDialog() {

        showSuccessMessage()
        // When the card id is null, the offer removal and badge broadcast are skipped, but the
        // event, refresh flag and offer sync still run.
        CardCache.getSelectedCard().cardId?.run {

            OfferUtils.removeOfferByType(Offer.Type.ACCOUNTREINSTATEMENT.ordinal, this)
            OfferUtils.sendOfferBadgeBroadcast(null, application)
        }
        EventBus.post(17)
        AppPreferences.setCardRefreshed(true)
        OfferUtils.startOfferSync(2, application)

        // Only this view call is guarded by isAlive; restoreArguments calls the view directly.
        if (isAlive(view)) {

            view.showAddressForm()
        }
    }

    override fun restoreArguments(arguments: Bundle?) {

        arguments?.let {

            isNewCard = it.getBoolean("BUNDLE_KEY_IS_NEW_CARD", false)
            businessDays = it.getInt("BUNDLE_KEY_BUSINESS_DAYS", 10)
        }

        if (isNewCard) {

            view.setAddressLine(application.getString(R.string.new_card_business_days,
                businessDays))
        } else {

            CardCache.getSelectedCard().run {

                // The existing-card text is filled with the card type and the result of
                // AppUtils.getLastFourSafe on the card number.
                view.setCityText(application.getString(R.string.existing_card_success_info,
                        cardType, AppUtils.getLastFourSafe(cardNumber)))
            }
        }
    }

    fun trackEvent(subCategory: String, subSubCategory: String) {

        AnalyticsHelper.trackAction(application, subCategory, subSubCategory, getString(R.string.sub_sub_subcategory_empty))
    }

    override fun onRefresh2() = dispose()
}
