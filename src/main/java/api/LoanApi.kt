package api

import com.google.gson.k_2
import okhttp3.RequestBody
import retrofit2.Response

interface LoanApi {

    /**
     * Callers build the RequestBody, and Response keeps the HTTP status visible.
     */
    suspend fun applyLoan(body : RequestBody): Response<k_2>

    suspend fun checkLoan(body : RequestBody): Response<k_2>
}
