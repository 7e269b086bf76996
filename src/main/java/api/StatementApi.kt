package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface StatementApi {

    suspend fun downloadStatement(body: RequestBody): Response<JsonElement>

    /**
     * listStatements yields Unit, while downloadStatement yields JsonElement.
     */
    suspend fun listStatements(body: RequestBody): Response<Unit>
}
