package api

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response

interface OfferApi {

    suspend fun getOffer(requestBody : RequestBody): Response<JsonElement>

    /**
     * Details come back as Unit, while getOffer returns JsonElement.
     */
    suspend fun getOfferDetails(requestBody: RequestBody): Response<Unit>
}
