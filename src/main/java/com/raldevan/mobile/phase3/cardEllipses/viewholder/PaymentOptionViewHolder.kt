/*
 * Binds one row of a more-options list: icon, label and a click that reports the row's position to
 * the listener, plus a status badge for auto-pay rows and a count badge for schedule-payment rows.
 * Each badge is hidden for every other row type, so a view bound earlier to a different row type
 * does not keep its badge.
 */
package com.raldevan.mobile.phase3.cardEllipses.viewholder

import moreoptions.AutoPayState
import moreoptions.MoreOptionItem
import moreoptions.MoreOptionType
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BindingViewHolder
import app.binding.MoreOptionsItemBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.loadDrawable
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.utils.setVisibleWhen
import listeners.AccountSelectionListener

class PaymentOptionViewHolder(private val binding: MoreOptionsItemBinding, val listener: AccountSelectionListener) : BindingViewHolder<MoreOptionItem>(binding.root) {

    override fun bind(position: Int, model: MoreOptionItem) {
        binding.ivOption.setImageDrawable(ContextCompat.getDrawable(binding.root.context, model.icon))
        binding.tvOptionType.text = model.label.resolve(binding.root.context)
        binding.clOption.setOnSingleClickListener {
            // The position is captured at bind time, so the listener gets that index rather than
            // the model itself.
            listener.onItemSelected(position)
        }

        if (model.type == MoreOptionType.AUTO_PAY) {
            bindAutoPayState(binding, model)
        } else {
            binding.tvAutoPayStatus.visibility = View.GONE
        }
        if (model.type == MoreOptionType.SCHEDULE_PAYMENT) {
            // The badge shows only for positive counts; for example, a count of 0 hides it, though
            // its text is still set to "0".
            binding.statusView.text.setVisibleWhen { model.count > 0 }
            binding.statusView.text.text = model.count.toString()
        } else {
            binding.statusView.text.visibility = View.GONE
        }
    }

    // The auto-pay badge is shown only while auto-pay is on or can be set up.
    private fun bindAutoPayState(binding: MoreOptionsItemBinding, model: MoreOptionItem) {
        if (model.autoPayState != AutoPayState.SET_UP && model.autoPayState != AutoPayState.ON) {
            binding.tvAutoPayStatus.visibility = View.GONE
            return
        }

        // The early return above leaves only ON and SET_UP, so the else branch here covers SET_UP
        // alone.
        val (textRes, backgroundRes, colorRes) = when (model.autoPayState) {
            AutoPayState.ON -> Triple(R.string.auto_pay_on, R.drawable.bg_auto_pay_on, R.color.green_00)
            else -> Triple(R.string.auto_pay_setup, R.drawable.bg_rounded_transparent, R.color.electric_blue)
        }

        binding.tvAutoPayStatus.apply {
            visibility = View.VISIBLE
            text = context?.getString(textRes) ?: ""
            background = context.loadDrawable(backgroundRes)
            setTextColor(context.getColorCompat(colorRes))
        }
    }
}
