/*
 * Binds the help and feedback block of the accounts list and routes three taps to an optional
 * LoadCallbacks. The model's giveFeedbackVisibility is not applied directly. It only picks between
 * two fixed states that are always opposite, so exactly one of the feedback text and the container
 * is shown. Every handler is wrapped in ClickTracer enter and exit, and each listener call is
 * skipped when the listener is null.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import navigation.LoadCallbacks
import tracing.ClickTracer

class HelpAndFeedbackViewHolder(
    layout: Int,
    container: ViewGroup,
    private val listener: LoadCallbacks?
) : InflatingViewHolder<AccountsAdapterModel.HelpAndFeedbackItemModel>(layout, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.HelpAndFeedbackItemModel, itemView: View) {
        // Example: GONE shows the feedback text and hides the container. VISIBLE or INVISIBLE
        // takes the else branch and shows the container instead.
        if (model.giveFeedbackVisibility == View.GONE) {
            itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackGiveFeedback).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.clHelpAndFeedbackContainer).visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.clHelpAndFeedbackContainer).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(ViewIds.appCompatTextViewHelpAndFeedbackGiveFeedback).visibility = View.GONE
        }

        // Listeners are set on every bind whether or not their views are shown, so each call
        // replaces the handler from the previous model.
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

    /**
     * Feedback and help taps both end in onLoadFinished, while a contact tap ends in
     * onLoadStarted.
     */
    private fun onFeedbackClick(view: View?) {
        listener?.onLoadFinished()
    }

    private fun onHelpClick(view: View?) {
        listener?.onLoadFinished()
    }

    private fun onContactClick(view: View?) {
        listener?.onLoadStarted()
    }
}
