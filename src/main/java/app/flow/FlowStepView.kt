package app.flow

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * onActivityResult mirrors the Activity callback: request code, result code and an Intent that may
 * be null.
 */
interface FlowStepView : VoidCallback {

    // Show next step
    fun showNext()

    // Show back
    fun showBack()

    // Restore data
    fun restoreArguments(args: Bundle?)

    // Activity result
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    // Reset flow
    fun resetFlow()
}
