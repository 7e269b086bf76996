/*
 * Declares five suspending document calls, each returning the wrapped JSON response. Four send a
 * prebuilt request body, while updateSettings takes a nullable map of string pairs.
 */
package api

import com.google.gson.JsonElement
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.Response

interface DocumentApi {

    suspend fun uploadDocument(body : RequestBody): Response<JsonElement>

    suspend fun saveDetails(body : RequestBody) : Response<JsonElement>

    suspend fun submitForm(body: RequestBody): Response<JsonElement>

    suspend fun sendRequest(body: RequestBody): Response<JsonElement>

    suspend fun updateSettings(body : HashMap<String,String>?): Response<JsonElement>

}
