/*
 * Declares, as signatures only, the presenter and listener for adding a card to Google Pay or
 * Samsung Pay. The listener's callbacks carry the app's Card alongside Samsung Pay SDK types. The
 * presenter keeps one done flag per wallet through paired getters and setters.
 */
package com.raldevan.mobile.phase2.cardprovisioning

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

interface QuariVoContract {
    interface ResultListener {

        fun callEncryptProvisionData(
            passThroughFromApp: String,
            card: Card,
            requestCode: Int
        )

        /**
         * Reports both wallet-check flags in one call.
         */
        fun isWalletCheckDone(isGPayDone: Boolean, isSPayDone: Boolean)
        fun showSnackBar(message: String?)

        fun checkInternetAndStartProgress(): Boolean

        fun setDigitalWalletItem(digitalWalletModel: AccountsAdapterModel.DigitalWalletModel?)

        fun onGPayProvisionSuccess(token: String)
        fun onGPayProvisionFailure(errorCode: Int)

        fun onSpayStatus(
            requestCode: Int, bundle: Bundle?,
            encryptProvisionDataResponse: EligibleForWalletProvisionResponse, card: Card
        )
        fun onSPayFailure(errorCode: Int, result: Bundle?)
        /**
         * SPayProvisionResult is the Samsung Pay SDK Card renamed on import, so it does not clash
         * with the app's Card used in the same signatures.
         */
        fun onSpayProvisionSuccess(requestCode: Int, provisionResult: SPayProvisionResult?)

    }
    interface Presenter{
        /**
         * In Kotlin only this declaration can give isGPayChecked, and below isSPayChecked, their
         * default of false. Implementations inherit the default and may not declare their own.
         */
        fun addDigitalGPayWalletItem(
            card: Card,
            encryptProvisionDataResponse: EligibleForWalletProvisionResponse,
            isGPayChecked : Boolean = false
        )

        fun pendingPushTokenization(card: Card)
        fun getCardStatus(card: Card, encryptProvisionDataResponse: EligibleForWalletProvisionResponse)
        /**
         * Takes EncryptProvisionDataResponse, unlike the status and item methods, which take
         * EligibleForWalletProvisionResponse.
         */
        fun addCardToWallet(card: Card, encryptProvisionDataResponse: EncryptProvisionDataResponse,requestCode: Int)
        fun getIsGPayCheckDone(): Boolean
        fun getIsSPayCheckDone() : Boolean
        fun setIsGPayCheckDone(isGPayCheckDone: Boolean)
        fun setIsSPayCheckDone(isSPayCheckDone: Boolean)
        fun getSPayBase64String(card: Card)
        fun getSpayStatus(card: Card, encryptProvisionDataResponse: EligibleForWalletProvisionResponse)
        fun addDigitalSPayWalletItem(card: Card, encryptProvisionDataResponse: EligibleForWalletProvisionResponse, isSPayChecked : Boolean = false)
        fun setUpGPayClient(activity: Activity)
        fun getGPayTokenStatus(card: Card, encryptProvisionDataResponse: EligibleForWalletProvisionResponse)
        fun getGPayBase64String(card: Card)
        fun idPendingTokenId() : Boolean
        fun setUpSPayClient(activity: Activity, walletId: String, deviceId: String)
        fun handleActivityResult(requestCode: Int, data: Intent?)
    }
}
