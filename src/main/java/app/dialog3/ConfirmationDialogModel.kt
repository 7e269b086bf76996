/*
 * Holds the display settings for a confirmation dialog, plus a chained builder that fills them in.
 * Each builder setter returns the builder through apply, so calls can be chained before build()
 * copies the builder's current values into a new model. Some setters also derive a visibility, so
 * the order of calls matters. shouldChangeDescGravity, shouldAddMarginBottom, requestCode and
 * positiveButtonVisibility have no setter and can only be given through the builder's constructor
 * arguments.
 */
package app.dialog3

import android.text.TextUtils
import android.view.View

/**
 * Visibility fields hold View constants. Nullable colors, backgrounds, icon and animation stay
 * null when the builder never set them.
 */
data class ConfirmationDialogModel(
    var title: String?,
    var description: CharSequence?,
    var positiveButtonTitle: String?,
    var negativeButtonTitle: String?,
    var isDialogCancelable: Boolean,
    var shouldChangeDescGravity: Boolean,
    var shouldAddMarginBottom: Boolean,
    var positiveButtonVisibility: Int,
    var negativeButtonVisibility: Int,
    val requestCode: Int,
    var imageIconVisibility: Int,
    var lavIconVisibility: Int,
    var positiveButtonTextColor: Int?,
    var negativeButtonTextColor: Int?,
    var positiveButtonBackground: Int?,
    var negativeButtonBackground: Int?,
    var imageIcon: Int?,
    var animationResource: Int?,
    var descriptionTvVisibility: Int,
    var semiBoldFont: Boolean,
    var descriptionTextColor: Int? = null,
) {

    /**
     * Defaults: both buttons and the description are VISIBLE, the image icon and lav icon are
     * GONE, and every other field is null, false or 0.
     */
    data class ConfirmationDialogBuilder(
        private var title: String? = null,
        private var description: CharSequence? = null,
        private var positiveButtonTitle: String? = null,
        private var negativeButtonTitle: String? = null,
        private var isDialogCancelable: Boolean = false,
        private var shouldChangeDescGravity: Boolean = false,
        private var shouldAddMarginBottom: Boolean = false,
        private var positiveButtonVisibility: Int = View.VISIBLE,
        private var negativeButtonVisibility: Int = View.VISIBLE,
        private var requestCode: Int = 0,
        private var imageIconVisibility: Int = View.GONE,
        private var lavIconVisibility: Int = View.GONE,
        private var positiveButtonTextColor: Int? = null,
        private var negativeButtonTextColor: Int? = null,
        private var positiveButtonBackground: Int? = null,
        private var negativeButtonBackground: Int? = null,
        private var imageIcon: Int? = null,
        private var animationResource: Int? = null,
        private var descriptionTvVisibility: Int = View.VISIBLE,
        private var semiBoldFont: Boolean = false,
        private var descriptionTextColor: Int? = null,
    ) {
        fun setTitle(title: String) = apply { this.title = title }
        /**
         * TextUtils.isEmpty is true for null or a length of 0. For example, null or "" hides the
         * description view, while " " keeps it VISIBLE.
         */
        fun setDescription(description: CharSequence?) = apply {
            this.description = description
            this.descriptionTvVisibility =
                if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        }

        fun setSemiBoldFont(semiBoldFont: Boolean) = apply { this.semiBoldFont = semiBoldFont }
        fun setImageIcon(resImageId: Int) = apply { this.imageIcon = resImageId }
        fun setPositiveButtonTitle(title: String?) = apply { this.positiveButtonTitle = title }
        fun setPositiveButtonTextColor(color: Int) = apply { this.positiveButtonTextColor = color }
        fun setNegativeButtonTextColor(color: Int) = apply { this.negativeButtonTextColor = color }
        fun setDescriptionTextColor(color: Int) = apply { this.descriptionTextColor = color }
        fun setPositiveButtonBackground(drawable: Int) =
            apply { this.positiveButtonBackground = drawable }

        fun setNegativeButtonBackground(drawable: Int) =
            apply { this.negativeButtonBackground = drawable }

        /**
         * A null or empty title hides the negative button, and a non-empty title shows it again. A
         * later setNegativeButtonVisibility call overrides this, so call that one after the title
         * if both are needed.
         */
        fun setNegativeButtonTitle(title: String?) = apply {
            this.negativeButtonTitle = title
            setNegativeButtonVisibility(!TextUtils.isEmpty(title))
        }

        fun setDialogCancelable(cancelable: Boolean) =
            apply { this.isDialogCancelable = cancelable }

        /**
         * The boolean maps only to VISIBLE or GONE, never INVISIBLE, so a hidden button takes up
         * no layout space.
         */
        fun setNegativeButtonVisibility(isVisible: Boolean) = apply {
            this.negativeButtonVisibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setImageIconVisibility(isVisible: Boolean) = apply {
            this.imageIconVisibility = if (isVisible) View.VISIBLE else View.GONE
        }

        fun setAnimationResource(animationResource: Int) = apply {
            this.animationResource = animationResource
        }

        fun setLavIconVisibility(isVisible: Boolean) = apply {
            this.lavIconVisibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * The arguments are positional and must follow the model constructor's order. Many
         * neighbouring parameters share the Int or Int? type, so swapping two of them still
         * compiles but mixes up the settings.
         */
        fun build() = ConfirmationDialogModel(
            title,
            description,
            positiveButtonTitle,
            negativeButtonTitle,
            isDialogCancelable,
            shouldChangeDescGravity,
            shouldAddMarginBottom,
            positiveButtonVisibility,
            negativeButtonVisibility,
            requestCode,
            imageIconVisibility,
            lavIconVisibility,
            positiveButtonTextColor,
            negativeButtonTextColor,
            positiveButtonBackground,
            negativeButtonBackground,
            imageIcon,
            animationResource,
            descriptionTvVisibility,
            semiBoldFont,
            descriptionTextColor
        )
    }
}
