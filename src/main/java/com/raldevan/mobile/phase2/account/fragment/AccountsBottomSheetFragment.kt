/*
 * Bottom sheet of actions for one card, whose id is read from the SELECTED_CARD_ID argument. Each
 * action click reports the id and a fixed code, 1 for pending payment, 2, 3 or 4 for pay, to a
 * ResultCallback kept in the companion object, and then dismisses the sheet. The dismiss option
 * reports nothing. Whether the pending-payment and pay options appear depends on the card's
 * pending payments and the IS_FROM_OVER_VIEW and IS_FROM_PAYBILL flags. Because the callback is
 * static, every instance reports to whichever callback was set last, and a recreated sheet keeps
 * it.
 */
package com.raldevan.mobile.phase2.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import navigation.ResultCallback

class AccountsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        // Receives the selected card id together with the chosen option code.
        private var actionListener: ResultCallback? = null

        /**
         * Stores the callback before creating the sheet, so opening a second sheet also redirects
         * results from any sheet still showing.
         */
        fun newInstance(
            bundle: Bundle,
        moreOptionsBottomSheetListener: ResultCallback
    ): AccountsBottomSheetFragment {
            setActionListener(moreOptionsBottomSheetListener)
            val fragment = AccountsBottomSheetFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * JvmStatic lets Java callers call this directly on the class.
         */
        @JvmStatic
        fun setActionListener(moreOptionsListener: ResultCallback) {
            actionListener = moreOptionsListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_accounts_bottom_sheet_new, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOptions()
    }

    private fun setupOptions() {
        // Without a card id, the pending-payment option keeps its layout visibility and gets no
        // click handler.
        arguments?.getString("SELECTED_CARD_ID")?.let {
            setupPendingPaymentOption(it)
        }
        requireView().findViewById<OpenSansTextView>(ViewIds.tvDismissOption).setOnClickListener { view ->
            dismissSheet(view)
        }

        requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionTwo)
            .setOnClickListener { view ->
                selectOptionTwo(view)
            }

        requireView().findViewById<OpenSansTextView>(ViewIds.tvOptionThree)
            .setOnClickListener { view ->
                selectOptionThree(view)
            }
        setupPayOption()
        // The legacy option is always hidden, whatever the arguments say.
        hideLegacyOption()
    }

    private fun hideLegacyOption() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvLegacyOption).visibility = View.GONE
    }

    private fun setupPayOption() {
        // Flags compare with == true, so missing arguments count as false and the pay option stays
        // visible with code 4.
        if (isFromOverview() == true || isFromPaybill() == true) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvPayOption).visibility = View.GONE
        } else {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvPayOption)
                .setOnClickListener { view ->
                    selectOptionFour(view)
                }
        }
    }

    private fun selectOptionOne(view: View) {
        arguments?.getString("SELECTED_CARD_ID")?.let {
            // The callback fires only when a card id exists, but the sheet dismisses either way.
            actionListener?.onResult(it, 1)
        }
        dismiss()
    }

    private fun dismissSheet(view: View) {
        dismiss()
    }

    private fun selectOptionTwo(view: View) {
        arguments?.getString("SELECTED_CARD_ID")?.let {
            actionListener?.onResult(it, 2)
        }
        dismiss()
    }

    private fun selectOptionThree(view: View) {
        arguments?.getString("SELECTED_CARD_ID")?.let {
            actionListener?.onResult(it, 3)
        }
        dismiss()
    }

    private fun selectOptionFour(view: View) {
        arguments?.getString("SELECTED_CARD_ID")?.let {
            actionListener?.onResult(it, 4)
        }
        dismiss()
    }

    private fun setupPendingPaymentOption(cardId: String) {
        val card: Card = CardUtils.getCardFromCardId(cardId)
        // Shown only when the card has pending payments and the sheet was not opened from pay
        // bill; for example, one pending payment and IS_FROM_PAYBILL false make it visible.
        if (hasPendingPayments(card) && isFromPaybill() != true) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvPendingPaymentOption).visibility = View.VISIBLE

            requireView().findViewById<OpenSansTextView>(ViewIds.tvPendingPaymentOption).setOnClickListener { view ->
                selectOptionOne(view)
            }
        } else {
            requireView().findViewById<OpenSansTextView>(ViewIds.tvPendingPaymentOption).visibility = View.GONE
        }
    }

    private fun hasPendingPayments(card: Card): Boolean =
        card.pendingPayments.isNotEmptyCollection()

    private fun isFromOverview(): Boolean? {
        // A missing key reads as false; null comes back only when there are no arguments.
        return arguments?.getBoolean("IS_FROM_OVER_VIEW")
    }

    private fun isFromPaybill(): Boolean? {
        return arguments?.getBoolean("IS_FROM_PAYBILL")
    }
}
