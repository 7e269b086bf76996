/*
 * Shows the reinstatement success screen and delegates its content to a
 * ReinstateAccountSuccessPresenter, created in onCreate with this fragment as its view.
 * onViewCreated hands the fragment arguments to the presenter and sets the host message to the
 * selected card's label. It also wires the return button to presenter.showDialog. The AddressView
 * callbacks switch the screen between a new-card text and an existing-card block, and
 * showAddressForm ends whichever reinstatement activity hosts the fragment.
 */
package com.raldevan.mobile.phase2.reinstateAccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base2.BaseWebFragment
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase2.reinstateAccount.presenter.ReinstateAccountSuccessPresenter
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import app.reinstate.contract.AddressView
import app.reinstate.contract.DialogView

class ReinstateSuccessFragment : BaseWebFragment(), AddressView {

    companion object {


        fun newInstance(args: Bundle?): ReinstateSuccessFragment {
            val fragment = ReinstateSuccessFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Id-to-view cache for the current layout, emptied in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Created in onCreate rather than with the view, so it outlives view recreation. Because it is
     * nullable, calls made before onCreate are skipped.
     */
    private var presenter: DialogView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReinstateAccountSuccessPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(
            R.layout.fragment_account_reinstate_success, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideHostView()
        // The arguments come from newInstance and are handed over again on every view creation.
        presenter?.restoreArguments(arguments)
        // formatCardLabel receives whatever CardUtils reports as the selected card at this moment.
        showHostMessage(
            getString(R.string.reinstate_title),
            AppUtils.formatCardLabel(CardUtils.getSelectedCard())
        )
        (findCachedView(ViewIds.btnReturnToDashboard) as OpenSansTextView).setOnClickListener { view -> traceRetryClick(view) }
    }

    /**
     * try/finally keeps ClickTracer begin and end paired even when the handler throws.
     */
    private fun traceRetryClick(view: View) {
        ClickTracer.begin(view)
        try {
            onReturnClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Only forwards to the presenter; the view parameter is not read.
     */
    private fun onReturnClicked(view: View) {
        presenter?.showDialog()
    }

    private fun showTitleAndMessage(title: String, message: String) {
        showAlertDialog(
            getString(R.string.category),
            title,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            message
        )
    }

    /**
     * setAddressLine and setCityText mirror each other. Each hides the other's view, fills its own
     * text and ends by enabling the return button.
     */
    override fun setAddressLine(newCardInfo: String) {
        val title = getString(R.string.category_reinstatement_success_need_new_card)
        // Title and message come from the same string resource.
        val message = getString(R.string.category_reinstatement_success_need_new_card)
        showTitleAndMessage(title, message)
        setGone(findCachedView(ViewIds.layoutExistingCard) as ConstraintLayout)
        setVisible(findCachedView(ViewIds.tvNewCardInfo) as OpenSansTextView)
        // The text is set only while an activity is attached, since buildTrademarkText takes it as
        // an argument.
        activity?.let {
            (findCachedView(ViewIds.tvNewCardInfo) as OpenSansTextView).text =
                AppUtils.buildTrademarkText(newCardInfo, it)
        }
        (findCachedView(ViewIds.btnReturnToDashboard) as OpenSansTextView).setViewEnabled(true)
    }

    override fun setCityText(existingCardInfo: String) {
        val title = getString(R.string.category_reinstatement_success_decline_card)
        val message = getString(R.string.category_reinstatement_success_decline_card)
        showTitleAndMessage(title, message)
        setGone(findCachedView(ViewIds.tvNewCardInfo) as OpenSansTextView)
        setVisible(findCachedView(ViewIds.layoutExistingCard) as ConstraintLayout)
        // Visibility is toggled on layoutExistingCard, while the text goes into
        // tvExistingCardInfo.
        activity?.let {
            (findCachedView(ViewIds.tvExistingCardInfo) as OpenSansTextView).text =
                AppUtils.buildTrademarkText(existingCardInfo, it)
        }
        (findCachedView(ViewIds.btnReturnToDashboard) as OpenSansTextView).setViewEnabled(true)
    }

    /**
     * Clears the view id cache when the fragment view is destroyed.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds a view by id, caching it once it has been accessed.
     */
    override fun findCachedView(viewId: Int): View? {
        // Returns null without caching when the id is absent. Callers cast to non-null types, so
        // every id they use must be in the layout.
        return viewCache.getOrPut(viewId) {
            // If the view was not found in cache, find it through traditional means.
            return@getOrPut view?.findViewById<View>(viewId) ?: return null
        }
    }

    /**
     * Checks both host types independently. With any other host, or with no activity attached,
     * nothing happens.
     */
    override fun showAddressForm() {
        activity?.let {
            if (it is ReinstateFlowActivity) {
                it.finishFlow()
            }
            if (it is ReinstateFlowActivityNew) {
                it.closeActivity()
            }
        }

    }
}
