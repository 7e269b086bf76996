/*
 * Base bottom sheet that wraps its dialog window's callback once the activity exists and empties a
 * per-view cache when the view is destroyed.
 */
package app.dialog2

import android.app.Application
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.base2.WindowCallbackWrapper

open class ActionBottomSheet : BottomSheetDialogFragment() {

    protected var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a dialog or window the method returns, leaving the callback untouched.
        val dialogWindow = dialog?.window ?: return
        dialogWindow.callback = WindowCallbackWrapper(dialogWindow.callback, activity)
    }

    fun getAppInstance(): Application = requireActivity().application

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so the map is emptied here.
        clearViewCache()
    }

}
