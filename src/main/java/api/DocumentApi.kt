package api

import com.google.gson.k_2
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.Response

interface DocumentApi {

    suspend fun uploadDocument(body : RequestBody): Response<k_2>

    suspend fun saveDetails(body : RequestBody) : Response<k_2>

    suspend fun submitForm(body: RequestBody): Response<k_2>

    suspend fun sendRequest(body: RequestBody): Response<k_2>

    /**
     * Only this call takes a string map, which may be null, instead of a RequestBody.
     */
    suspend fun updateSettings(body : HashMap<String,String>?): Response<k_2>

}
