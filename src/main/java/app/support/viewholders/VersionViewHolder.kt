/*
 * Binds an app version row by copying the model's version text into versionText.
 */
package app.support.viewholders

import app.base.BindingViewHolder
import app.binding.AppVersionItemBinding
import app.ui.items.AppVersionItem

class VersionViewHolder(
    private val binding: AppVersionItemBinding
) : BindingViewHolder<AppVersionItem>(
    binding.root
) {

    override fun bind(position: Int, model: AppVersionItem) {
        binding.versionText.text = model.versionText
    }
}
