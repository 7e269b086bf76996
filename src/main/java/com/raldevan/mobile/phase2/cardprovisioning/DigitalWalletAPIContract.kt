/*
 * Declares how the digital wallet presenter is driven and how it reports back. Presenter starts
 * the eligibility check or the encryption request, and ResultListener receives completion or
 * failure for each, with the affected card on every failure.
 */
package com.raldevan.mobile.phase2.cardprovisioning

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse

interface DigitalWalletAPIContract {

    interface ResultListener {
        fun digitWalletCheckComplete()
        fun digitalWalletCheckFailure(error: Throwable?, card: Card)
        fun encryptProvisionDataSuccess(
            card: Card,
            encryptProvisionDataResponse: EncryptProvisionDataResponse,
            requestCode: Int
        )

        fun encryptProvisionDataFailure(e: Throwable?, card: Card)
    }

    interface Presenter {
        fun getDigitalWalletEligibilityCheck()
        fun getEncryptProvisionData(passThroughFromApp: String, card: Card, requestCode: Int)
    }

}
