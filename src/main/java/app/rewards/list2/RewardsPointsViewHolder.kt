/*
 * Binds one points history row for either a PointsEarned or a PointsRedeemed item. The compact
 * flag, fixed at construction, picks between two ways of filling the same views. Full mode
 * title-cases text and shows points as grouped US integers. Compact mode keeps the raw text and
 * formats amounts with formatCurrency. Any missing field shows notAvailableText. Only full-mode
 * redeemed rows get a click listener. It passes the item to RedeemListener when
 * TextHelper.isSixFlags accepts its productName.
 */
package app.rewards.list2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.base.InflatingViewHolder
import app.rewards.RedeemListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.rewards.PointsEarned
import com.raldevan.mobile.api.models.rewards.PointsRedeemed
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.toTitleCase
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer
import java.text.NumberFormat
import java.util.Locale

/**
 * T is not constrained, so the model type is only checked at runtime. A model that is neither type
 * binds nothing and leaves the views as the previous bind set them.
 */
class RewardsPointsViewHolder<T>(
    itemView: ViewGroup,
    layoutId: Int,
    private val listener: RedeemListener?,
    private val compact: Boolean
) : InflatingViewHolder<T>(layoutId, itemView) {

    /**
     * Read once from the context at construction and reused for every null fallback, including the
     * one given to formatTimestamp.
     */
    private val notAvailableText = itemView.context.getString(R.string.not_available)

    override fun bind(position: Int, model: T, itemView: View) {
        if (compact) {
            when (model) {
                is PointsEarned -> bindEarnedCompact(model)
                is PointsRedeemed -> bindRedeemedCompact(model)
            }
        } else {
            when (model) {
                is PointsEarned -> bindEarned(model)
                is PointsRedeemed -> bindRedeemed(model)
            }
        }
    }

    /**
     * merchantName is title-cased. A null name, date or amount falls back to notAvailableText.
     */
    private fun bindEarned(earned: PointsEarned) {
        itemView.findViewById<OpenSansTextView>(ViewIds.merchantNameTv).text =
            earned.merchantName?.toTitleCase() ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.dateEarnedTv).text =
            earned.dateEarned?.let { TextHelper.formatTimestamp(it, notAvailableText) }
                ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.pointsTv).text = formatPoints(earned.earnedAmount?.toInt())

        // The label and icon apply only to redemptions, so they are hidden here in case a redeemed
        // row used this view before.
        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility = View.GONE
        itemView.findViewById<AppCompatImageView>(ViewIds.six_flags_icon).visibility = View.GONE
    }

    /**
     * Text is shown as it comes. The amount goes through formatCurrency instead of integer
     * grouping.
     */
    private fun bindEarnedCompact(earned: PointsEarned) {
        itemView.findViewById<OpenSansTextView>(ViewIds.merchantNameTv).text = earned.merchantName ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.dateEarnedTv).text =
            earned.dateEarned?.let { TextHelper.formatTimestamp(it, notAvailableText) }
                ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.pointsTv).text =
            earned.earnedAmount?.formatCurrency() ?: notAvailableText

        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility = View.GONE
        itemView.findViewById<AppCompatImageView>(ViewIds.six_flags_icon).visibility = View.GONE
    }

    /**
     * The description is title-cased, and the date and points follow the same null rules as earned
     * rows.
     */
    private fun bindRedeemed(redeemed: PointsRedeemed) {
        itemView.findViewById<OpenSansTextView>(ViewIds.merchantNameTv).text =
            redeemed.redeemDescription?.toTitleCase() ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.dateEarnedTv).text =
            redeemed.dateRedeemed?.let { TextHelper.formatTimestamp(it, notAvailableText) }
                ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.pointsTv).text = formatPoints(redeemed.pointsRedeemed?.toInt())

        // The label is made visible here, but the assignment below overrides that visibility based
        // on the product check. The later assignment decides.
        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).text = redeemed.redemptionType ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility = View.VISIBLE

        // The icon and the label are mutually exclusive: when the check passes the icon shows and
        // the label hides, otherwise the reverse.
        itemView.findViewById<AppCompatImageView>(ViewIds.six_flags_icon).visibility =
            if (TextHelper.isSixFlags(redeemed.productName)) View.VISIBLE else View.GONE
        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility =
            if (TextHelper.isSixFlags(redeemed.productName)) View.GONE else View.VISIBLE

        // A click listener is set only in this full redeemed binding.
        itemView.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onRedeemClick(redeemed, this)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Compact redeemed rows use the raw description and formatCurrency, and they hide both the
     * label and the icon.
     */
    private fun bindRedeemedCompact(redeemed: PointsRedeemed) {
        itemView.findViewById<OpenSansTextView>(ViewIds.merchantNameTv).text =
            redeemed.redeemDescription ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.dateEarnedTv).text =
            redeemed.dateRedeemed?.let { TextHelper.formatTimestamp(it, notAvailableText) }
                ?: notAvailableText
        itemView.findViewById<OpenSansTextView>(ViewIds.pointsTv).text =
            redeemed.pointsRedeemed?.formatCurrency() ?: notAvailableText

        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility = View.GONE
        itemView.findViewById<AppCompatImageView>(ViewIds.six_flags_icon).visibility = View.GONE

        itemView.findViewById<OpenSansTextView>(ViewIds.digitalTv).visibility = View.GONE
    }

    /**
     * Formats a whole point count with US grouping, so 1500 gives "1,500". A null count gives
     * notAvailableText.
     */
    private fun formatPoints(points: Int?): String =
        if (points != null) NumberFormat.getNumberInstance(Locale.US).format(points) else notAvailableText

    /**
     * The listener is called only when the product check passes. Any other redeemed row's tap is
     * just traced.
     */
    private fun onRedeemClick(pointsRedeemed: PointsRedeemed, holder: RewardsPointsViewHolder<*>) {
        if (TextHelper.isSixFlags(pointsRedeemed.productName)) {
            holder.listener?.onPointsRedeemed(pointsRedeemed)
        }
    }
}
