/*
 * Shows an intro dialog on a view the caller inflates with Factory.create, with a single positive
 * button. Construction sets the content, applies window styling whose cancelability comes from
 * model.isDialogCancelable, then binds the button. A click passes model.requestCode to
 * listener.onPositionReset and dismisses. Views are looked up through findCachedView, which stores
 * each found view in viewCache.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import app.dialog3.PaperlessIntroDialogModel
import tracing.ClickTracer
import app.ui.listener.ValueListener

class PaperlessIntroDialog(
    private val rootView: View?,
    context: Context,
    private val model: PaperlessIntroDialogModel,
    private val listener: ValueListener
) {

    private var dialog: Dialog? = WindowCallbackDialog(context).also {
        it.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
    /**
     * Declared before init, because bindClicks reads it while the constructor runs.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun getRootView(): View? = rootView

    init {
        rootView?.let { dialog?.setContentView(it) }
        applyWindowStyle()
        bindClicks()
    }

    /**
     * Returns the cached view or looks it up once and stores it; ids that are not found are not
     * cached.
     */
    fun findCachedView(@IdRes id: Int): View? =
        viewCache[id] ?: rootView?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }

    fun dismissDialog() = dialog?.dismiss()

    fun showDialog() = dialog?.show()

    private fun applyWindowStyle() {
        dialog?.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(context.applicationContext, android.R.color.transparent)
            )
            // One flag drives both back-press cancel and outside-touch cancel.
            setCancelable(model.isDialogCancelable)
            setCanceledOnTouchOutside(model.isDialogCancelable)
        }
    }

    private fun bindClicks() {
        dialog?.let { _ ->
            (findCachedView(ViewIds.btnPositive) as AppCompatButton).setOnClickListener { clickedView ->
                ClickTracer.begin(clickedView)
                // The listener is called before dismissal; the finally block ends the click trace
                // even when the listener throws.
                try {
                    listener.onPositionReset(model.requestCode)
                    dismissDialog()
                } finally {
                    ClickTracer.end()
                }
            }
        }
    }

    companion object Factory {
        /**
         * Inflates the layout without a parent, for use as rootView.
         */
        fun create(activity: Context): View {
            val inflatedView = View.inflate(activity, R.layout.paperless_intro_dialog, null)
            return inflatedView
        }
    }
}
