/*
 * Shows a list of items in a RecyclerView for a presenter that reports back through the
 * ContactListView callbacks. Once the view exists, the fragment creates a QuickViewPresenter,
 * hands it this fragment and calls showConfirm. The presenter later pushes items into showItems,
 * and showMessage dials a number. Lifecycle and external start/stop calls are forwarded to the
 * presenter.
 */
package com.raldevan.mobile.phase2.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactListView
import app.contacts.ContactScreen
import app.splash.presenter.QuickViewPresenter
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel
import common.result.ListItem
import quickview.adapter.QuickViewAdapter

class QuickViewFragment : BaseHiltFragment(), ContactListView {
    companion object {}

    private var adapter: QuickViewAdapter? = null
    private val viewModelDelegate by viewModels<LoginViewModel>()
    /**
     * Assigned in onViewCreated, so any earlier call that uses it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ContactScreen

    override fun showItems(itemList: List<ListItem>) {
        // Each call builds a new adapter over the given list and attaches it with a vertical
        // layout. requireView throws if the view is gone.
        adapter = QuickViewAdapter(itemList, presenter)
        requireView().findViewById<RecyclerView>(ViewIds.quickViewList).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.quickViewList).layoutManager =
            LinearLayoutManager(context)
    }

    override fun clearItems() {
        // Does nothing until showItems has created an adapter.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_quick_view, viewGroup, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onRefresh2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated with each new view, passing this fragment as the callback target.
        presenter = QuickViewPresenter(app, this, baseActivityContext)
        presenter.showConfirm()
    }

    fun startPresenter() {
        presenter.hideConfirm()
    }

    fun stopPresenter() {
        presenter.refreshList()
    }

    override fun showMessage(phoneNumber: String?) {
        dialPhoneNumber(phoneNumber)
    }

}
