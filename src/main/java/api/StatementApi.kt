package api

import com.google.gson.k_2
import net.RawBody
import okhttp3.RequestBody
import retrofit2.Response

interface StatementApi {

    suspend fun downloadStatement(body: RequestBody): Response<k_2>

    /**
     * listStatements yields RawBody, while downloadStatement yields k_2.
     */
    suspend fun listStatements(body: RequestBody): Response<RawBody>
}
