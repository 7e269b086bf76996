/*
 * Fills a bank account selection row from a BankAccountItem and reports taps to a
 * PageSelectionListener. A selected row is made unfocusable and marked selected for accessibility.
 * Any other row is made focusable and has its selected flag cleared, so a reused row does not keep
 * the previous item's state. Every tap is wrapped in a click trace.
 */
package app.menu

import android.view.View
import app.base.BindingViewHolder
import app.bankverification.model.BankAccountItem
import app.binding.BankAccountSelectionItemBinding
import app.ui.listeners.PageSelectionListener
import com.raldevan.mobile.utils.AccessibilityUtils
import tracing.ClickTracer

class MenuItemViewHolder(private val binding: BankAccountSelectionItemBinding, private val listener: PageSelectionListener) : BindingViewHolder<BankAccountItem>(binding.rootView) {
    override fun bind(position: Int, model: BankAccountItem) {
        with(binding) {
            bankSelectionIcon.setImageResource(model.imageId)
            bankTitleText.text = model.title
            AccessibilityUtils.setSpelledContentDescription(binding.bankTitleText)
            bankItemLayout.setOnClickListener { handleItemClick(it) }
            if (model.isSelected) {
                AccessibilityUtils.setUnfocusableAccessibility(binding.bankItemLayout)
                AccessibilityUtils.setSelectedAccessibility(binding.bankItemLayout)
            } else {
                AccessibilityUtils.setFocusableAccessibility(binding.bankItemLayout)
                bankItemLayout.isSelected = false
            }
        }
    }

    private fun handleItemClick(view: View) {
        ClickTracer.beginTrace(view)
        try {
            onItemClick()
        } finally {
            // In finally, so the trace closes even when the listener throws.
            ClickTracer.endTrace()
        }
    }

    private fun onItemClick() {
        // adapterPosition is read at click time rather than captured in bind, so it follows the
        // row's current place in the adapter.
        listener.onPageSelected(adapterPosition)
    }
}
