/*
 * Each invoke returns a new, empty MutableLiveData that can hold an AllCardsRequestBody or null.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody

private object AllCardsLiveDataFactory : Function0<MutableLiveData<AllCardsRequestBody?>> {
    override fun invoke(): MutableLiveData<AllCardsRequestBody?> = MutableLiveData()
}
