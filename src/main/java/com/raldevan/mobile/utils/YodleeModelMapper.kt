/*
 * Converts models between the Yodlee module and the app's own API models. Some targets are built
 * field by field; others are made by serializing the source with Gson and parsing that JSON into
 * the target class, so fields carry over where their JSON names match. Five of the six methods
 * catch exceptions and return null or a partial result instead of throwing, and four log their
 * result through DebugLogger. No state is kept between calls.
 */
package com.raldevan.mobile.utils

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest
import com.raldevan.base.models.body.yodlee.ValidateSSNResponse
import com.raldevan.base.models.responses.yodlee.YodleeStandardPaymentResponse
import com.raldevan.mobile.api.models.auth.LoginResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.BankAccountVerificationRequest
import com.raldevan.mobile.api.models.phase2.paybill.StandardPaymentResponse
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse
import com.raldevan.module.yodlee.ui.yodleeBank.BankAccount
import com.raldevan.module.yodlee.ui.yodleeBank.InitiateMicroDepositRequest
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.google.gson.Gson
import app.logging.DebugLogger

object YodleeModelMapper {

    fun toMicroDepositRequest(
        request: StartBankAccountVerificationRequest?
    ): InitiateMicroDepositRequest? {
        return try {
            // This is null when either the request or its bankAccountInformation is null, and the
            // request body below is then null too.
            val bankAccount = request?.bankAccountInformation?.let {
                BankAccount(
                    it.accountNumber,
                    it.accountType,
                    it.bankName,
                    it.routingNumber
                )
            }
            val requestBody = if (request != null && bankAccount != null) {
                InitiateMicroDepositRequest(bankAccount, request.cardId, "")
            } else null
            // This also logs when requestBody is null, in which case the safe toString() yields
            // the text "null".
            DebugLogger.logDebug("LoginResponseModel", requestBody.toString())
            requestBody
        } catch (e: Exception) {
            null
        }
    }

    fun copyLoginResponse(response: com.raldevan.base.models.responses.LoginResponse?): LoginResponse? {
        return try {
            // A null response serializes to the JSON literal null, which Gson parses back to null,
            // so a null input gives a null result rather than an exception.
            val jsonString = Gson().toJson(response)
            val dataModel = Gson().fromJson(jsonString, LoginResponse::class.java)
            DebugLogger.logDebug("LoginResponseModel", Gson().toJson(dataModel))
            dataModel
        } catch (e: Exception) {
            null
        }
    }

    fun toValidateSsn(response: ValidateSSNResponse): ResendTempCodeResponse.ValidateSSN? {
        return try {
            Gson().run {
                val json = toJson(response)
                fromJson(json, ResendTempCodeResponse.ValidateSSN::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    fun toValidateMicroDepositRequest(
        request: BankAccountVerificationRequest,
        account: Account?
    ): ValidateMicroDepositRequest? {
        return try {
            // A missing account leaves the account type, number and routing number as empty
            // strings, while the two deposit amounts always come from the request.
            val requestObj = ValidateMicroDepositRequest(
                account?.accountType ?: "",
                request.deposits.deposit1,
                request.deposits.deposit2,
                account?.accountNumber ?: "",
                account?.routingNumber ?: ""
            )
            DebugLogger.logDebug("LoginResponseModel", Gson().toJson(requestObj))
            requestObj
        } catch (e: Exception) {
            null
        }
    }

    fun toCardList(yodleeCardsResponse: List<AllCardsResponse>): List<Card> {
        val cards = ArrayList<Card>()
        return try {
            // Each element goes through its own JSON round trip into Card and is appended in input
            // order.
            yodleeCardsResponse.forEach {
                Gson().run {
                    val json = toJson(it)
                    val card = fromJson(json, Card::class.java)
                    DebugLogger.logDebug("CardsResponse", Gson().toJson(card))
                    cards.add(card)
                }
            }
            DebugLogger.logDebug("Cards", Gson().toJson(cards))
            // Both calls receive the same list instance that is returned, so any change they make
            // to it shows in the result.
            reverseCardLists(cards)
            CardUtils.updateCardsFromCache(cards)
            cards
        } catch (e: Exception) {
            // On failure, the list is returned as filled so far, which may be partial, and the two
            // post-processing calls are skipped.
            cards
        }
    }

    fun toStandardPaymentResponse(yodleeStandardPaymentResponse: YodleeStandardPaymentResponse): StandardPaymentResponse {
        // Unlike the other methods, this one has no try/catch, so a Gson failure propagates to the
        // caller.
        Gson().run {
            val json = toJson(yodleeStandardPaymentResponse)
            val standardPaymentResponse =
                fromJson(json, StandardPaymentResponse::class.java)
            return standardPaymentResponse
        }
    }
}
