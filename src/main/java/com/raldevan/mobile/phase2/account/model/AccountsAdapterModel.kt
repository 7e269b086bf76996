/*
 * Defines the row models for an account overview list. Every nested class extends ListItem and
 * overrides getItemType with its own constant, and no two classes here share a value, so a
 * consumer can tell rows apart by that integer alone. Rows carry display strings plus Int fields
 * holding android.view.View visibility constants and drawable resource ids. Card-related rows get
 * their due-status and plastic-background behaviour by interface delegation. Parent rows nest
 * child ListItems in mutable lists.
 */
package com.raldevan.mobile.phase2.account.model

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import app.wallet2.CardAction
import common.result.ListItem

/**
 * Serves only as a namespace: it has no state, and its nested classes are not inner, so none of
 * them holds a reference to an AccountsAdapterModel instance.
 */
class AccountsAdapterModel {

    /**
     * Item model to hold greetings data
     */
    data class GreetingsItemModel(
        var greetingsTitle: String? = null,
        var lastSignIn: String? = null,
        var alreadySignedIn: Boolean = false,
        var lastSignInVisibility: Int = android.view.View.GONE
    ) : ListItem() {

        /**
         * lastSignInVisibility starts as View.GONE, so the last sign-in line stays hidden until a
         * caller sets it to VISIBLE.
         */
        override fun getItemType(): Int = 0
    }
    /**
     * Item model to hold service message data
     */
    data class ServiceMessageItemModel(
        var messageStyle: Int? = null,
        var messageTitle: String? = null,
        var messageBody: String? = null,
        var actionText: String? = null,
        var url: String? = null

    ) : ListItem() {

        override fun getItemType(): Int = 1
    }

    /**
     * Open and not a data class, so its state lives in body properties assigned after
     * construction, and subclasses may extend it; both visibility flags start VISIBLE.
     */
    open class RAFCardItem : ListItem() {
        var title: String? = null
        var description: String? = null
        var buttonTitle: String? = null
        var newTileVisibility: Int = android.view.View.VISIBLE
        var titleDiscVisibility: Int = android.view.View.VISIBLE
        override fun getItemType(): Int = 16
    }

    /**
     * Item model to hold current balance card data
     */
    data class CardItem(
        var currentBalance: String?,
        var cardId: String?,
        var cardNumber: String?,
        var minimumDue: CharSequence?,
        var cardType: String?,
        var isCardActivated: Boolean?,
        var creditCardExpireDate: String?,
        var creditAccountId: Long?,
        val plasticBackgroundModel: CardPlasticBackgroundModel = CardPlasticBackgroundModelImpl(),
        val cardDueStatus: CardDueStatus = CardDueStatusImpl()
    ) : ListItem(), CardPlasticBackgroundModel by plasticBackgroundModel,
        CardDueStatus by cardDueStatus {
        /**
         * Both interfaces are implemented by delegation, so their members called on a CardItem are
         * forwarded to plasticBackgroundModel and cardDueStatus. Passing one CardDueStatus
         * instance to this item and to AvailableCreditModel or MinimumDueModel makes all of them
         * forward to the same object.
         */
        override fun getItemType(): Int = 3

        /**
         * Every field defaults to null, and each setter returns this Builder through apply so
         * calls chain; for example, Builder().setCardId(id).setCardType(type).build() yields a
         * CardItem whose other six fields are null.
         */
        data class Builder(
            var currentBalance: String? = null,
            var cardId: String? = null,
            var cardNumber: String? = null,
            var minimumDue: CharSequence? = null,
            var cardType: String? = null,
            var isCardActivated: Boolean? = null,
            var creditCardExpireDate: String? = null,
            var creditAccountId: Long? = null,
        ) {
            fun setCurrentBalance(currentBalance: String?) =
                apply { this.currentBalance = currentBalance }

            fun setCardId(cardId: String?) = apply { this.cardId = cardId }

            fun setCardNumber(cardNumber: String?) = apply { this.cardNumber = cardNumber }

            fun setMinimumDue(minimumDue: CharSequence?) = apply { this.minimumDue = minimumDue }

            fun setCardType(cardType: String?) = apply { this.cardType = cardType }

            fun setIsCardActivated(isCardActivated: Boolean?) =
                apply { this.isCardActivated = isCardActivated }

            fun setCreditCardExpireDate(creditCardExpireDate: String?) =
                apply { this.creditCardExpireDate = creditCardExpireDate }

            fun setCreditAccountId(creditAccountId: Long?) =
                apply { this.creditAccountId = creditAccountId }

            /**
             * Passes only the eight value fields, so the built item always gets a fresh
             * CardPlasticBackgroundModelImpl and CardDueStatusImpl from the constructor defaults;
             * a shared delegate has to be supplied through the constructor or copy instead.
             */
            fun build() = CardItem(
                currentBalance, cardId, cardNumber, minimumDue, cardType,
                isCardActivated, creditCardExpireDate, creditAccountId
            )
        }
    }

