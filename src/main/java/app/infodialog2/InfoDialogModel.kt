/*
 * Holds the display settings for an info dialog: texts, cancelability, visibilities for the
 * buttons, icon and description, optional color, background and icon values, and an image
 * horizontal bias. Callers chain Builder setters, each returning the same builder through apply,
 * and then call build. Visibility fields hold View visibility constants, not booleans.
 */
package app.infodialog2

import android.view.View
import app.logging.UiText

data class InfoDialogModel(
    val title: UiText?,
    val description: UiText?,
    val actionButtonTitle: UiText?,
    val isDialogCancelable: Boolean,
    val actionButtonVisibility: Int,
    val closeButtonVisibility: Int,
    val imageIconVisibility: Int,
    val actionButtonTextColor: Int?,
    val actionButtonBackground: Int?,
    val imageIcon: Int?,
    val descriptionTvVisibility: Int,
    val infoImageHorizontalBias: Float
) {
    /**
     * Defaults: the action button, close button and description are VISIBLE, the icon is GONE,
     * nothing is cancelable and the bias is 0.5f. actionButtonVisibility and closeButtonVisibility
     * have no setter, so they can only be changed through this constructor.
     */
    data class Builder(
        private var title: UiText? = null,
        private var description: UiText? = null,
        private var actionButtonTitle: UiText? = null,
        private var isDialogCancelable: Boolean = false,
        private var actionButtonVisibility: Int = View.VISIBLE,
        private var closeButtonVisibility: Int = View.VISIBLE,
        private var imageIconVisibility: Int = View.GONE,
        private var actionButtonTextColor: Int? = null,
        private var actionButtonBackground: Int? = null,
        private var imageIcon: Int? = null,
        private var descriptionTvVisibility: Int = View.VISIBLE,
        private var infoImageHorizontalBias: Float = 0.5f
    ) {

        fun setTitle(title: UiText) = apply { this.title = title }

        fun setDescription(description: UiText?) = apply {
            this.description = description
            // Visibility is worked out again on every call: null or UiText.EmptyText gives GONE
            // and anything else gives VISIBLE. For example, setDescription(null) after a real
            // description hides the text view again.
            descriptionTvVisibility = if (description != UiText.EmptyText && description != null) View.VISIBLE else View.GONE
        }

        fun setActionButtonTitle(actionButtonTitle: UiText?) =
            apply { this.actionButtonTitle = actionButtonTitle }

        fun setDialogCancelable(dialogCancelable: Boolean) =
            apply { this.isDialogCancelable = dialogCancelable }

        fun setActionButtonTextColor(actionButtonTextColor: Int) =
            apply { this.actionButtonTextColor = actionButtonTextColor }

        fun setActionButtonBackground(actionButtonBackground: Int) =
            apply { this.actionButtonBackground = actionButtonBackground }

        fun setImageIcon(imageIcon: Int) = apply { this.imageIcon = imageIcon }

        /**
         * Turns the boolean into View.VISIBLE or View.GONE, so the icon can never be set to
         * INVISIBLE here.
         */
        fun setImageIconVisibility(isVisible: Boolean) = apply { this.imageIconVisibility = if (isVisible) View.VISIBLE else View.GONE}

        fun setInfoImageHorizontalBias(bias: Float) = apply { this.infoImageHorizontalBias = bias}

        /**
         * Copies the builder's current values into a new model. The builder can still be changed
         * and built again without affecting models built before.
         */
        fun build() = InfoDialogModel(
            title, description, actionButtonTitle, isDialogCancelable,
            actionButtonVisibility, closeButtonVisibility, imageIconVisibility, actionButtonTextColor, actionButtonBackground, imageIcon, descriptionTvVisibility, infoImageHorizontalBias
        )
    }
}
