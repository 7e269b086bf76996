package com.raldevan.mobile.phase3.paybill.viewmodel

import com.google.gson.JsonElement
import retrofit2.Response

/**
 * Hands the response body, which Retrofit may return as null, to handleAllCardsResponse.
 */
private class GetAllOldCardsContinuation(
    private val viewModel: PaymentPreviewViewModel,
    private val response: Response<JsonElement>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAllCardsResponse(response.body())
    }
}
