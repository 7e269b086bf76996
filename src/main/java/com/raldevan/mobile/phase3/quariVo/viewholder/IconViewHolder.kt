/*
 * Binds the header row by setting the platform header image from the model's drawable resource.
 */
package com.raldevan.mobile.phase3.quariVo.viewholder

import app.base.BindingViewHolder
import app.binding.ItemPushProvisionHeaderBinding
import app.quaroria.QuaroRiaPlatformHeaderModel

class IconViewHolder(
    private val binding: ItemPushProvisionHeaderBinding
): BindingViewHolder<QuaroRiaPlatformHeaderModel>(binding.root) {

    override fun bind(position: Int, model: QuaroRiaPlatformHeaderModel) {
        binding.apply {
            platformHeader.setImageResource(model.quaroRiaPlatformHeaderImgRes)
        }
    }
}
