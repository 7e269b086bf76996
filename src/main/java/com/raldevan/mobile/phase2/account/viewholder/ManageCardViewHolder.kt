/*
 * Binds a manage-card option row through a generated view binding rather than id lookups. It sets
 * an icon and a title and reports the option's type to a SelectionListener when the row is tapped.
 */
package com.raldevan.mobile.phase2.account.viewholder

import androidx.core.content.ContextCompat
import app.base.BindingViewHolder
import app.binding.ManageCardOptionsBinding
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.setOnSingleClickListener
import app.selection.SelectionListener

class ManageCardViewHolder(
    private val binding: ManageCardOptionsBinding,
    val listener: SelectionListener
) : BindingViewHolder<AccountsAdapterModel.ManageCardModel>(binding.root) {

    override fun bind(position: Int, model: AccountsAdapterModel.ManageCardModel) {
        // model.icon is a drawable resource id, resolved with the root view's context.
        binding.ivLeftIcon.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context,
                model.icon
            )
        )
        binding.tvManageCardOption.setText(model.title)
        // Each bind installs a fresh handler that captures this model, so a reused row reports its
        // current optionType.
        binding.contentLayout.setOnSingleClickListener {
            listener.onSelectionChanged(model.optionType)
        }
    }
}
