package api

import com.google.gson.k_2
import okhttp3.RequestBody
import retrofit2.Response

interface PaymentApi {

    suspend fun makePayment(body: RequestBody): Response<k_2>

    suspend fun schedulePayment(body: RequestBody): Response<k_2>

    /**
     * Only cancelPayment accepts a null body.
     */
    suspend fun cancelPayment(body: RequestBody?): Response<k_2>
}
