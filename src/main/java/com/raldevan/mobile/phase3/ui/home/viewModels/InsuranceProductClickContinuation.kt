/*
 * Checks internet reachability and, only if it is reachable, runs the insurance navigation step on
 * the main dispatcher; otherwise nothing happens.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import com.raldevan.mobile.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InsuranceProductClickContinuation(
    private val url: String?,
    private val viewModel: AccountViewModel
) {
    suspend fun run() {
        if (AppUtils.isInternetReachable()) {
            // Main is required because the inner step assigns LiveData.value.
            withContext(Dispatchers.Main) {
                InsuranceProductClickInnerContinuation(url, viewModel).run()
            }
        }
    }
}
