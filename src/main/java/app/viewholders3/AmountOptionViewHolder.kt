/*
 * Binds one row offering three payment-amount choices and an edit icon. It mirrors the model's
 * paymentTypeSelected (1, 2 or 3) onto the radios, onto each container's selected flag and onto
 * their accessibility state. The third choice shows either a fixed label or the formatted
 * otherAmountValue. Each bind attaches new click handlers that capture the current model. The
 * first two handlers write their choice into the model and then report it to the
 * AmountTypeListener, while the third choice and the edit icon only report to the listener.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.autopay.model.PaymentAmtAutoPayModel
import app.base.InflatingViewHolder
import app.callbacks2.AmountTypeListener
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.setCheckedStateAccessibility
import com.raldevan.mobile.utils.setFocusableAccessibility
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setSelectedAccessibility
import com.raldevan.mobile.utils.setUnfocusableAccessibility
import com.raldevan.mobile.utils.setUnselectedAccessibility
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Holds the listener for the life of the holder; each handler reaches it through the holder that
 * is passed in, so every model later bound here reports to the same listener.
 */
class AmountOptionViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private var listener: AmountTypeListener
) : InflatingViewHolder<PaymentAmtAutoPayModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: PaymentAmtAutoPayModel,
        itemView: View
    ) {
        itemView.findViewById<AppCompatImageView>(ViewIds.ivEditAmount).setUnselectedAccessibility()
        // Exactly one radio is checked when paymentTypeSelected is 1, 2 or 3; any other value,
        // such as 0, leaves all three unchecked.
        itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).isChecked = model.paymentTypeSelected == 1
        itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked = model.paymentTypeSelected == 2
        itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).isChecked = model.paymentTypeSelected == 3
        // When otherAmountValue is exactly 0.0, the third choice shows the plain other_amount
        // string and the edit icon is removed from layout. Any other value, e.g. 150.0, shows the
        // icon and the value formatted by AppUtils.formatCurrencyWithCommas.
        if (model.otherAmountValue == 0.0) {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivEditAmount).setGone()
            itemView.findViewById<OpenSansTextView>(ViewIds.tvOtherAmount).text =
                itemView.context.getString(R.string.other_amount)
        } else {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivEditAmount).setVisible()
            itemView.findViewById<OpenSansTextView>(ViewIds.tvOtherAmount).text =
                AppUtils.formatCurrencyWithCommas(model.otherAmountValue)
        }
        // One container's selected or unselected state, set as the click handlers set it.
        fun bindOption(radioId: Int, containerId: Int, selected: Boolean) {
            val container = itemView.findViewById<ConstraintLayout>(containerId)
            // Only the selected branch marks the radio as checked for accessibility and makes the
            // container unfocusable; the unselected branch only restores focusability.
            if (selected) {
                itemView.findViewById<RadioButton>(radioId).setCheckedStateAccessibility()
                container.setSelectedAccessibility()
                container.setUnfocusableAccessibility()
            } else {
                container.setFocusableAccessibility()
            }
            container.isSelected = selected
        }

        // Sets each container's selected state from paymentTypeSelected, so a recycled row does not
        // keep the state of an earlier bind.
        if (model.paymentTypeSelected == 3) {
            itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).setCheckedStateAccessibility()
            itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setSelectedAccessibility()
            itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setUnfocusableAccessibility()
            itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).isSelected = true
            itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setFocusableAccessibility()
            itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).isSelected = false
            itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).isSelected = false
            itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setFocusableAccessibility()
        } else {
            // Runs for every value other than 3. For paymentTypeSelected = 2, the first container
            // ends up focusable and unselected, and the second ends up selected and unfocusable.
            // For 0, all three end up focusable and unselected.
            itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setFocusableAccessibility()
            itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).isSelected = false
            bindOption(ViewIds.rbFirstOption, ViewIds.clFirstOption, model.paymentTypeSelected == 1)
            bindOption(ViewIds.rbSecondOption, ViewIds.clSecondOption, model.paymentTypeSelected == 2)
        }

        // Handles a tap on the first container. It checks only the first radio and stores 1 in the
        // bound model object, so a later bind with that object shows the same choice. It then
        // reports 1 to the listener.
        fun onFirstClick(
            itemView: View,
            model: PaymentAmtAutoPayModel,
            holder: AmountOptionViewHolder,
            view: View
        ) {
            itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).isChecked = true
            itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked = false
            itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).isChecked = false
            model.paymentTypeSelected = 1
            holder.listener.chooseSelection(model.paymentTypeSelected)
            // The radio is read back after chooseSelection returns, so the container states follow
            // its checked state at that point. If it is still checked, the first container becomes
            // selected and unfocusable, and the other two become deselected and focusable.
            if (itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).isChecked) {
                itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).setCheckedStateAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setSelectedAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setUnfocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).isSelected = true
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setFocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setFocusableAccessibility()
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setFocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).isSelected = false
            }
        }

        // Works like onFirstClick for the second choice: it checks only the second radio, stores
        // 2, reports it, and then sets the container states from the second radio as read after
        // the listener returns.
        fun onSecondClick(
            itemView: View,
            model: PaymentAmtAutoPayModel,
            holder: AmountOptionViewHolder,
            view: View
        ) {
            itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).isChecked = false
            itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked = true
            itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).isChecked = false
            model.paymentTypeSelected = 2
            holder.listener.chooseSelection(model.paymentTypeSelected)
            if (itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked) {
                itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).setCheckedStateAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setSelectedAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setUnfocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).isSelected = true
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setFocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setFocusableAccessibility()
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setFocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).isSelected = false
            }
        }

        // Handles a tap on the third container; its parameters come in a different order from the
        // other two handlers. It never writes model.paymentTypeSelected, so a rebind with this
        // model shows whatever value the model already held.
        fun onThirdClick(
            model: PaymentAmtAutoPayModel,
            holder: AmountOptionViewHolder,
            itemView: View,
            view: View
        ) {
            // With otherAmountValue at exactly 0.0, the tap is only reported as
            // chooseSelection(3); the radios and containers stay as they were until the next bind
            // or another handler changes them.
            if (model.otherAmountValue == 0.0) {
                holder.listener.chooseSelection(3)
            } else {
                // The first two radios are unchecked before the listener is called, and the third
                // is checked only after it returns. The container states are then set as in bind's
                // third-choice branch.
                itemView.findViewById<RadioButton>(ViewIds.rbFirstOption).isChecked = false
                itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked = false
                holder.listener.chooseSelection(3, false)
                itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).isChecked = true
                itemView.findViewById<RadioButton>(ViewIds.rbThirdOption).setCheckedStateAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setSelectedAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).setUnfocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption).isSelected = true
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setFocusableAccessibility()
                itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).isSelected = false
                itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption).setFocusableAccessibility()
            }
        }

        // The edit icon reports choice 3 with fromEditIcon = true and changes no view state
        // itself.
        fun onCustomClick(
            holder: AmountOptionViewHolder,
            view: View
        ) {
            holder.listener.chooseSelection(3, fromEditIcon = true)
        }

        // Listeners are replaced on each bind, so each lambda captures this bind's model. Inside
        // the lambdas, this is the holder, which the handlers use to reach the listener.
        itemView.findViewById<ConstraintLayout>(ViewIds.clFirstOption).setOnClickListener {
            ClickTracer.onClickEnter(it)
            // The try/finally makes ClickTracer.onClickExit run even when the handler throws, so
            // every onClickEnter is paired with an exit.
            try {
                onFirstClick(itemView, model, this, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.clSecondOption)
            .setOnClickListener {
                ClickTracer.onClickEnter(it)
                try {
                    onSecondClick(itemView, model, this, it)
                } finally {
                    ClickTracer.onClickExit()
                }
            }

        itemView.findViewById<ConstraintLayout>(ViewIds.clThirdOption)
            .setOnClickListener {
                ClickTracer.onClickEnter(it)
                try {
                    onThirdClick(model, this, itemView, it)
                } finally {
                    ClickTracer.onClickExit()
                }
            }

        itemView.findViewById<AppCompatImageView>(ViewIds.ivEditAmount)
            .setOnClickListener {
                ClickTracer.onClickEnter(it)
                try {
                    onCustomClick(this, it)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
    }
}
