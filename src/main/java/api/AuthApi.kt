/*
 * Declares suspending login and profile calls, both returning the raw JSON response.
 */
package api

import com.google.gson.JsonElement
import retrofit2.Response

interface AuthApi {

    suspend fun login(
        username: String,
        password: String
    ): Response<JsonElement>

    suspend fun fetchProfile(authKey: String): Response<JsonElement>
}
