/*
 * Base dialog fragment holding a view cache that subclasses fill, emptied in onDestroyView, with
 * its window callback wrapped after the activity is created.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ui.base2.WindowCallbackWrapper

/**
 * [DialogFragment] that wraps its window's [Window.Callback] with [WindowCallbackWrapper].
 */
open class BaseDialogFragment : DialogFragment() {
    protected var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Skipped when the fragment has no dialog or window; the existing callback is handed into
        // the wrapper.
        dialog?.window?.let { dialogWindow ->
            dialogWindow.callback = WindowCallbackWrapper(dialogWindow.callback, activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Since clearViewCache is open, an override runs here, after super.onDestroyView.
        clearViewCache()
    }
}
