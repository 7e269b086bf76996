/*
 * Binds one CardItem into an inflated account card row and turns its taps into CardItemListener
 * callbacks. Each bind rewires the click areas and fills the balance, number and minimum-due text.
 * It also shows at most one of the replace and unlock action views, applies the shimmer and then
 * starts the card image load. The load's listener is built per bind from the item's colours and
 * its valdaDorServiceRunning flag; it clears that shimmer and colours the info area once the load
 * ends. The card listener is nullable, so every callback is skipped when none is given.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import app.ui.plastic.CardImageHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.customview.AccountsCardImageView
import com.raldevan.mobile.phase2.account.customview.OverviewMoreOptionsCustomView
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.clearShimmer
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.utils.applyShimmer
import com.raldevan.mobile.views.OpenSansTextView
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import navigation.CardItemListener
import tracing.ClickTracer

class AccountsCardViewHolder(
    layout: Int,
    viewGroup: ViewGroup,
    private val cardListener: CardItemListener?
) : InflatingViewHolder<AccountsAdapterModel.CardItem>(layout, viewGroup) {
    /**
     * Built once per holder and reapplied on every bind; a base alpha of 0 leaves the area outside
     * the highlight fully transparent.
     */
    private val shimmerConfig: Shimmer = Shimmer.AlphaHighlightBuilder()
        .setDropoff(1.0f)
        .setBaseAlpha(0.0f)
        .build()


    /**
     * Binding for CardItem with shimmer loading
     */
    override fun bind(
        position: Int,
        item: AccountsAdapterModel.CardItem,
        itemView: View
    ) {
        // The BACKGROUND outline together with clipToOutline clips the children to the container's
        // background shape, such as rounded corners.
        itemView.findViewById<LinearLayout>(ViewIds.llCardContainer).apply {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        // Each click handler pairs ClickTracer.onClickEnter with onClickExit in a finally block,
        // so the exit is recorded even if the callback throws.
        itemView.findViewById<ConstraintLayout>(ViewIds.clCardInfo).setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                onCardTap(itemView, item)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<OpenSansTextView>(ViewIds.tvCurrentBalance).text = item.currentBalance
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardNumber).apply {
            text = item.cardNumber
            AccessibilityUtils.setSpelledContentDescription(this)
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvMinimumDue).text = item.minimumDue
        itemView.findViewById<RelativeLayout>(ViewIds.rlCardDetails).setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                onCardSelected(itemView, item)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<OverviewMoreOptionsCustomView>(ViewIds.icAccountsMore).setOnSingleClickListener {
            cardListener?.onCardPayClick(item)
        }

        // Must run on every bind, because a recycled row keeps the action views' visibility from
        // the item it showed before.
        bindCardActions(itemView, item)

        // Applied before the image request is made, so on this bind the listener's clearShimmer
        // always comes after it.
        itemView.findViewById<ShimmerFrameLayout>(ViewIds.flCardShimmer).applyShimmer(shimmerConfig)

        // The same valdaDorServiceRunning flag goes to the loader as isSupplementary and to the
        // listener, where it decides whether the shimmer is cleared.
        CardImageHelper.loadCardWithOptions(
            context = itemView.context,
            imageView = itemView.findViewById<AccountsCardImageView>(ViewIds.ivCardImage),
            imageUrl = item.imageUrl,
            cardType = item.cardType,
            isSupplementary = item.valdaDorServiceRunning,
            listener = createImageListener(
                view = itemView.findViewById<ConstraintLayout>(ViewIds.clCardInfo),
                layout = itemView.findViewById<ShimmerFrameLayout>(ViewIds.flCardShimmer),
                success = item.successBackgroundColor,
                error = item.failureBackgroundColor,
                isDynamicCard = item.valdaDorServiceRunning
            )
        )

        // Visibility and text come straight from the item, so each bind overwrites whatever the
        // previous item left.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCardStatus).apply {
            visibility = item.cardStatusTextVisibility
            text = item.cardStatusText
        }
    }

    private fun createImageListener(
        view: View,
        layout: ShimmerFrameLayout,
        success: Int?,
        error: Int?,
        isDynamicCard: Boolean
    ): RequestListener<Bitmap> {
        return CardImageLoadListener(
            shimmerLayout = layout,
            successColor = success,
            failureColor = error,
            targetView = view,
            valdaDorServiceRunning = isDynamicCard
        )
    }

    /**
     * Shows at most one action view. A reinstatement offer for the card wins over an unactivated
     * card, and otherwise both views are hidden. For example, an item with an offer and
     * isCardActivated false shows only the replace view.
     */
    private fun bindCardActions(view: View, item: AccountsAdapterModel.CardItem) {
        if (OfferUtils.hasReinstatementOffer(item.cardId)) {
            view.findViewById<View>(ViewIds.viewReplaceCard).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        onCardReplaceClicked(this@AccountsCardViewHolder, item, it)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }
            view.findViewById<View>(ViewIds.viewUnlockCard).visibility = View.GONE
            return
        }

        // isCardActivated is compared to false, so a null value falls through to the final branch,
        // which hides both views.
        if (item.isCardActivated == false) {
            view.findViewById<View>(ViewIds.viewUnlockCard).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        onCardUnlockClicked(this@AccountsCardViewHolder, item, it)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }
            view.findViewById<View>(ViewIds.viewReplaceCard).visibility = View.GONE
            return
        }

        view.findViewById<View>(ViewIds.viewReplaceCard).visibility = View.GONE
        view.findViewById<View>(ViewIds.viewUnlockCard).visibility = View.GONE
    }

    // Card tap handler
    private fun onCardTap(itemView: View, item: AccountsAdapterModel.CardItem) {
        // Reached from taps on the card info area and reports onCardOpened; the itemView argument
        // is not used.
        cardListener?.onCardOpened(item)
    }

    // Card selection handler
    private fun onCardSelected(itemView: View, item: AccountsAdapterModel.CardItem) {
        // Reached from taps on the details block and reports onCardActivated.
        cardListener?.onCardActivated(item)
    }

    private fun onCardReplaceClicked(
        holder: AccountsCardViewHolder,
        item: AccountsAdapterModel.CardItem,
        view: View
    ) {
        // Reached from the replace view. It calls onCardDetailsClick on the holder passed in,
        // which at the call site is this holder.
        holder.cardListener?.onCardDetailsClick(item)
    }

    private fun onCardUnlockClicked(
        holder: AccountsCardViewHolder,
        item: AccountsAdapterModel.CardItem,
        view: View
    ) {
        // Reached from the unlock view and forwards the item to onCardRemoved.
        holder.cardListener?.onCardRemoved(item)
    }

    /**
     * Image loading listener that stops the shimmer and sets the background color
     */
    private class CardImageLoadListener(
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
            // The shimmer is left running when valdaDorServiceRunning is true, on failure and on
            // success alike.
            if (!valdaDorServiceRunning) {
                shimmerLayout.clearShimmer()
            }
            // A null colour leaves the background unchanged. Returning false lets Glide go on with
            // its normal target handling, such as showing an error drawable.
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
            // Same rule as on failure, using the success colour; returning false lets Glide set
            // the bitmap on the target.
            successColor?.let { color -> targetView.setBackgroundColor(color) }
            return false
        }
    }
}
