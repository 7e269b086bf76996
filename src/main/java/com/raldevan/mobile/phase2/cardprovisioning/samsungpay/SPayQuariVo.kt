package com.raldevan.mobile.phase2.cardprovisioning.samsungpay

import android.os.Bundle
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import io.reactivex.Observable
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

interface SPayQuariVo {

    /**
     * Receives the outcomes of SPayQuariVoClient calls. onSpayStatus hands back the
     * response and card given to getSPayStatus, so the caller need not keep them while the status
     * request is pending.
     */
    interface SPayProvisioningResultListener {

        fun addCardToWalletSuccess(resultCode: Int, result: SPayProvisionResult)

        fun onSpayStatus(status: Int, bundle: Bundle?, eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse, card: Card)

        fun onSPayFailure(resultCode: Int, bundle: Bundle?)
    }

    interface SPayQuariVoClient {

        fun getSPayStatus(eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse, card: Card)

        fun addCardToWallet(card: Card, encryptProvisionDataResponse: EncryptProvisionDataResponse)

        /**
         * Emits one Base64 pass-through string built from wallet information, or an error.
         */
        fun generateBase64String(card: Card): Observable<String>

        fun getCardStatus(card: Card): Observable<Boolean>
    }
}
