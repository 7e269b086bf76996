package dialog

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.raldevan.mobile.R

/**
 * Lets a tester pick the environment the app talks to. The test environments and their URLs are
 * two parallel arrays: the name at an index names the URL at that index. The picked URL is handed
 * on together with what was typed into the password field.
 */
class PickerDialog(
    private val activity: Activity?,
    private val onEnvironmentPicked: (password: String, url: String) -> Unit
) {

    /**
     * Does nothing without an activity.
     */
    fun show() {
        val context = activity ?: return
        val environments = context.resources.getStringArray(R.array.test_environments_array)
        val urls = context.resources.getStringArray(R.array.test_url_array)
        val passwordInput = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setHint(R.string.signin_password)
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.signin_test_environment)
            .setView(passwordInput)
            .setItems(environments) { dialog, which ->
                if (which < urls.size) {
                    onEnvironmentPicked(passwordInput.text.toString(), urls[which])
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
