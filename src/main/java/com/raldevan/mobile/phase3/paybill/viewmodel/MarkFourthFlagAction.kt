/*
 * Invoking sets the held view model's loadingLiveData to true, overwriting any earlier value.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

private class MarkFourthFlagAction(
    private val viewModel: PaymentPreviewViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadingLiveData.value = true
    }
}
