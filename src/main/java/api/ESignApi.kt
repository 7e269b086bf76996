/*
 * Declares suspending electronic-signature calls for requesting, fetching offer details and
 * documents, submitting, checking status and cancelling. The two V2 lookups also take an
 * environment string and a nullable locale along with the body. Every other call sends only a
 * request body.
 */
package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface ESignApi {

    suspend fun requestSignature(body: RequestBody): Response<Unit>

    suspend fun getESignOfferV2Details(env: String,
                              locale: String?,
                              body: RequestBody): Response<JsonElement>

    suspend fun getESignV2Documents( env: String,
                                     locale: String?,
                                     body: RequestBody): Response<JsonElement>

    suspend fun submitSignature(body: RequestBody): Response<JsonElement>

    /**
     * Status and signature requests return Unit, and the rest return JsonElement.
     */
    suspend fun getSignatureStatus(body: RequestBody): Response<Unit>

    suspend fun cancelSignature(body: RequestBody): Response<JsonElement>
}
