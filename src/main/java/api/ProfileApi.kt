/*
 * Declares one suspending call that fetches settings as raw JSON.
 */
package api

import com.google.gson.JsonElement
import retrofit2.Response

interface ProfileApi {

    suspend fun fetchSettings(): Response<JsonElement>

}
