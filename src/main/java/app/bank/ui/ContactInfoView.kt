package app.bank.ui

import android.os.Bundle

import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse
import com.raldevan.mobile.phase2.base.BaseView

interface ContactInfoView  : BaseView {

    /**
     * Call to display contacts
     *
     * @param contact [PhoneEmailResponse] to display
     */
    fun showContactInfo(contact: PhoneEmailResponse)

    /**
     * Call to display contact email address
     */
    fun showEmail(email: String)

    /**
     * Call to display contact phone
     */
    fun showPhone(phone: String, extra: Bundle?)

    /**
     * Receives a code and a format string together; how they are combined is up to the
     * implementation.
     */
    fun showVerificationPrompt(code: String, format: String)


}
