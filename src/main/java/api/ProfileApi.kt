package api

import com.google.gson.k_2
import retrofit2.Response

interface ProfileApi {

    /**
     * Takes no arguments, and the HTTP status stays available through Response.
     */
    suspend fun fetchSettings(): Response<k_2>

}
