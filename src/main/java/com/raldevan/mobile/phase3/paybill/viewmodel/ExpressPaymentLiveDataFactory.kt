/*
 * Each invoke returns a new, empty MutableLiveData that can hold a YodleeExpressPaymentRequestBody
 * or null.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.body.yodlee.YodleeExpressPaymentRequestBody

private object ExpressPaymentLiveDataFactory : Function0<MutableLiveData<YodleeExpressPaymentRequestBody?>> {
    override fun invoke(): MutableLiveData<YodleeExpressPaymentRequestBody?> = MutableLiveData()
}
