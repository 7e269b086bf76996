/*
 * Binds a loading placeholder row for the accounts card list. When a view is given, it clips the
 * card container to its background outline, starts the loading shimmer and has Glide draw a
 * bundled placeholder drawable into the card image view at a height read from a dimension
 * resource. A null customView leaves the row untouched.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.content.Context
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.transform.SizedBitmapTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.facebook.shimmer.ShimmerFrameLayout
import common.result.BaseViewHolder
import common.result.ListItem

class AccountsCardLoadingViewHolder(itemView: View) :
    BaseViewHolder<ListItem>(itemView) {

    override fun setupItem(
        position: Int,
        item: ListItem,
        customView: View?
    ) {
        customView?.let { view ->
            view.findViewById<LinearLayout>(ViewIds.llCardContainer).apply {
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = true
            }
            view.findViewById<ShimmerFrameLayout>(ViewIds.flLoadingShimmer).startShimmer()
            loadCardImage(
                context = view.context,
                imageView = view.findViewById<AppCompatImageView>(ViewIds.ivCardImage)
            )
        }
    }

    /**
     * getDimension returns pixels as a float and toInt truncates, so 120.6 px becomes 120. Under
     * DiskCacheStrategy.ALL, Glide caches both the decoded source and the transformed bitmap on
     * disk.
     */
    private fun loadCardImage(context: Context, imageView: ImageView) {
        val peekHeight =
            context.resources.getDimension(R.dimen.accounts_card_peek_height).toInt()
        Glide.with(context)
            .asBitmap()
            .load(R.drawable.ic_accounts_card_placeholder)
            .transform(SizedBitmapTransformation(height = peekHeight))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }
}
