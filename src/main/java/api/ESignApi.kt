package api

import com.google.gson.k_2
import net.RawBody
import okhttp3.RequestBody
import retrofit2.Response

interface ESignApi {

    suspend fun requestSignature(body: RequestBody): Response<RawBody>

    /**
     * The V2 calls take env and locale alongside the body, while the others take only the body.
     */
    suspend fun getESignOfferV2Details(env: String,
                              locale: String,
                              body: RequestBody): Response<k_2>

    suspend fun getESignV2Documents( env: String,
                                     locale: String,
                                     body: RequestBody): Response<k_2>

    suspend fun submitSignature(body: RequestBody): Response<k_2>

    /**
     * Status and signature requests return RawBody, and the rest return k_2.
     */
    suspend fun getSignatureStatus(body: RequestBody): Response<RawBody>

    suspend fun cancelSignature(body: RequestBody): Response<k_2>
}
