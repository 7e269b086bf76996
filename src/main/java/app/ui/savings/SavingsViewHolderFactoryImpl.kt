/*
 * Builds the savings-account list row for a view type. Each holder is inflated from its own layout
 * into the given parent and cast to InflatingViewHolder<Any>.
 */
package app.ui.savings

import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.callback3.RefreshListener
import com.raldevan.mobile.R
import savingsaccount.adapter.ActivityViewHolder
import savingsaccount.adapter.HeaderViewHolder
import savingsaccount.adapter.LabelViewHolder
import savingsaccount.adapter.StatementsViewHolder

class SavingsViewHolderFactoryImpl(
    private val refreshListener: RefreshListener
) : SavingsViewHolderFactory {
    override fun createViewHolder(viewType: Int, parent: ViewGroup): InflatingViewHolder<Any> {
        // 1 is statements, the only holder that gets refreshListener, 2 is label and 3 is
        // activity. Any other value, including 0 or a negative number, produces the header holder.
        return if(viewType == 1){
            StatementsViewHolder(R.layout.layout_item_savings_account_statements, parent, refreshListener) as InflatingViewHolder<Any>
        } else if (viewType == 3){
            ActivityViewHolder(R.layout.layout_item_savings_account_activity, parent) as InflatingViewHolder<Any>
        } else if (viewType == 2){
            LabelViewHolder(R.layout.layout_item_savings_account_activity_label, parent) as InflatingViewHolder<Any>
        } else {
            HeaderViewHolder(R.layout.layout_item_savings_account_header, parent) as InflatingViewHolder<Any>
        }
    }
}