    /**
     * Item model to hold available credit data
     */
    data class AvailableCreditModel(
        var availableCredit: CharSequence? = null,
        val cardDueStatus: CardDueStatus = CardDueStatusImpl()
    ) : ListItem(), CardDueStatus by cardDueStatus {
        /**
         * Defaults to its own CardDueStatusImpl; pass the card's instance to forward to the same
         * due-status delegate as the CardItem.
         */
        override fun getItemType(): Int = 4
    }

    /**
     * Item model to hold minimum due data
     */
    data class MinimumDueModel(
        var minimumDueHeader: CharSequence? = null,
        var minimumDueAmount: String? = null,
        val cardDueStatus: CardDueStatus = CardDueStatusImpl()
    ) : ListItem(), CardDueStatus by cardDueStatus {
        override fun getItemType(): Int = 5
    }

    /**
     * Item model to hold offer data
     */
    data class OfferItemModel(
        var title: String? = null,
        var description: String? = null,
        var actionTitle: String? = null,
        var newTileVisibility: Int = android.view.View.VISIBLE,
        var offerType: Int = 0
    ) : ListItem() {
        override fun getItemType(): Int = 8
    }

    /**
     * Item model which holds rewards data
     */
    data class RewardsItemModel(
        var rewardsTitle: String? = null,
        var cardItem: Card? = null,
        var isCashBackReward: Boolean = false,
        var title: String? = null,
        var secondaryTitle: String? = null,
        var rewardsCount: Int? = 0,
        var formattedRewardsCount: String? = null,
        var rewardProductName: String? = null,
        var titleVisibility: Int = android.view.View.VISIBLE,
        var icon: Int = R.drawable.ic_cashback_reward_new,
        var actionText: String = "",
        var rewardAmount: String = "",
        var twelveMonthTextVisibility: Int = android.view.View.GONE,
        var cardDetailVisibility: Int = android.view.View.VISIBLE
    ) : ListItem() {
        /**
         * rewardsCount is nullable yet defaults to 0 rather than null, and formattedRewardsCount
         * is a separate field, so changing one does not update the other.
         */
        override fun getItemType(): Int = 11
    }

    /**
     * itemPosition defaults to 6, the same value this row returns as its item type; itemModels
     * holds the nested option rows, and the generated copy shares that list by reference instead
     * of duplicating it.
     */
    data class OverviewAdditionalOptionsModel(
        var itemModels: ArrayList<ListItem> = ArrayList(),
        var marginTop: Int = 0,
        var marginBottom: Int = 0,
        var itemPosition: Int = 6
    ) : ListItem() {
        override fun getItemType(): Int = 6
    }

    /**
     * Groups child rows under one title; as with the other list-holding rows, mutating items is
     * visible through every copy made by the generated copy.
     */
    data class RecentTransactionsParentModel(
        var title: String? = null,
        var items: ArrayList<ListItem> = ArrayList()
    ) : ListItem() {
        override fun getItemType(): Int = 7
    }

    data class RecentTransactionsModel(
        var title: String? = null,
        var description: String? = null,
        var amount: String? = null,
        var rightArrowVisibility: Int = android.view.View.VISIBLE,
        var transactionModel: Transaction? = null
    ) : ListItem() {
        /**
         * transactionModel keeps the source Transaction next to the preformatted strings, so code
         * handling the row can reach the full record.
         */
        override fun getItemType(): Int = 21

    }

    data class CashBackDealsModelItem(
        val iconLink: String,
        val name: String,
        val title: String,
        val androidTitle: String,
        val iconResourceId: Int = -1//A resource Id to provide the icons' drawable resource
    ) : ListItem() {
        override fun getItemType(): Int = 25
    }

