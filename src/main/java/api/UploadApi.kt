/*
 * Declares one suspending call that uploads a request body and returns JSON.
 */
package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface UploadApi {

    suspend fun uploadFile(body: RequestBody): Response<JsonElement>

}
