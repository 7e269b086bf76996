/*
 * Declares suspending calls to make, schedule and cancel a payment; only cancelPayment accepts a
 * null body.
 */
package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface PaymentApi {

    suspend fun makePayment(body: RequestBody): Response<JsonElement>

    suspend fun schedulePayment(body: RequestBody): Response<JsonElement>

    suspend fun cancelPayment(body: RequestBody?): Response<JsonElement>
}
