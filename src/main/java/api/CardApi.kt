/*
 * Declares suspending card calls: activation sends a typed request, while verification sends a
 * prebuilt request body.
 */
package api

import com.raldevan.base.models.body.cardactivation.CardActivationRequest
import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface CardApi {

    suspend fun activateCard(request: CardActivationRequest): Response<JsonElement>

    suspend fun verifyCard(request: RequestBody): Response<JsonElement>
}
