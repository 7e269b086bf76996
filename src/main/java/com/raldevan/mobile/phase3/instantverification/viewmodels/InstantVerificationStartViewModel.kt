/*
 * Reads a bank account verification status model from a saved Bundle and publishes that account's
 * suffix text, formatted from its bank and account number, through LiveData. Callers run
 * restoreState first and then observe getBankAccountMessage; nothing is emitted while the model is
 * missing.
 */
package com.raldevan.mobile.phase3.instantverification.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bankverification.model.BankAccountVerificationStatusModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils

class InstantVerificationStartViewModel(application: Application) : BaseAndroidViewModel(application) {

   private var statusModel: BankAccountVerificationStatusModel? = null
   private val messageData: MutableLiveData<String> by lazy { MutableLiveData() }

   /**
    * Does nothing when no model was restored, so observers keep their previous value rather than
    * receiving null.
    */
   private fun updateMessage() {
      statusModel?.let {
         messageData
            .setValue(AppUtils.formatAccountSuffix(it.account?.bank, it.account?.accountNumber))
      }
   }

   fun restoreState(bundle: Bundle?) {
      // A null bundle or an absent key leaves statusModel null, and the following updateMessage
      // call then emits nothing.
      statusModel =
         bundle?.getParcelable("bank_account_verification_status_model") as BankAccountVerificationStatusModel?
      updateMessage()
   }

   fun getBankAccountMessage(): LiveData<String> {
      return messageData
   }

   override fun onError(throwable: Throwable, code: Int) {}
}
