/*
 * Binds a QuickViewItem into a compact card view and reports taps to an IndexedSelectionListener
 * by adapter position. Each bind clips the container, fills the balance, number and minimum-due
 * text and sets the two click areas. It then applies the shimmer and starts the card image load,
 * whose listener clears the shimmer and colours the info area when the load ends. Nothing is bound
 * when customView is null.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.plastic.CardImageHelper
import autopay.flow.IndexedSelectionListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.customview.AccountsCardImageView
import com.raldevan.mobile.phase2.account.model.QuickViewItem
import com.raldevan.mobile.utils.clearShimmer
import com.raldevan.mobile.utils.applyShimmer
import com.raldevan.mobile.views.OpenSansTextView
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import common.result.BaseViewHolder
import tracing.ClickTracer

class QuickViewCardViewHolder(
    itemView: View,
    private val listener: IndexedSelectionListener
) : BaseViewHolder<QuickViewItem>(itemView) {
    /**
     * Same alpha-highlight settings as the full account card, built once per holder and reapplied
     * on every bind.
     */
    private val shimmerConfig: Shimmer = Shimmer.AlphaHighlightBuilder()
        .setDropoff(1.0f)
        .setBaseAlpha(0.0f)
        .build()

    override fun setupItem(
        position: Int,
        model: QuickViewItem,
        customView: View?
    ) {
        customView?.apply {
            findViewById<LinearLayout>(ViewIds.llCardContainer).apply {
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = true
            }
            findViewById<OpenSansTextView>(ViewIds.tvCurrentBalance).text = model.currentBalance
            findViewById<OpenSansTextView>(ViewIds.tvCardNumber).text = model.cardNumber
            findViewById<OpenSansTextView>(ViewIds.tvMinimumDue).text = model.minimumDue

            // Taps report the holder's current adapter position rather than the position argument,
            // so they stay correct after items move.
            findViewById<ConstraintLayout>(ViewIds.clCardInfo).setOnClickListener { view ->
                ClickTracer.onClickEnter(view)
                try {
                    onCardTap(view)
                } finally {
                    ClickTracer.onClickExit()
                }
            }

            // The ClickTracer exit sits in finally so it pairs with the enter call even if the
            // listener throws.
            findViewById<ConstraintLayout>(ViewIds.clCardDetails).setOnClickListener { view ->
                ClickTracer.onClickEnter(view)
                try {
                    onDetailsTap(view)
                } finally {
                    ClickTracer.onClickExit()
                }
            }

            // Applied before the image request, so on this bind the listener's clearShimmer comes
            // after it.
            findViewById<ShimmerFrameLayout>(ViewIds.flCardShimmer).applyShimmer(shimmerConfig)

            // valdaDorServiceRunning goes to the loader as isSupplementary and to the listener as
            // the flag that keeps the shimmer running.
            CardImageHelper.loadCardWithOptions(
                context = context,
                imageView = findViewById<AccountsCardImageView>(ViewIds.ivCardImage),
                imageUrl = model.imageUrl,
                cardType = model.cardType,
                isSupplementary = model.valdaDorServiceRunning,
                listener = createImageListener(
                    view = findViewById<ConstraintLayout>(ViewIds.clCardInfo),
                    layout = findViewById<ShimmerFrameLayout>(ViewIds.flCardShimmer),
                    success = model.successBackgroundColor,
                    error = model.failureBackgroundColor,
                    isDynamicCard = model.valdaDorServiceRunning
                )
            )

            findViewById<OpenSansTextView>(ViewIds.tvCardStatus).apply {
                visibility = model.cardStatusTextVisibility
                text = model.cardStatusText
            }
        }
    }

    /**
     * A new listener is made on each bind, carrying that item's colours and flag.
     */
    private fun createImageListener(
        view: View,
        layout: ShimmerFrameLayout,
        success: Int?,
        error: Int?,
        isDynamicCard: Boolean
    ): RequestListener<Bitmap> {
        return QuickViewCardImageListener(
            shimmerLayout = layout,
            successColor = success,
            failureColor = error,
            targetView = view,
            valdaDorServiceRunning = isDynamicCard
        )
    }

    /**
     * Clears the shimmer only when valdaDorServiceRunning is false. It sets the info area
     * background to the success or failure colour when that colour is non-null, and returns false
     * from both callbacks so Glide still applies its own result to the target.
     */
    private class QuickViewCardImageListener(
        private val shimmerLayout: ShimmerFrameLayout,
        private val successColor: Int?,
        private val failureColor: Int?,
        private val targetView: View,
        private val valdaDorServiceRunning: Boolean
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            if (!valdaDorServiceRunning) {
                shimmerLayout.clearShimmer()
            }
            failureColor?.let { color -> targetView.setBackgroundColor(color) }
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (!valdaDorServiceRunning) {
                shimmerLayout.clearShimmer()
            }
            successColor?.let { color -> targetView.setBackgroundColor(color) }
            return false
        }
    }

    private fun onCardTap(view: View) {
        // adapterPosition is -1 (NO_POSITION) while the holder is detached or its item is pending
        // removal, so such taps are ignored. A tap on the info area reports onItemRemoved.
        if (adapterPosition >= 0) {
            listener.onItemRemoved(adapterPosition)
        }
    }

    private fun onDetailsTap(view: View) {
        // Same guard as above; a tap on the details block reports onItemSelected, for example with
        // position 2 for the third row.
        if (adapterPosition >= 0) {
            listener.onItemSelected(adapterPosition)
        }
    }
}
