/*
 * Binds one card row: the card image, the spelled-out label, the add or detail action, and the
 * divider. Because rows are recycled, bindActionState sets every action view and the root listener
 * in both branches. The cardsSize pair and bindingAdapterPosition decide which rows hide their
 * divider, and the two callbacks hand the row's model back to the adapter's owner.
 */
package com.raldevan.mobile.phase3.quariVo.viewholder

import app.base.BindingViewHolder
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.getDefaultCardImageRes
import com.raldevan.mobile.utils.setOnClickAction as setSafeOnClickListener
import com.raldevan.mobile.utils.setSpelledContentDescription
import app.binding.AddCardToWalletBinding
import app.quaroria.QuaroRiaCardModel

class CardViewHolder(
    private val binding: AddCardToWalletBinding,
    private val onAddButtonClick: (QuaroRiaCardModel) -> Unit,
    private val onShowCardDetailClick: (QuaroRiaCardModel) -> Unit,
    private val cardsSize: Pair<Int, Int>,
) : BindingViewHolder<QuaroRiaCardModel>(binding.root) {

    override fun bind(position: Int, model: QuaroRiaCardModel) {
        // Without an image URL, the load falls back to the card-type image.
        loadCardImage(
            imageUrl = model.cardModel.valdaDorResponse?.cardImageUrl,
            cardType = model.cardModel.cardType,
            imageView = binding.cardImage
        )

        binding.cardNameText.text = AmountFormatter.formatCardLabel(model.cardModel)
        // Content description is set after the text so that it spells out the formatted label.
        binding.cardNameText.setSpelledContentDescription()

        bindActionState(binding, model)
        updateDividerVisibility(binding, model.isCardAddedToWallet, cardsSize)
    }

    private fun bindActionState(binding: AddCardToWalletBinding, model: QuaroRiaCardModel) {
        if (model.isCardAddedToWallet) {
            binding.addedText.visibility = View.VISIBLE
            binding.showDetailIcon.visibility = View.VISIBLE
            // Only rows already in the wallet respond to a tap on the whole row, which opens the
            // card details.
            binding.root.setSafeOnClickListener {
                onShowCardDetailClick(model)
            }
            binding.addCardButton.visibility = View.GONE
        } else {
            // Clears any listener left over from a recycled added-card row, so only the add button
            // reacts.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            binding.addCardButton.apply {
                visibility = View.VISIBLE
                setSafeOnClickListener {
                    onAddButtonClick(model)
                }
            }
            binding.showDetailIcon.visibility = View.GONE
            binding.addedText.visibility = View.GONE
        }
    }

    private fun updateDividerVisibility(
        binding: AddCardToWalletBinding, isCardAddedToWallet: Boolean,
        cardsSize: Pair<Int, Int>
    ) {
        val cardAddedSize = cardsSize.first
        val remainingSize = cardsSize.second
        // Worked example: with cardsSize (2, 3), lastCardPosition is 2 + 2 + 3 + 1 - 1 = 7 and
        // lastCardAddedPosition is 2 + 2 - 1 = 3.
        val lastCardPosition =
            cardAddedSize + 2 + remainingSize + 1 - 1
        val lastCardAddedPosition = cardAddedSize + 2 - 1
        when {
            // At the final position the divider is hidden only for added cards, while at
            // lastCardAddedPosition it is hidden whatever the flag.
            isCardAddedToWallet && bindingAdapterPosition == lastCardPosition -> {
                binding.divider.visibility = View.GONE
            }

            bindingAdapterPosition == lastCardAddedPosition -> {
                binding.divider.visibility = View.GONE
            }

            else -> {
                binding.divider.visibility = View.VISIBLE
            }
        }
    }

    private fun loadCardImage(imageUrl: String?, cardType: String?, imageView: AppCompatImageView?) {
        // If no image view is given, nothing is loaded. Otherwise the placeholder shows while
        // loading, and the error drawable and the listener both fall back to the card-type
        // default.
        imageView?.let {
            Glide.with(it).asBitmap()
                .load(imageUrl ?: "")
                .placeholder(R.drawable.placeholder_card)
                .error(getDefaultCardImageRes(cardType))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(CardImageListener(it, cardType))
                .into(it)
        }
    }

    /**
     * Returning false from both callbacks lets Glide carry on with its own handling. On failure
     * the image view has already been set to the card-type default.
     */
    class CardImageListener(
        private val imageView: AppCompatImageView, private val cardType: String?
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Bitmap?>, isFirstResource: Boolean
        ): Boolean {
            imageView.setImageResource(getDefaultCardImageRes(cardType))
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }

    companion object
}
