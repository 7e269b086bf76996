/*
 * Declares the bank account verification calls, which differ in how errors surface.
 * startBankAccountVerification returns a Response, so an error status is handed back for
 * inspection. The other three return parsed models directly, so a non-2xx status makes the suspend
 * call throw HttpException.
 */
package com.raldevan.base.remote.services

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface BAVApiService {

    @Headers("X-C1B-JHCN: start_bank_account_verification")
    @POST
    suspend fun startBankAccountVerification(
        @Url path: String,
        @Body body: RequestBody
    ): Response<Unit>

    @Headers("X-C1B-JHCN: customer_bank_accounts")
    @POST
    suspend fun getBankAccountInformation(@Url path: String): ArrayList<Account>

    @Headers("X-C1B-JHCN: save_customer_bank_account")
    @POST
    suspend fun callSaveCustomerBankAccount(
        @Url path: String,
        @Body body: SaveCustomerBankRequest
    ): SaveCustomerBankResponse

    @Headers("X-C1B-JHCN: get_customer_bank_accounts")
    @POST
    suspend fun getCustomerBankAccounts(@Url path: String): List<GetCustomerBankResponse>
}
