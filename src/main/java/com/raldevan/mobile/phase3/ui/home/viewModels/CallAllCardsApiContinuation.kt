/*
 * Passes the body of a successful all-cards response to the view model for parsing.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.google.gson.JsonElement
import retrofit2.Response

internal class CallAllCardsApiContinuation(
    private val response: Response<JsonElement>,
    private val viewModel: AccountViewModel
) {
    fun run() {
        if (response.isSuccessful && response.code() == 200) {
            // A null body, or any reply other than a successful 200, is ignored without notice.
            response.body()?.let { body -> viewModel.parseAllCards(body) }
        }
    }
}
