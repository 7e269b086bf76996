/*
 * Wraps a dialog around a caller-supplied content view and fills that view from an
 * InfoDialogModel. The constructor works in a fixed order: it sets the content and creates the
 * binding, sizes the window, attaches the button listeners, then copies model values into the
 * views. The action button runs the callback and then dismisses, while the close icon only
 * dismisses. If rootView is null, the binding stays null, so the listener and UI steps do nothing
 * and the dialog has no content.
 */
package app.infodialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.InfoDialogBinding
import app.dialog2.WindowCallbackDialog
import app.infodialog2.InfoDialogModel

class InfoDialog(
    private val rootView: View?,
    context: Context,
    private val infoDialogModel: InfoDialogModel,
    onButtonClicked: () -> Unit
) {
    private var dialog: Dialog? = WindowCallbackDialog(context)
    private var binding: InfoDialogBinding? = null
    private var onButtonClicked = onButtonClicked

    init {
        // Sets the title to a single non-breaking space rather than leaving it unset.
        dialog?.setTitle("\u00A0")
        // The binding is created only when a content view exists, and the views must match the
        // InfoDialogBinding layout.
        getContentView()?.let {
            dialog?.setContentView(it)
            binding = InfoDialogBinding.bind(it)
        }
        // The steps after this one need the binding made above, so they must run after it.
        configureWindow()
        bindClickListeners()
        updateUi()
    }

    companion object {
        /**
         * Builds a fresh view from the same layout with no parent, which can be passed in as
         * rootView.
         */
        fun inflate2(context: Context): View = InfoDialogBinding.inflate(LayoutInflater.from(context), null, false).root
    }

    /**
     * Updates user interface with popup details received by model
     */
    private fun updateUi() {
        binding?.run {
            ivInfoIcon.apply {
                // A null icon leaves whatever image the layout already sets.
                infoDialogModel.imageIcon?.let {
                    setImageResource(it)
                }
                visibility = infoDialogModel.imageIconVisibility
                // The cast throws unless the icon's parent is a ConstraintLayout.
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                // The bias places the icon across its constraints: 0 is the start, 0.5 the centre
                // and 1 the end.
                layoutParams.horizontalBias = infoDialogModel.infoImageHorizontalBias
                // Assigning the params back applies the changed bias.
                setLayoutParams(layoutParams)
            }

            // A null title sets null text, which clears the title.
            tvDialogTitle.text = infoDialogModel.title?.resolve(root.context)
            tvDialogMessage.visibility = infoDialogModel.descriptionTvVisibility
            tvDialogMessage.text = infoDialogModel.description?.resolve(tvDialogMessage.context)
            // Lets a long message scroll inside its own TextView.
            tvDialogMessage.movementMethod = ScrollingMovementMethod()
            tvDialogMessage.setClickable(false)
            tvDialogMessage.setLongClickable(false)
            btnAction.text = infoDialogModel.actionButtonTitle?.resolve(btnAction.context)
            btnAction.visibility = infoDialogModel.actionButtonVisibility
            // The model holds a colour resource id, which ContextCompat resolves to a colour
            // value.
            infoDialogModel.actionButtonTextColor?.let {
                btnAction.setTextColor(
                    ContextCompat.getColor(
                        btnAction.context,
                        it
                    )
                )
            }
            infoDialogModel.actionButtonBackground?.let {
                btnAction.setBackgroundResource(
                    it
                )
            }
            ivClose.visibility = infoDialogModel.closeButtonVisibility
        }
    }

    /**
     * Configures pop up parameters received by model
     */
    private fun configureWindow() {
        dialog?.let { popup ->
            popup.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A transparent decor lets the layout's own background and shape show through.
            popup.window?.decorView?.setBackgroundColor(
                ContextCompat.getColor(
                    popup.context.applicationContext,
                    android.R.color.transparent
                )
            )
            // One flag controls both back-key cancelling and cancelling on an outside touch.
            popup.setCancelable(infoDialogModel.isDialogCancelable)
            popup.setCanceledOnTouchOutside(infoDialogModel.isDialogCancelable)
        }
    }

    /**
     * Attaches listeners to All sort of buttons like [R.id.btnAction] and [R.id.ivClose]
     */
    private fun bindClickListeners() {
        // Without a dialog there is nothing for the buttons to dismiss, so no listeners are set.
        if (dialog == null) return
        binding?.run {
            btnAction.setOnClickListener { onConfirmClick(it) }
            ivClose.setOnClickListener { onDismissClick(it) }
        }
    }

    private fun onConfirmClick(view: View) {
        confirmClicked(view)
    }

    private fun onDismissClick(view: View) {
        dismissClicked(view)
    }

    private fun confirmClicked(view: View) {
        // The callback runs before the dialog closes.
        onButtonClicked()
        dismiss()
    }

    private fun dismissClicked(view: View) {
        dismiss()
    }

    /**
     * Returns the view passed in at construction, which may be null.
     */
    fun getContentView() = rootView

    /**
     * Shows the [dialog] if not null
     */
    fun show() = dialog?.show()

    /**
     * Dismisses the [dialog] if not null
     */
    fun dismiss() = dialog?.dismiss()
}
