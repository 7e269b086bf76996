/*
 * Invoking sets the held view model's processingLiveData to true, overwriting any earlier value.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

private class MarkThirdFlagAction(
    private val viewModel: PaymentPreviewViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.processingLiveData.value = true
    }
}
