/*
 * Declares the contract for card provisioning through the TapAndPay wallet. The client builds
 * pass-through data, checks token states, pushes or resumes tokenization and opens token views,
 * and the listener receives the outcome of push tokenization.
 */
package com.raldevan.mobile.phase2.cardprovisioning.googlepay

import android.content.Intent
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import io.reactivex.Observable

interface GPayQuariVo {

    interface GPayQuariVoClient {

        fun generateBase64String(card: Card): Observable<String>

        fun getTokenStatus(card: Card): Observable<Boolean>

        /**
         * Emits a triple of card id, whether the card is tokenized, and the issuer token id.
         */
        fun getTokenStatusSubject(card: Card): Observable<Triple<String, Boolean, String>>

        fun handleActivityResult(requestCode: Int, intent: Intent?)

        fun idPendingTokenId(): Boolean

        fun launchCardDetailPage(issuerTokenId: String, cardType: String)

        fun pendingPushTokenization(card: Card)

        fun pushTokenize(
            card: Card,
            encryptProvisionDataResponse: EncryptProvisionDataResponse
        )
    }

    interface GPayQuariVoResultListener {
        fun onPushTokenizeSuccess(tokenReferenceID: String)
        fun onPushTokenizeFailure(errorCode: Int)
    }
}
