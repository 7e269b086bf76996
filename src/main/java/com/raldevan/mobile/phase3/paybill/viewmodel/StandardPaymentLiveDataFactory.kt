/*
 * Each invoke returns a new, empty MutableLiveData that can hold a
 * YodleeStandardPaymentRequestBody or null.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.body.yodlee.YodleeStandardPaymentRequestBody

private object StandardPaymentLiveDataFactory : Function0<MutableLiveData<YodleeStandardPaymentRequestBody?>> {
    override fun invoke(): MutableLiveData<YodleeStandardPaymentRequestBody?> = MutableLiveData()
}
