/*
 * Shows one masked user id as a tappable row. bind builds a styled string whose template depends
 * on the id type, sets the id's drawable beside the text, and installs a traced click listener. A
 * click reports the holder's current adapter position to the UserIdClickListener.
 */
package app.welrovex.adapters

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.base.InflatingViewHolder
import listeners.UserIdClickListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.welrovex.model.UserId
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class UserIdViewHolder(
    itemView: ViewGroup, layout: Int,
    private val context: Context?, private val clickListener: UserIdClickListener
) : InflatingViewHolder<UserId>(layout, itemView) {
    override fun bind(position: Int, userId: UserId, itemView: View) {
        val maskedId = itemView.findViewById<OpenSansTextView>(ViewIds.maskedIdText)
        // This local reads the view's context and shadows the constructor's context property,
        // which bind does not use.
        val context = itemView.context
        val formattedMaskedId = buildMaskedText(userId, context)
        maskedId.setText(formattedMaskedId)
        // Places the id's drawable at the left of the text and leaves the other three positions
        // empty.
        maskedId.setCompoundDrawablesWithIntrinsicBounds(userId.drawable, null, null, null)

        maskedId.setOnClickListener { v: View ->
            // Click tracing around the handler
            ClickTracer.onClickEnter(v)
            try {
                onItemClicked(v)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onItemClicked(view: View?) {
        // Uses adapterPosition at click time rather than the bound position, so the value follows
        // later moves. RecyclerView reports NO_POSITION (-1) while the holder is not attached to a
        // valid position.
        clickListener.onUserIdClicked(adapterPosition)
    }

    /**
     * Builds the masked id text, using the email or the phone template depending on the id type.
     *
     * @param userId  {@link UserId} object
     * @param context {@link Context} used to resolve strings and colors
     */
    private fun buildMaskedText(userId: UserId, context: Context): SpannableStringBuilder {
        // The type is compared with a localized resource string. Only an exact match picks the
        // email template; every other type goes to the phone template.
        val formattedMaskedId: SpannableStringBuilder = if (userId.getType() ==
                context.getString(R.string.type_email)
        ) {
            // Both branches pass the same masked id and color; only the template string differs.
            AppUtils.buildColoredSuffix(
                context.getString(R.string.temp_code_masked_email),
                userId.getMaskedId(),
                ContextCompat.getColor(context, R.color.black_6c)
            )
        } else {
            AppUtils.buildColoredSuffix(
                context.getString(R.string.temp_code_masked_phone),
                userId.getMaskedId(),
                ContextCompat.getColor(context, R.color.black_6c)
            )
        }
        return formattedMaskedId
    }
}
