/*
 * Builds the account overview screen as one RecyclerView whose rows are picked by each ListItem's
 * itemType. onCreateViewHolder maps each type number to a holder class and layout. It hands that
 * holder the single AccountsItemListener, narrowed to the interface the holder needs.
 * onBindViewHolder then passes the item, its position and the row view to the holder's bind.
 * Holders that host their own nested lists all receive one shared RecycledViewPool owned by this
 * adapter.
 */
package norriza

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.selection.SelectionListener
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.account.viewholder.AccountsCardViewHolder
import com.raldevan.mobile.phase2.account.viewholder.AccountsSecondaryCardViewHolder
import com.raldevan.mobile.phase2.account.viewholder.AddCardViewHolder
import com.raldevan.mobile.phase2.account.viewholder.AdditionalOptionsViewHolder
import com.raldevan.mobile.phase2.account.viewholder.AvailableCreditViewHolder
import com.raldevan.mobile.phase2.account.viewholder.BankVerificationViewHolder
import com.raldevan.mobile.phase2.account.viewholder.BestFriendsViewHolder
import com.raldevan.mobile.phase2.account.viewholder.CardMemberCentralViewHolder
import com.raldevan.mobile.phase2.account.viewholder.CashBackDealsViewHolder
import com.raldevan.mobile.phase2.account.viewholder.Earn10xPointViewHolder
import com.raldevan.mobile.phase2.account.viewholder.GreetingsViewHolder
import com.raldevan.mobile.phase2.account.viewholder.HelpAndFeedbackViewHolder
import com.raldevan.mobile.phase2.account.viewholder.InsuranceProductViewHolder
import com.raldevan.mobile.phase2.account.viewholder.MinimumDueViewHolder
import com.raldevan.mobile.phase2.account.viewholder.OfferViewHolder
import com.raldevan.mobile.phase2.account.viewholder.DigitalWalletViewHolder
import com.raldevan.mobile.phase2.account.viewholder.RafCardViewHolder
import com.raldevan.mobile.phase2.account.viewholder.RecentTransactionsParentViewHolder
import com.raldevan.mobile.phase2.account.viewholder.RewardsItemViewHolder
import com.raldevan.mobile.phase2.account.viewholder.ServiceMessageViewHolder
import app.accounts.manage.ManageCardParentViewHolder
import navigation.AccountsItemListener
import navigation.ActionCallback
import navigation.CardItemListener
import navigation.CardListener
import navigation.LoadCallbacks
import navigation.RefreshListener
import navigation.RewardsListener
import navigation.StatementsView
import navigation.UpdateListener

class AccountOverviewAdapter(
    private val viewItems: List<ListItem>,
    private val listener: AccountsItemListener,
) : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    /**
     * Shared by the holders for types 6, 7, 10 and 13, which host nested lists, so those inner
     * lists can reuse row views across sections. It lives as long as this adapter.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * The value returned here comes back as viewType in onCreateViewHolder, so every itemType used
     * by the data needs a branch below or falls to else.
     */
    override fun getItemViewType(position: Int): Int {
        return viewItems[position].itemType
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        // Type numbers 14 and 20 to 25, and any number not listed, reach else and get a secondary
        // card tile.
        val holder: InflatingViewHolder<*> = when (viewType) {
            0 -> GreetingsViewHolder(R.layout.item_greetings_header, parent)
            // as? gives null when the listener does not implement the interface, so the holder
            // gets no listener instead of the call throwing.
            1 -> ServiceMessageViewHolder(
                R.layout.item_pega_service_message,
                parent,
                listener as? UpdateListener
            )

            2 -> BankVerificationViewHolder(
                R.layout.item_bank_account_verification_tile_new,
                parent,
                listener as? CardItemListener
            )

            // Types 2 and 3 both get the listener as a CardItemListener.
            3 -> AccountsCardViewHolder(R.layout.item_card_cell, parent, listener as? CardItemListener)
            4 -> AvailableCreditViewHolder(R.layout.item_available_credit, parent)
            5 -> MinimumDueViewHolder(
                R.layout.item_minimum_payment_due,
                parent,
                listener as? StatementsView
            )

            6 -> AdditionalOptionsViewHolder(
                R.layout.layout_overview_additional_options,
                parent,
                listener as? StatementsView,
                recycledViewPool
            )

            7 -> RecentTransactionsParentViewHolder(
                R.layout.layout_overview_recent_transactions,
                parent,
                listener as? StatementsView,
                recycledViewPool
            )

            // Types 8 and 16 inflate the same offers tile layout but use different holder classes,
            // so the holder class alone decides how the tile is filled.
            8 -> OfferViewHolder(
                R.layout.item_accounts_offers_tile,
                parent,
                listener as? RefreshListener
            )
            9 -> DigitalWalletViewHolder(
                R.layout.item_digital_wallet_new,
                parent,
                listener as? CardListener
            )

            // Here a plain cast is used instead of as?, so the listener must implement
            // SelectionListener, or creating a type 10 row throws ClassCastException.
            10 -> ManageCardParentViewHolder(
                R.layout.item_manage_cards,
                parent,
                listener as SelectionListener,
                recycledViewPool
            )

            11 -> RewardsItemViewHolder(
                R.layout.item_redesigned_rewards,
                parent,
                listener as? RewardsListener
            )

            12 -> Earn10xPointViewHolder(
                R.layout.earn_10x_point_item,
                parent,
                listener as? RewardsListener
            )

            13 -> CashBackDealsViewHolder(
                R.layout.item_cash_back_deals,
                parent,
                listener as? ActionCallback,
                recycledViewPool
            )

            // There is no listener for this row, so it handles no callbacks through this adapter.
            15 -> BestFriendsViewHolder(R.layout.item_bestfirends_card, parent)

            // Types 16 to 18 and the else branch receive the whole AccountsItemListener without
            // narrowing. Types 17 and 18 share the promo billboard layout.
            16 -> RafCardViewHolder(R.layout.item_accounts_offers_tile, parent, listener)
            17 -> InsuranceProductViewHolder(R.layout.item_promo_billboard_new, parent, listener)
            18 -> CardMemberCentralViewHolder(R.layout.item_promo_billboard_new, parent, listener)
            19 -> AddCardViewHolder(R.layout.item_credit_score_cell, parent, listener as? StatementsView)
            26 -> HelpAndFeedbackViewHolder(
                R.layout.item_new_help_feedback_tile,
                parent,
                listener as? LoadCallbacks
            )

            else -> AccountsSecondaryCardViewHolder(
                R.layout.item_accounts_secondary_card_tile,
                parent,
                listener
            )

        }
        // Each holder is typed to its own model. This unchecked cast lets a single adapter type
        // hold them all, so a wrong model for a type only fails inside that holder's bind.
        return holder as InflatingViewHolder<Any>
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val model = viewItems[position]
        val itemView = holder.itemView
        // The row view is passed explicitly because InflatingViewHolder.bind takes it as a
        // parameter.
        holder.bind(position, model, itemView)
    }

    override fun getItemCount(): Int {
        return viewItems.size
    }
}
