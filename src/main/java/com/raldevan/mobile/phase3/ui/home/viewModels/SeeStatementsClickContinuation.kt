/*
 * Clears the view model's submitting flag, then forwards the documents response and the card id to
 * the view model.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.google.gson.JsonElement
import retrofit2.Response

internal class SeeStatementsClickContinuation(
    private val viewModel: AccountViewModel,
    private val response: Response<JsonElement>,
    private val cardId: String
) {
    fun run() {
        (viewModel.submittingLiveData as androidx.lifecycle.MutableLiveData<Boolean>).value = false
        viewModel.onEsignDocumentsResponse(response, cardId)
    }
}
