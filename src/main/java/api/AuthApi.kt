package api

import com.google.gson.k_2
import retrofit2.Response

interface AuthApi {

    suspend fun login(
        username: String,
        password: String
    ): Response<k_2>

    /**
     * Both calls return Response, so the HTTP status stays visible to callers.
     */
    suspend fun fetchProfile(authKey: String): Response<k_2>
}
