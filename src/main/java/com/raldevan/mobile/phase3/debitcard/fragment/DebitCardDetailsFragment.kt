/*
 * Shows the user's debit cards in a list and passes list, add, save and result events to
 * DebitCardDetailsViewModel, which holds the data and decides the next step. onViewCreated
 * subscribes to the view model's LiveData streams and then asks it to restore the selected card
 * from the fragment arguments. Each observer acts only while the view lifecycle is resumed.
 * Emissions become list rebuilds, a progress toggle, error messages, confirmation dialogs, a
 * screen launched for a result, or the activity finishing with a result. Results from launched
 * screens come back through onActivityResult, and only their request code goes to the view model.
 */
package com.raldevan.mobile.phase3.debitcard.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel
import com.raldevan.mobile.phase3.debitcard.viewmodels.DebitCardDetailsViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView
import cardadapter.DebitCardAdapter
import cardlist.events.CardEvents
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener

class DebitCardDetailsFragment : DebitCardFragmentBase(), CardEvents {

    /**
     * Scoped to this fragment by the viewModels delegate, so the same instance survives
     * configuration changes while the fragment lives.
     */
    private val viewModel by viewModels<DebitCardDetailsViewModel>()
    /**
     * Stays null until the first debit-card list arrives, and until then refreshAdapter does
     * nothing.
     */
    private var adapter: DebitCardAdapter? = null

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later hands to
         * restoreSelectedCard.
         */
        fun newInstance(bundle: Bundle): DebitCardDetailsFragment {
            return DebitCardDetailsFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_debit_card_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only the request code is forwarded, so resultCode and data have no effect on what the view
     * model does here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onWebActivityResult(requestCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before restoreSelectedCard runs, so they are in place for
        // whatever that call publishes.
        observeViewModel()
        viewModel.restoreSelectedCard(arguments)
        requireView().findViewById<OpenSansTextView>(ViewIds.addDebitCardView)
            .setOnClickListener { onCardActionClicked(it) }
        trackScreenView()
    }

    private fun observeViewModel() {
        // Each handler below checks isResumed first, so an emission that arrives while the view is
        // not resumed is ignored by that handler.
        viewModel.observeDebitCards().observe(viewLifecycleOwner, Observer { debitCards ->
            if (isResumed(viewLifecycleOwner)) setDebitCards(debitCards)
        })
        viewModel.observeLoading().observe(viewLifecycleOwner, Observer { isLoadingVisible ->
            if (isResumed(viewLifecycleOwner)) if (isLoadingVisible) startProgress() else hideProgressBar()
        })
        // Any non-null value shows the no-internet error, and the value itself is not read.
        viewModel.observeRefresh().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner) && it != null) showNoInternetError()
        })
        // The value is an Android visibility constant such as View.GONE, and it is applied to the
        // add-card view.
        viewModel.observeButtonVisibility().observe(viewLifecycleOwner, Observer { visibility ->
            if (isResumed(viewLifecycleOwner) && visibility != null) setDetailsVisibility(visibility)
        })
        viewModel.observeUpdate().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner)) refreshAdapter()
        })
        viewModel.observeErrorResponse().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner) && it != null) onErrorResponse(it)
        })
        viewModel.observeErrorMessage().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner) && it != null) onError(it)
        })
        viewModel.observeIntent().observe(viewLifecycleOwner, Observer { intent ->
            if (isResumed(viewLifecycleOwner)) finishWithResult(intent)
        })
        // The pair holds the intent first and the request code second.
        viewModel.observeResult().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner)) launchForResult(it.first, it.second)
        })
        // The listener in the pair becomes the dialog's positive action.
        viewModel.observeDialog().observe(viewLifecycleOwner, Observer {
            if (isResumed(viewLifecycleOwner)) setAlertDialog(it.first, it.second)
        })
    }

    private fun setDetailsVisibility(visibility: Int) {
        requireView().findViewById<OpenSansTextView>(ViewIds.addDebitCardView).visibility = visibility
    }

    private fun setAlertDialog(listener: ValueListener, model: ConfirmationDialogModel) {
        getDialog(listener, model).showDialog()
    }

    private fun getDialog(
        positiveListener: ValueListener,
        model: ConfirmationDialogModel
    ): TwoActionConfirmationDialog {
        return TwoActionConfirmationDialog(
            TwoActionConfirmationDialog.createView(baseActivityContext),
            baseActivity, model, positiveListener
        )
    }

    private fun trackScreenView() {
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_debit_card_info_screen),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_debit_card_info_screen)
        )
    }

    /**
     * Set the recyclerView with available debit cards
     */
    fun setDebitCards(debitCards: List<DebitCardModel.DebitCardDetails>) {
        // Every emission builds a new adapter and layout manager instead of updating the old ones.
        // Passing this as CardEvents routes row actions back to onItemRemoved and onItemAdded.
        adapter = DebitCardAdapter(debitCards, this)
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.debitCardsRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.debitCardsRecyclerView).layoutManager = layoutManager
    }

    override fun onItemRemoved(debitCardIndex: Int) {
        viewModel.onRemoveDebitCardClick(debitCardIndex)
    }

    /**
     * The index is passed to the edit handler, so onItemAdded leads to an edit in the view model,
     * not an add.
     */
    override fun onItemAdded(debitCardIndex: Int) {
        viewModel.onEditDebitCardClick(debitCardIndex)
    }

    fun onSaveClicked() {
        viewModel.onSaveClicked()
    }

    fun launchForResult(intent: Intent, requestCode: Int) {
        // Slides the new screen in, as the app's other web screens do.
        startActivityForResult(intent, requestCode)
        // Runs after the launch so that the transition applies to the new screen, and it is
        // skipped when the fragment has no activity.
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Finish this activity with the OK result code
     */
    fun finishWithResult(intent: Intent) {
        // When the fragment is detached, activity is null and both calls are skipped.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Notify the adapter about the data changes so as to update the view as per the data
     */
    private fun refreshAdapter() {
        // Redraws every row from the list the current adapter was built with, so it only shows
        // changes made to that same list.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Passes the click on the add debit card view to the view model.
     *
     * @param view the clicked view
     */
    private fun onCardActionClicked(view: View) {
        viewModel.onAddDebitCardClick()
    }
}
