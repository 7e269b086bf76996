/*
 * Shows a non-cancelable confirmation dialog built from a view the caller inflates with
 * Factory.create. The constructor sets the view as dialog content, styles the window and binds the
 * two buttons, each of which runs its callback and then dismisses. Buttons are found through
 * findCachedView, which fills viewCache on first lookup. A null contentView leaves the dialog
 * without content and without click handling, because every button lookup then returns null.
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
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds

class AutoPayChangesDialog(
    activity: Context,
    private val contentView: View?,
    private val onPositiveClick: () -> Unit,
    private val onNegativeClick: () -> Unit
) {
    private var dialog: Dialog? = WindowCallbackDialog(activity).also {
        it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        it.setTitle("\u00A0")
    }
    /**
     * Must stay above init: Kotlin runs initializers in order, and bindButtons reads this map
     * through findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun getContentView(): View? = contentView

    init {
        contentView?.let { dialog?.setContentView(it) }
        styleDialog()
        bindButtons()
    }

    /**
     * Returns the cached view or looks it up once and stores it; a missing id is not cached, so
     * later calls search again.
     */
    fun findCachedView(@IdRes id: Int): View? =
        viewCache[id] ?: contentView?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }

    fun dismissDialog() = dialog?.dismiss()

    fun showDialog() = dialog?.show()

    private fun styleDialog() {
        dialog?.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(context.applicationContext, android.R.color.transparent)
            )
            // Neither back press nor an outside touch closes the dialog; only the two buttons do.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun bindButtons() {
        dialog?.let { _ ->
            findCachedView(ViewIds.btnPositive)?.let { view ->
                (view as AppCompatButton).setOnClickListener { clickedView ->
                    ClickTracer.begin(clickedView)
                    try {
                        // The callback runs before dismissal; if it throws, the dialog stays open
                        // while the finally block still ends the trace.
                        onPositiveClick.invoke()
                        dismissDialog()
                    } finally {
                        ClickTracer.end()
                    }
                }
            }

            findCachedView(ViewIds.btnNegative)?.let { view ->
                (view as AppCompatButton).setOnClickListener { clickedView ->
                    ClickTracer.begin(clickedView)
                    try {
                        onNegativeClick.invoke()
                        dismissDialog()
                    } finally {
                        ClickTracer.end()
                    }
                }
            }
        }
    }


    companion object Factory {
        /**
         * Inflates with no parent; pass the result as contentView to the constructor.
         */
        fun create(activity: Context?): View {
            val inflatedView = View.inflate(activity, R.layout.layout_auto_pay_changes_confirmation_dialog, null)
            return inflatedView
        }
    }
}
