/*
 * Serializes the disposition request to JSON with a new Gson instance and sends it through the
 * repository's log-disposition call, discarding the result.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.raldevan.mobile.api.models.request.LogDispositionRequest
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class LogDispositionContinuation(
    private val logDispositionRequest: LogDispositionRequest,
    private val viewModel: AccountViewModel
) {
    suspend fun run() {
        // The Gson text is parsed into a JSONObject and written back out before being wrapped as
        // an application/json request body.
        viewModel.credOneRepository.callLogDisposition(
            JSONObject(Gson().toJson(logDispositionRequest)).toString()
                .toRequestBody("application/json".toMediaTypeOrNull())
        )
    }
}
