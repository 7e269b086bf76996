/*
 * Shows a list of cards in a RecyclerView and lets the user toggle them and submit the selection,
 * while the view model holds all selection state. The fragment watches the view model's LiveData
 * streams: a reset rebuilds the adapter, other streams set the title and the done button, and a
 * true submit result dismisses the fragment. Toggle and select-all events from the adapter come
 * back through StateChangeListener and are passed on to the view model. Observers are attached
 * before the view model receives the fragment arguments.
 */
package com.raldevan.mobile.phase3.ui.offers.fragments

import app.dashboard.CardsAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.raldevan.mobile.phase3.ui.offers.viewmodels.MultipleCardSelectionViewModel
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.BriteRenSelectionBinding
import app.state2.StateChangeListener
import tracing.ClickTracer

class MultipleCardSelectionFragment : OffersHiltBaseFragment(),
    StateChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access uses a safe call and
     * does nothing once the view is gone.
     */
    private var binding: BriteRenSelectionBinding? = null
    private val viewModel: MultipleCardSelectionViewModel by viewModels()
    /**
     * Created only when the reset stream emits, so the notify helpers check isInitialized and skip
     * updates that arrive before then.
     */
    private lateinit var cardSelectionAdapter: CardsAdapter

    companion object {
        fun newInstance(bundle: Bundle) =
            MultipleCardSelectionFragment().apply {
                arguments = bundle
            }
    }


    private fun setTitleText(text: String) {
        binding?.title?.text = text
    }

    /**
     * The text colour is resolved through the application context, and enabled, clickable and
     * focusable all follow the same flag.
     */
    private fun setButtonState(state: Boolean, colorRes: Int) {
        binding?.let { b ->
            b.doneButton.setTextColor(
                ContextCompat.getColor(getAppInstance().applicationContext, colorRes)
            )
            b.doneButton.isEnabled = state
            b.doneButton.isClickable = state
            b.doneButton.isFocusable = state
        }
    }

    private fun setupListeners() {
        binding?.doneButton?.setOnClickListener { view ->
            onDoneClick(view)
        }

    }

    // The click handler runs between the tracer's enter and exit calls
    private fun onDoneClick(view: View?) {
        // The finally block makes sure end is called even if the handler throws.
        ClickTracer.begin(view)
        try {
            onDoneButtonClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun onDoneButtonClicked(view: View?) {
        viewModel.submitSelection()
    }

    private fun setupRecyclerView() {
        // Each reset builds a new adapter from the view model's current list, replacing the
        // previous one.
        cardSelectionAdapter =
            CardsAdapter(
                viewModel.getCardSelectionList(),
                this
            )
        binding?.let { b ->
            b.cardRecyclerView.adapter =
                cardSelectionAdapter
        }
    }


    private fun observeViewModel() {
        // Each observer checks isResumed, so an emission that arrives while the fragment is
        // started but not resumed is dropped.
        viewModel.getResetLiveData().observe(viewLifecycleOwner) { ready ->
            if (isResumed(viewLifecycleOwner) && ready.isNotNull()) {
                setupRecyclerView()
            }
        }
        viewModel.getButtonStateLiveData().observe(viewLifecycleOwner) { pair ->
            if (isResumed(viewLifecycleOwner) && pair.isNotNull()) {
                setButtonState(pair.first, pair.second)
            }
        }
        viewModel.getTitleLiveData().observe(viewLifecycleOwner) { title ->
            if (isResumed(viewLifecycleOwner)) {
                setTitleText(title)
            }
        }
        viewModel.getSubmitDoneLiveData().observe(viewLifecycleOwner) { done ->
            if (isResumed(viewLifecycleOwner)) {
                // Only a true value dismisses; false leaves the fragment open.
                if (done) {
                    dismiss()
                }
            }
        }
        // These two observers do not check state themselves; the helpers they call do the resumed
        // and adapter checks.
        viewModel.currentPageLiveData.observe(viewLifecycleOwner) { pos ->
            notifyItemChangedAt(pos)
        }
        viewModel.submittingLiveData.observe(viewLifecycleOwner) { state ->
            notifyAdapterChanged(state)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAdapterChanged(it: Boolean?) {
        if (isResumed(viewLifecycleOwner) && it.isNotNull() && this::cardSelectionAdapter.isInitialized) {
            // The notify call is posted to the RecyclerView's queue instead of running at once.
            binding?.cardRecyclerView?.post {
                cardSelectionAdapter.notifyDataSetChanged()
            }

        }
    }

    private fun notifyItemChangedAt(pos: Int) {
        if (isResumed(viewLifecycleOwner) && pos.isNotNull() && this::cardSelectionAdapter.isInitialized) {

            binding?.cardRecyclerView?.post {
                cardSelectionAdapter.notifyItemChanged(pos)
            }
        }
    }

    /**
     * Row toggles from the adapter are passed on by position, and the view model updates the
     * selection.
     */
    override fun onItemStateChanged(position: Int, isChecked: Boolean) {
        viewModel.onCardToggled(position, isChecked)
    }

    /**
     * The visibility flag is passed straight on to selectAll.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        viewModel.selectAll(isVisible)
    }

    override fun onCreateView
                (inflater: LayoutInflater, container: ViewGroup?,
                 savedInstanceState: Bundle?): View? {
        binding = BriteRenSelectionBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onDestroyView() {
        // The binding is cleared before super so that no later callback can reach the destroyed
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Receives the bundle that newInstance set as the fragment arguments.
        viewModel.restoreArguments(arguments)
        setupListeners()
    }

}
