/*
 * Lays out a service message row in one of three styles chosen by the integer messageStyle, or
 * hides it for any other value. Styles 1 and 2 use the body-only banner, and style 2 adds a
 * tappable action text. Style 3 uses the action banner, and its whole area is tappable. Each
 * branch sets both banners' visibility itself, so a row reused with a different style does not
 * keep the other banner showing. Both tap paths end in UpdateListener.onUpdate, which is skipped
 * when the listener is null.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import navigation.UpdateListener
import tracing.ClickTracer

class ServiceMessageViewHolder(
    layout: Int,
    container: ViewGroup,
    private val listener: UpdateListener?
) : InflatingViewHolder<AccountsAdapterModel.ServiceMessageItemModel>(layout, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.ServiceMessageItemModel, itemView: View) {
        // Example: messageStyle 2 shows the outer holder and the body-only banner, hides the
        // action banner, and shows the action text with actionText. messageStyle 0 or 4 falls to
        // else and only hides the outer holder.
        when(model.messageStyle) {
            // title and body only
            1 ->  {
                itemView.findViewById<LinearLayout>(ViewIds.llServiceMessageHolder).setVisible()
                itemView.findViewById<View>(ViewIds.clActionBannerHolder).setGone()
                itemView.findViewById<View>(ViewIds.clBodyOnlyBannerHolder).setVisible()
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageTitle).text = model.messageTitle
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessage).text = model.messageBody
                // Hiding the action text here matters because style 2 makes the same view visible,
                // and a row can be bound again with another style.
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageAction).setGone()
            }

            // title, body and action
            2 -> {
                itemView.findViewById<LinearLayout>(ViewIds.llServiceMessageHolder).setVisible()
                itemView.findViewById<View>(ViewIds.clActionBannerHolder).setGone()
                itemView.findViewById<View>(ViewIds.clBodyOnlyBannerHolder).setVisible()
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageTitle).text = model.messageTitle
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessage).text = model.messageBody
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageAction).setVisible()
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageAction).text = model.actionText
                // The click handler is set on each style 2 bind, so it is in place whenever the
                // action text is visible.
                itemView.findViewById<OpenSansTextView>(ViewIds.tvBodyOnlyMessageAction).setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        onActionClick(it)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }

            // clickable banner with title and body
            3 -> {
                itemView.findViewById<LinearLayout>(ViewIds.llServiceMessageHolder).setVisible()
                itemView.findViewById<View>(ViewIds.clBodyOnlyBannerHolder).setGone()
                itemView.findViewById<View>(ViewIds.clActionBannerHolder).setVisible()
                itemView.findViewById<OpenSansTextView>(ViewIds.tvActionBannerTitle).text = model.messageTitle
                itemView.findViewById<OpenSansTextView>(ViewIds.tvActionBannerMessage).text = model.messageBody
                // In style 3 the whole action banner is the tap target, not a separate text.
                itemView.findViewById<View>(ViewIds.clActionBannerHolder).setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        onDismissClick(it)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }

            else -> itemView.findViewById<LinearLayout>(ViewIds.llServiceMessageHolder).setGone()
        }
    }

    /**
     * The style 3 banner tap comes here and the style 2 action tap goes to onActionClick; both
     * make the same onUpdate call.
     */
    private fun onDismissClick(view: View?) {
        listener?.onUpdate()
    }

    private fun onActionClick(view: View?) {
        listener?.onUpdate()
    }
}
