/*
 * Bundles an optional context, account, card and destination class with a navigation screen
 * number, two origin flags and a not-now action code, built step by step through the chained
 * builder. Unlike the Parcelable models beside it, it is a plain in-memory object, so the context
 * it holds stays referenced for as long as the instance lives. Because it is a data class, its
 * equality and hashCode include the context and every other field.
 */
package app.bankverification.model

import android.content.Context
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.api.models.cards.Card

data class BAVStatusIntentModel(
    val context: Context?,
    val account: Account?,
    val card: Card?,
    val destinationClass: Class<*>?,
    val navigationScreen: Int,
    val isFromPayBill: Boolean,
    val isFromLearnMore: Boolean,
    val notNowClickAction: Int
) {

    /**
     * The builder, under its short name.
     */
    class Builder : BAVStatusIntentModelBuilder()

    /**
     * Unset fields build as null, false, navigation screen 0 and not-now action 2. Every setter
     * returns this same builder, so calls can be chained, and a later call for the same field
     * overwrites an earlier one.
     */
    open class BAVStatusIntentModelBuilder(
        private var context: Context? = null,
        private var account: Account? = null,
        private var card: Card? = null,
        private var destinationClass: Class<*>? = null,
        private var navigationScreen: Int = 0,
        private var isFromPayBill: Boolean = false,
        private var isFromLearnMore: Boolean = false,
        private var notNowClickAction: Int = 2
    ) {

        fun setContext(context: Context?): BAVStatusIntentModelBuilder {
            this.context = context
            return this
        }

        fun setAccount(account: Account?): BAVStatusIntentModelBuilder {
            this.account = account
            return this
        }

        fun setCard(card: Card?): BAVStatusIntentModelBuilder {
            this.card = card
            return this
        }

        fun setDestinationClass(destinationClass: Class<*>?): BAVStatusIntentModelBuilder {
            this.destinationClass = destinationClass
            return this
        }

        fun setNavigationScreen(navigationScreen: Int): BAVStatusIntentModelBuilder {
            this.navigationScreen = navigationScreen
            return this
        }

        fun setFromPayBill(isFromPayBill: Boolean): BAVStatusIntentModelBuilder {
            this.isFromPayBill = isFromPayBill
            return this
        }

        fun setFromLearnMore(isFromLearnMore: Boolean): BAVStatusIntentModelBuilder {
            this.isFromLearnMore = isFromLearnMore
            return this
        }

        fun setNotNowClickAction(notNowClickAction: Int): BAVStatusIntentModelBuilder {
            this.notNowClickAction = notNowClickAction
            return this
        }

        /**
         * Reads the builder's current values at call time, so one builder can produce several
         * models, each reflecting the setters called before it.
         */
        fun build(): BAVStatusIntentModel {
            return BAVStatusIntentModel(
                context = context,
                account = account,
                card = card,
                destinationClass = destinationClass,
                navigationScreen = navigationScreen,
                isFromPayBill = isFromPayBill,
                isFromLearnMore = isFromLearnMore,
                notNowClickAction = notNowClickAction
            )
        }
    }
}
