/*
 * Binds the help and feedback tile of a home/settings list as a BaseViewHolder. It takes its
 * toggle from feedbackTileVisibility and reports taps to an optional HomeItemListener. The
 * feedback and help taps both call onHelpSelected, and the contact tap calls onContactSelected.
 * All three handlers are traced with ClickTracer enter and exit in try/finally, so the exit runs
 * even when the listener throws.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.ui.home.model.SettingsHelpAndFeedbackItem
import common.result.BaseViewHolder
import home.HomeItemListener
import tracing.ClickTracer

class SettingsHelpAndFeedbackViewHolder(
    container: View,
    private val listener: HomeItemListener?
) : BaseViewHolder<SettingsHelpAndFeedbackItem>(container)  {

    /**
     * Every call reapplies the visibility pair and replaces all three click listeners, so nothing
     * from a previous item survives a rebind.
     */
    override fun setupItem(position: Int, model: SettingsHelpAndFeedbackItem, itemView: View) {
        // Only GONE shows the feedback text and hides the container. Any other value, VISIBLE or
        // INVISIBLE, shows the container and hides the text, so the two are never shown together.
        if (model.feedbackTileVisibility == View.GONE) {
            itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackGiveFeedback).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.clHelpAndFeedbackContainer).visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.clHelpAndFeedbackContainer).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackGiveFeedback).visibility = View.GONE
        }

        // The feedback text keeps this handler even while hidden, but it can only be tapped in the
        // GONE case, when it is shown.
        itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackGiveFeedback).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onFeedbackClick(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackHelp).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onHelpClick(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackContact).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onContactClick(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onFeedbackClick(view: View?) {
        listener?.onHelpSelected()
    }

    private fun onHelpClick(view: View?) {
        listener?.onHelpSelected()
    }

    /**
     * With a null listener, a contact tap only produces the trace calls.
     */
    private fun onContactClick(view: View?) {
        listener?.onContactSelected()
    }
}
