/*
 * Shows a fixed no-payment message, built once at construction by passing this holder to the
 * message builder. bind does nothing, so the row never reflects a model. Clicks go to
 * DisclaimerClickListener inside ClickTracer enter and exit calls.
 */
package payment.viewholder

import android.text.method.LinkMovementMethod
import android.view.View
import app.base.BindingViewHolder
import app.binding.NoPaymentBinding
import com.raldevan.mobile.utils.AppUtils
import listeners.DisclaimerClickListener
import tracing.ClickTracer

class DisclaimerViewHolder(
    private val binding: NoPaymentBinding,
    private val listener: DisclaimerClickListener
) : BindingViewHolder<Any>(binding.root), View.OnClickListener {

    init {
        // LinkMovementMethod lets clickable spans in the message react to taps.
        binding.tvDescription.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDescription.text = AppUtils.buildNoPaymentMessage(itemView.context, this)
    }

    override fun bind(position: Int, model: Any) {}

    override fun onClick(v: View) {
        // Reports the click to the tracer around the handler
        ClickTracer.onClickEnter(v)
        try {
            listener.onDisclaimerClick()
        } finally {
            ClickTracer.onClickExit()
        }
    }
}