    data class Earn10xPointModel(
        val title: String,
        val description: String,
        var linkText: String? = null,
        var url: String? = null,
        var iconDrawable: Int? = null,
        var titleVisibility: Int = android.view.View.GONE
    ) : ListItem() {
        /**
         * Declared in the body, so it is left out of the generated equals, hashCode, toString and
         * copy, and its private setter lets only code inside this class assign it.
         */
        var secretKey: String? = null
            private set

        override fun getItemType(): Int = 12
    }

    data class DigitalWalletModel(
        val card: Card,
        var isGPayAvailable: Boolean = false,
        var isAddedToGPayWallet: Boolean = false,
        var isSPayAvailable: Boolean = false,
        var isAddedToSPayWallet: Boolean = false,
        var walletProvisionLastAvailableDate: Long,
        val backgroundDrawable: Int,
        var itemPosition: Int = 9
    ) : ListItem() {
        /**
         * itemPosition defaults to 9, matching the item type; card,
         * walletProvisionLastAvailableDate and backgroundDrawable must be given, while the wallet
         * availability and added flags default to false and stay mutable.
         */
        override fun getItemType(): Int = 9
    }

    open class CashBackDealsItem(var items: ArrayList<ListItem> = ArrayList()) : ListItem() {
        var dealsFromDashboard: Boolean = false
        /**
         * dealsFromDashboard is a body property that starts false, is set after construction and
         * is not part of the constructor.
         */
        override fun getItemType(): Int = 13
    }

    data class BestFriendsModel(
        var title: String? = null,
        var description: String? = null,
        var imageResource: Int? = null,
        var donationAmountDescription: CharSequence? = null
    ) : ListItem() {
        override fun getItemType(): Int = 15
    }

    data class InsuranceProductModel(
        val title: String? = null,
        val description: String? = null,
        var buttonTitle: String? = null,
        var iconDrawable: Int? = null,
        var newTileVisibility: Int = android.view.View.VISIBLE,
        val url: String? = null,
        val secretKey: String? = null,
    ) : ListItem() {
        override fun getItemType(): Int = 17
    }

    data class CardMemberCentralModel(
        val title: String,
        val description: String,
        val url: String,
        val secretKey: String,
        var linkText: String? = null,
        var newTileVisibility: Int = android.view.View.VISIBLE,
        var drawableImage: Int
    ) : ListItem() {
        /**
         * drawableImage has no default and comes after defaulted parameters, so callers must pass
         * it by name or supply every argument before it.
         */
        override fun getItemType(): Int = 18
    }


    /**
     * Open base whose body properties are inherited by AmexItemModel, which keeps the fields but
     * reports a different item type.
     */
    open class AccountsSecondaryCardItem : ListItem() {
        var imageResource: Int? = null
        var title: String? = null
        var description: String? = null
        var titleVisibility: Int = android.view.View.VISIBLE
        override fun getItemType(): Int = 20

    }

    class AmexItemModel : AccountsSecondaryCardItem() {
        /**
         * Overrides the parent's 20 with 14, so this row is typed apart from a plain
         * AccountsSecondaryCardItem while sharing its fields.
         */
        override fun getItemType(): Int = 14

    }

    data class ManageCardParentModel(
        var title: String? = null,
        var items: ArrayList<ListItem> = ArrayList()
    ) : ListItem() {
        override fun getItemType(): Int = 10
    }

    data class ManageCardModel(var title: String? = null, val icon: Int, val optionType: CardAction) :
        ListItem() {
        /**
         * icon and optionType have no defaults, only title does; optionType carries the CardAction
         * value that this option row stands for.
         */
        override fun getItemType(): Int = 27
    }

    data class HelpAndFeedbackItemModel(
        var needHelpVisibility: Int = android.view.View.VISIBLE,
        var giveFeedbackVisibility: Int = android.view.View.VISIBLE
    ) : ListItem() {
        /**
         * Both visibility flags default to VISIBLE, so both actions show unless a caller hides
         * one.
         */
        override fun getItemType(): Int = 26
    }

    data class StatementsItemModel(
        var title: String? = null,
        var viewAllVisibility: Int = android.view.View.GONE
    ) : ListItem() {
        /**
         * viewAllVisibility defaults to GONE, so the view-all control stays hidden until a caller
         * sets it to VISIBLE.
         */
        override fun getItemType(): Int = 24
    }
}
