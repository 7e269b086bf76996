/*
 * Builds a two-button confirmation dialog whose text, icons, colors, visibility and cancelability
 * all come from a ConfirmationDialogModel. The constructor binds rootView through DialogBinding,
 * sets the content, styles the window, fills the views from the model and attaches click handlers,
 * in that order. The positive button passes model.requestCode to listener.onPositionReset and the
 * negative button passes it to onPositionChanged, and each then dismisses. When rootView is null
 * there is no binding, so a freshly inflated layout is shown but nothing is filled in and neither
 * button has a handler.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import app.binding.DialogBinding
import app.dialog3.ConfirmationDialogModel
import app.logging.DebugLogger
import tracing.ClickTracer
import app.ui.listener.ValueListener

class TwoActionConfirmationDialog(
    private val rootView: View?,
    context: Context,
    private val model: ConfirmationDialogModel,
    private val listener: ValueListener
) {

    private var dialog: Dialog? = WindowCallbackDialog(context).also {
        it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        it.setTitle("\u00A0")
    }
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Declared before init, which reads it; it stays null when rootView is null.
     */
    private var binding: DialogBinding? = rootView?.let(DialogBinding::bind)

    fun getRootView(): View? = rootView

    init {
        // Falls back to inflating the layout when there is no binding, so the dialog always gets
        // content.
        dialog?.setContentView(binding?.root ?: create(context))
        applyWindowStyle()
        bindContent()
        bindClicks()
    }

    fun dismissDialog() = dialog?.dismiss()

    fun showDialog() = dialog?.show()

    /**
     * Alias of showDialog.
     */
    fun show() = showDialog()

    private fun applyWindowStyle() {
        dialog?.apply {
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(context.applicationContext, android.R.color.transparent)
            )
            setCancelable(model.isDialogCancelable)
            setCanceledOnTouchOutside(model.isDialogCancelable)
        }
    }

    private fun bindContent() {
        binding?.apply {
            // Setting a movement method makes a TextView clickable and long-clickable, so the two
            // flags are cleared afterwards; reversing the order would leave them on.
            tvDialogDesc.movementMethod = ScrollingMovementMethod()
            tvDialogDesc.isClickable = false
            tvDialogDesc.isLongClickable = false

            // A null icon keeps the layout's background, while the model's visibility is applied
            // either way.
            model.imageIcon?.let { ivDialogIcon.setBackgroundResource(it) }
            ivDialogIcon.visibility = model.imageIconVisibility
            model.animationResource?.let { lavDialog.setAnimation(it) }
            lavDialog.visibility = model.lavIconVisibility
            tvDialogTitle.text = model.title
            if (model.semiBoldFont) {
                // With no FontManager instance the title keeps its font; a failure while setting
                // the typeface is logged and the font is also kept.
                FontManager.getInstance()?.let { fontUtils ->
                    try {
                        fontUtils.setTextViewTypeface(tvDialogTitle, "fonts/OpenSans-Semibold.ttf")
                    } catch (e: Exception) {
                        DebugLogger.logInfo("ConfirmationDialog", e.message)
                    }
                }
            }
            tvDialogDesc.visibility = model.descriptionTvVisibility
            // SPANNABLE stores the text as a Spannable, so any spans in the description stay
            // applicable.
            tvDialogDesc.setText(model.description, TextView.BufferType.SPANNABLE)
            if (model.shouldChangeDescGravity) {
                tvDialogDesc.gravity = Gravity.CENTER_VERTICAL
            }
            model.descriptionTextColor?.let {
                tvDialogDesc.setTextColor(ContextCompat.getColor(tvDialogDesc.context, it))
            }

            btnPositiveAction.apply {
                // Assumes the button's layout params support margins; the 30.0f value is converted
                // to pixels through AppUtils.dpToPx.
                if (model.shouldAddMarginBottom) {
                    (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                        AppUtils.dpToPx(30.0f, context)
                }
                text = model.positiveButtonTitle
                visibility = model.positiveButtonVisibility
                model.positiveButtonTextColor?.let {
                    setTextColor(ContextCompat.getColor(context, it))
                }
                model.positiveButtonBackground?.let { setBackgroundResource(it) }
            }

            // With the negative button gone, the positive button gets new full-width LinearLayout
            // params: twenty_four_dp margins on start, top and end and a sixteen_dp bottom margin.
            // These replace the params, so the 30-dp bottom margin set above is lost in that case.
            if (model.negativeButtonVisibility == View.GONE) {
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val desiredMargin =
                    btnPositiveAction.context.resources.getDimensionPixelSize(R.dimen.twenty_four_dp)
                layoutParams.setMargins(
                    desiredMargin, desiredMargin, desiredMargin,
                    btnPositiveAction.context.resources.getDimensionPixelSize(R.dimen.sixteen_dp)
                )
                btnPositiveAction.layoutParams = layoutParams
            }

            btnNegativeAction.apply {
                text = model.negativeButtonTitle
                visibility = model.negativeButtonVisibility
                model.negativeButtonTextColor?.let {
                    setTextColor(ContextCompat.getColor(context, it))
                }
                model.negativeButtonBackground?.let { setBackgroundResource(it) }
            }
        }
    }

    private fun bindClicks() {
        binding?.apply {
            // The finally block ends the click trace even if the listener throws, though dismissal
            // is then skipped.
            btnPositiveAction.setOnClickListener {
                ClickTracer.begin(it)
                try {
                    listener.onPositionReset(model.requestCode)
                    dismissDialog()
                } finally {
                    ClickTracer.end()
                }
            }

            btnNegativeAction.setOnClickListener {
                ClickTracer.begin(it)
                try {
                    listener.onPositionChanged(model.requestCode)
                    dismissDialog()
                } finally {
                    ClickTracer.end()
                }
            }
        }
    }

    companion object Factory {
        /**
         * JvmStatic lets Java callers call create and createView on the class itself; createView
         * is only an alias of create.
         */
        @JvmStatic
        fun create(activity: Context): View {
            val inflatedView = View.inflate(activity, R.layout.dialog_two_action_confirmation, null)
            return inflatedView
        }

        @JvmStatic
        fun createView(activity: Context): View = create(activity)
    }
}
