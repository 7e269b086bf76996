/*
 * Shows the payment history screen for one card. It reads a card id from the launching intent,
 * turns that card into the toolbar subtitle, sets up the level 2 toolbar and adds the history list
 * fragment. The order inside onCreate matters: the id must be read first, because both the header
 * text and the fragment arguments use it. Pressing back, an account action or a dismiss each just
 * finish the activity.
 */
package com.raldevan.mobile.phase3.paymenthistory.activity

import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.paymenthistory.fragments.PaymentHistoryFragment2
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextFormatUtils
import com.raldevan.mobile.utils.getEmptyString
import app.ui.base2.BaseActivity as AppBarConfig
import app.binding.PaymentHistoryBinding
import app.ui.callback.AccountActionListener

class PaymentHistoryActivityNew : PaymentHistoryActivityBase(), AccountActionListener {
    private var binding: PaymentHistoryBinding? = null
    /**
     * Starts empty and is filled only by loadCardHeaderText, so getSubtitle returns an empty
     * string until onCreate has run that step.
     */
    private var cardHeaderText: String = String.getEmptyString()
    private var toolbarTitle: String = String.getEmptyString()
    /**
     * Stays null when the intent has no SELECTED_CARD_ID extra, and that null is passed unchanged
     * to CardUtils and into the fragment arguments.
     */
    private var selectedCardId: String? = null

    override fun getPresenter(): PaymentHistoryActivityNew {
        return this
    }

    override fun getScreenName(): String = PaymentHistoryActivityNew::class.java.name

    override fun getSubtitle(): String = cardHeaderText

    override fun getToolbarTitle(): String = toolbarTitle

    override fun getAppBarLevel(): AppBarConfig.ToolbarMode {
        return AppBarConfig.ToolbarMode.L2
    }

    /**
     * Finishes directly instead of calling super, and onAccountAction and onDismiss both route
     * through here.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentHistoryBinding.inflate(layoutInflater)
        setContentView(getBinding()?.root)

        // Must come first: loadCardHeaderText and addPaymentHistoryFragment both read
        // selectedCardId.
        loadSelectedCardId()
        loadCardHeaderText()
        setupToolbar()
        addPaymentHistoryFragment()
    }

    private fun getBinding() = binding

    private fun loadSelectedCardId() {
        intent?.also {
            selectedCardId = it.getStringExtra("SELECTED_CARD_ID")
        }
    }

    private fun loadCardHeaderText() {
        val card = CardUtils.getCardById(
            selectedCardId
        )
        cardHeaderText = TextFormatUtils.getCardHeaderText(card)
    }

    private fun setupToolbar() {
        toolbarTitle = getString(R.string.payment_history)
        applyStatusBarColor(R.color.white)
        // Uses the cardHeaderText already computed, so this must run after loadCardHeaderText.
        setLevel2Titles(toolbarTitle, cardHeaderText)
    }

    private fun addPaymentHistoryFragment() {
        // Passes the id on under the same key it was read from, so the fragment can hand it to its
        // view model.
        val bundle = Bundle().apply {
            putString("SELECTED_CARD_ID", selectedCardId)
        }

        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fl_container,
            PaymentHistoryFragment2.newInstance(bundle)
        )
    }
}
