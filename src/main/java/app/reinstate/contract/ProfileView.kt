package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * The name getters return non-null String, so an empty field must come back as a String, never
 * null; restoreProfile accepts null.
 */
interface ProfileView : BaseView {

    // Show form
    fun showProfileForm()

    // Set first name
    fun setFirstName(name: String)

    // Set last name
    fun setLastName(name: String)

    // Get first name
    fun getFirstName(): String

    // Get last name
    fun getLastName(): String

    // Show error
    fun showError()

    // Clear fields
    fun clearForm()

    // Save enabled
    fun setSaveEnabled(flag: Boolean)

    // Restore
    fun restoreProfile(args: Bundle?)
}
