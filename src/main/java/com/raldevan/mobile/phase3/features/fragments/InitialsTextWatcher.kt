package com.raldevan.mobile.phase3.features.fragments

import android.text.Editable
import android.text.TextWatcher
import app.binding.SingleOfferEnrollmentBinding
import com.raldevan.mobile.utils.setVisibilityByFlag

/**
 * Watches the initials field of the single-offer enrollment screen (CreditProtectionFragment):
 * any edit hides the "enter your initials" error that an empty submission showed.
 */
class InitialsTextWatcher(private val binding: SingleOfferEnrollmentBinding) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        binding.errorNoInitialText.setVisibilityByFlag(false)
    }
}
