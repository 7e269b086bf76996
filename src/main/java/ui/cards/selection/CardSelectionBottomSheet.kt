/*
 * Shows a bottom sheet that lists cards as radio rows with one action button. onCreate builds a
 * CardSelectionPresenter around this sheet, and onViewCreated hands the presenter the fragment
 * arguments. The StatementsPresenterView overrides let the presenter fill the list, toggle the
 * button or close the sheet.
 */
package ui.cards.selection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ActionBottomSheet
import app.statements.callback.StatementsCallback
import app.statements.callback.StatementsPresenterView
import cardselection.CardSelectionPresenter
import cards.adapter.CardRadioAdapter
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetDialog

class CardSelectionBottomSheet : ActionBottomSheet(), StatementsPresenterView {

    private var presenter: StatementsCallback? = null

    private fun setupDialog() {
        dialog?.setOnShowListener { dialog -> configureBottomSheet(dialog) }
    }

    /**
     * True enables the action button and wires its click to the presenter; false disables it but
     * keeps any listener set earlier.
     */
    override fun setLoadingState(state: Boolean) {
      if(state){
        view?.findViewById<OpenSansTextView>(ViewIds.actionButton)?.apply {
          isEnabled = true
          setViewEnabled(this, true)
          setOnClickListener { onCloseClicked(it) }
        }
      }
      else {
        view?.findViewById<OpenSansTextView>(ViewIds.actionButton)?.apply {
          isEnabled = false
          setViewEnabled(this, false)
        }
      }
    }

    /**
     * An empty result closes the sheet instead of showing an empty list.
     */
    override fun showEmptyState() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CardSelectionPresenter(getAppInstance(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        return inflater.inflate(R.layout.fragment_card_selection_bottomsheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists so the presenter can fill it; a missing arguments bundle
        // becomes an empty one.
        presenter?.onStatementsResult(arguments ?: Bundle())
        setupDialog()
    }

    override fun showDocumentList(cardAdapter: CardRadioAdapter) {
        // Requires a live view: view!! throws if this is called before onCreateView or after
        // onDestroyView.
        view!!.findViewById<RecyclerView>(ViewIds.cardList).adapter = cardAdapter
        // A null item animator turns off RecyclerView's change animations for this list.
        view!!.findViewById<RecyclerView>(ViewIds.cardList).itemAnimator = null
    }

    private fun onCloseClicked(view: View) {
        presenter?.onStatementsLoaded()
    }

    private fun configureBottomSheet(dialog: DialogInterface) {
        // Casting throws ClassCastException if the dialog is not a BottomSheetDialog.
        val bottomSheet: BottomSheetDialog = dialog as BottomSheetDialog
        bottomSheet.setTitle("\u00A0")
        bottomSheet.setCanceledOnTouchOutside(true)
    }

    companion object Factory {
        /**
         * The bundle becomes the fragment arguments that onViewCreated passes to the presenter.
         */
        fun newInstance(bundle: Bundle): CardSelectionBottomSheet {
            val fragment = CardSelectionBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }
}
