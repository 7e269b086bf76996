/*
 * A bottom sheet showing a title and description taken from its argument Bundle, closed by its
 * Done button. onViewCreated makes the title focusable, binds both texts and wires Done, whose tap
 * records an analytics action and then dismisses the sheet.
 */
package app.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog2.ActionBottomSheet
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView

class PendingRewardInfoFragment : ActionBottomSheet() {

    companion object {
        /**
         * Unlike the other savings fragments, this factory requires a non-null Bundle.
         */
        fun create(arguments: Bundle) = PendingRewardInfoFragment().also {
            it.arguments = arguments
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(
        R.layout.fragment_bottom_pending_reward_transactions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
    private fun setupViews() {
        // The title is made focusable so it can take focus for accessibility.
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_bottom_sheet_title).isFocusable = true
        bindTexts()
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun setupClickListeners() {
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_done).setOnClickListener { view -> onDoneButtonClick(view) }
    }

    private fun bindTexts() {
        // A missing BUNDLE_TITLE or BUNDLE_DESCRIPTION, or no arguments at all, falls back to the
        // empty string resource, so each text view always gets a non-null value.
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_bottom_sheet_title).text =
            arguments?.getString("BUNDLE_TITLE") ?: getString(R.string.empty)

        requireView().findViewById<OpenSansTextView>(ViewIds.txt_bottom_sheet_description).text =
            arguments?.getString("BUNDLE_DESCRIPTION") ?: getString(R.string.empty)
    }
    private fun onDoneButtonClick(view: View) = handleDoneClick()
    private fun handleDoneClick() {
        // The analytics action is recorded first; dismiss follows only after it returns.
        AnalyticsHelper.trackAction(context,
            getString(R.string.sub_category_my_savings_transactions_about),
            getString(R.string.sub_sub_category_clicked_done),
            getString(R.string.sub_sub_subcategory_empty))
        dismiss()
    }
}
