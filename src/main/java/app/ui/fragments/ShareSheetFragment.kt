/*
 * Shows a bottom sheet with a grid of share targets and, when one is tapped, logs analytics and
 * opens a system chooser for that target's intent. The LabeledIntent list arrives in the fragment
 * arguments from newInstance and is read in onAttach. onViewCreated then builds a three-column
 * grid whose adapter calls back into onItemSelected with the tapped position. Views are found
 * through getCachedView, which stores each found view in viewCache. onDestroyView empties
 * viewCache so a rebuilt view hierarchy never gets old view instances back.
 */
package app.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.MedalliaManager
import app.support.ShareSheetAdapter
import butterknife.ButterKnife
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listeners.AccountSelectionListener

class ShareSheetFragment : BottomSheetDialogFragment(), AccountSelectionListener {


    private lateinit var adapter: ShareSheetAdapter
    private var sharedIntents: List<LabeledIntent>? = null

    companion object {
        /**
         * The bundle is expected to hold the intent list under the key that onAttach reads.
         */
        fun newInstance(bundle: Bundle): ShareSheetFragment {
            var bottomSheetFragment = ShareSheetFragment()
            bottomSheetFragment.arguments=bundle
            return bottomSheetFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach, which runs before onViewCreated, so setupRecyclerView sees the list.
        // It is null when there are no arguments or the key is absent.
        sharedIntents = arguments?.let { bundle ->
            bundle.getParcelableArrayList<LabeledIntent>("BUNDLE_LABLED_INTENT_LIST")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom sheet theme takes effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_share_sheet, container, false)
        ButterKnife.bind(this, view)
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed, so they must be dropped before a
        // new view is created.
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list must be wired before the close icon is looked up; both lookups go through the
        // same cache.
        setupRecyclerView()

        (getCachedView(ViewIds.ivClose) as AppCompatImageView).setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        // The fragment is passed as the selection listener, so a tapped grid cell reaches
        // onItemSelected with its adapter position.
        adapter = ShareSheetAdapter(sharedIntents!!, this)
        with(getCachedView(ViewIds.recyclerView) as RecyclerView) {
            layoutManager = GridLayoutManager(this@ShareSheetFragment.context, 3)
            // The qualified this is needed because, inside with, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@ShareSheetFragment.adapter
        }
    }

    /**
     * Maps view id to view and is filled lazily by getCachedView.
     */
    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Track event that refers to the sub-sub-category.
     * @param subSubCategory The sub-sub-category of the event.
     */
    private fun trackShareEvent(subSubCategory: String) {
        AnalyticsHelper.trackAction(context,
                getString(R.string.sub_category_refer_friend),
                subSubCategory,
                getString(R.string.empty))
    }

    /**
     * Track the source package of the select intent item.
     * @param selectedItemIntent The chosen sharing intent.
     */
    private fun trackSharedPackage(selectedItemIntent: LabeledIntent?) {
        // The source package is matched by substring, and the branches are tested in order, so the
        // first match wins. A package containing both a messaging and an email fragment is logged
        // as a message. No event is sent for a null intent, a null package or a package with no
        // match.
        selectedItemIntent?.sourcePackage?.let {
            if (it.contains(getString(R.string.package_type_facebook))) {
                trackShareEvent(getString(R.string.sub_sub_category_clicked_facebook))
            } else if (it.contains(getString(R.string.package_type_twitter))) {
                trackShareEvent(getString(R.string.sub_sub_category_clicked_twitter))
            } else if (it.contains(getString(R.string.package_type_sms)) || it.contains(getString(R.string.package_type_mms)) || it.contains(getString(R.string.package_type_message)) || it.contains(getString(R.string.package_type_messaging))) {
                trackShareEvent(getString(R.string.sub_sub_category_clicked_message))
            } else if (it.contains(getString(R.string.package_type_email)) || it.contains(getString(R.string.package_type_gmail))) {
                trackShareEvent(getString(R.string.sub_subcategory_clicked_email))
            }
        }
    }

    /**
     * The position indexes sharedIntents directly, so the adapter's order must match the list
     * order.
     */
    override fun onItemSelected(position: Int) {
        val selectedItemIntent: android.content.pm.LabeledIntent?
        if (sharedIntents!=null) {
            selectedItemIntent = sharedIntents!!.get(position)
        } else {
            selectedItemIntent = null
        }

        // log which app the item was shared through (Facebook, Twitter, messaging or email)
        trackSharedPackage(selectedItemIntent)
        //medallia
        val account = CardUtils.getCurrentCard()
        // Records the completed screen together with the currently selected card.
        MedalliaManager.trackScreen("Refer A Friend Completed", account)
        // The chooser lists apps able to handle the selected intent. The sheet is dismissed after
        // it launches.
        startActivity(Intent.createChooser(selectedItemIntent, getString(R.string.share_chooser_text)))
        dismiss()
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one. Otherwise it searches the current root view and
     * caches only a non-null result, so a missed id is looked up again next time. It returns null
     * before the view exists or when the id is not found.
     */
    fun getCachedView(viewId: Int) =
        viewCache[viewId] ?: view?.findViewById<View>(viewId)?.apply {
            viewCache.put(viewId, this)
        }
}
