package api

import com.google.gson.k_2
import net.RawBody
import okhttp3.RequestBody
import retrofit2.Response

interface OfferApi {

    suspend fun getOffer(requestBody : RequestBody): Response<k_2>

    /**
     * Details come back as RawBody, while getOffer returns k_2.
     */
    suspend fun getOfferDetails(requestBody: RequestBody): Response<RawBody>
}
