/*
 * Shows a bottom sheet for choosing cards from rvCards and confirming with tvConfirm, driven by a
 * MultipleCardPresenter created in onCreate. Once the view exists, the arguments go to
 * onCreateState and a confirm tap calls onDone. The presenter answers through CardListView.
 * addCard installs the adapter, showCard and insertCard post a full or single-row refresh,
 * setLoading recolours and enables or disables the confirm button, and hideLoader dismisses the
 * whole sheet. Because presenter is lateinit, onCreate must run before any view callback touches
 * it.
 */
package briteren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cardpresenter.MultipleCardPresenter
import app.cards.adapter.CardsAdapter
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import app.dialog2.ActionBottomSheet
import app.ui.flow.CardListView
import app.ui.flow.FlowStepCallbacks

class MultipleCardSelectionFragment : ActionBottomSheet(), CardListView {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FlowStepCallbacks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MultipleCardPresenter(
            getAppInstance(),
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_card_multi_selection_bottomsheet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State is set up before the click listener exists, so a confirm tap cannot reach onDone
        // before onCreateState has run.
        presenter.onCreateState(arguments)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        this.requireView().findViewById<OpenSansTextView>(ViewIds.tvConfirm).setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        presenter.onDone()
    }

    override fun showCard(model: CardsAdapter) {
        // Posting to the RecyclerView defers notifyDataSetChanged to a later message, so the
        // refresh does not run inside a layout or scroll pass.
        requireView().findViewById<RecyclerView>(ViewIds.rvCards).post { notifyCardSelectionChanged(model) }
    }

    override fun showTitle(title: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTitle).text = title
    }

    override fun hideLoader() {
        this.dismiss()
    }

    override fun setLoading(isEnable: Boolean, color: Int) {
        // The color argument is a colour resource id resolved through the application context;
        // passing false for isEnable turns off enabled, clickable and focusable together, so taps
        // are ignored.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvConfirm).setTextColor(ContextCompat.getColor(getAppInstance().applicationContext, color))
        requireView().findViewById<OpenSansTextView>(ViewIds.tvConfirm).apply {
            isEnabled = isEnable
            isClickable = isEnable
            isFocusable = isEnable
        }
    }

    override fun addCard(model: CardsAdapter) {
        requireView().findViewById<RecyclerView>(ViewIds.rvCards).adapter = model
    }

    override fun insertCard(position: Int, adapter: CardsAdapter) {
        // The position is the adapter row to redraw, refreshed through a post in the same way as
        // showCard.
        requireView().findViewById<RecyclerView>(ViewIds.rvCards).post { notifyMultipleCardItemChanged(adapter, position) }
    }

    private fun notifyCardSelectionChanged(model: CardsAdapter) {
        model.notifyDataSetChanged()
    }

    private fun notifyMultipleCardItemChanged(
        adapter: CardsAdapter,
        position: Int
    ) {
        adapter.notifyItemChanged(position)
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments that onViewCreated passes to onCreateState.
         */
        fun create(data: Bundle): MultipleCardSelectionFragment =
            MultipleCardSelectionFragment().apply { arguments = data }
    }

}
