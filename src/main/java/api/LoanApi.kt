/*
 * Declares suspending calls to apply for a loan and check one.
 */
package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface LoanApi {

    suspend fun applyLoan(body : RequestBody): Response<JsonElement>

    suspend fun checkLoan(body : RequestBody): Response<JsonElement>
}
