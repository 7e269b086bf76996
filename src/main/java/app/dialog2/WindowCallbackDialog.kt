/*
 * Dialog that installs the callback wrapper as it is constructed; when the context is not an
 * Activity, the wrapper receives null in its place.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import app.ui.base2.WindowCallbackWrapper

/**
 * [Dialog] that wraps its window's [android.view.Window.Callback] with [WindowCallbackWrapper].
 */
open class WindowCallbackDialog(
    context: Context,
) : Dialog(context) {

    init {
        window?.let { window ->
            window.callback = WindowCallbackWrapper(window.callback, context as? Activity)
        }
    }
}
