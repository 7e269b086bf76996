/*
 * Builds the Support screen by inflating the support-and-help layout, giving SupportViewModel its
 * header values and the current connectivity, and showing the view model's item list in a
 * RecyclerView. It then turns the view model's LiveData signals into actions: showing or hiding
 * progress, opening a web page or the FAQ activity, starting a phone call, showing errors and
 * sending analytics. List and link clicks come back through the SupportScreen callbacks and go
 * straight to the view model. Every observer except the list one acts only while the view
 * lifecycle is resumed. In onViewCreated, the observers are registered before publishItems is
 * called.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.supporthelp.viewmodel.SupportViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.SupportAndHelpBinding
import app.itemlist.CardItemAdapter
import common.result.ListItem
import app.logging.DebugLogger
import retrofit2.Response
import app.events.SupportEvent
import supportlistener.SupportScreen

/**
 * Fragment responsible for displaying Support screen
 *
 */
class SupportFragment : CallbackHiltFragment(), SupportScreen {
    /**
     * Rebuilt on every list emission and null before the first one, so notifyAdapterChanged does
     * nothing until a list has arrived.
     */
    private var faqAdapter: CardItemAdapter? = null
    /**
     * Scoped to this fragment with viewModels(), so it outlives configuration changes but not the
     * fragment itself.
     */
    private val viewModelLazy: SupportViewModel by viewModels()

    companion object {
        private val TAG = SupportFragment::class.java.simpleName

        // Arguments are set before the fragment is attached, which keeps them across recreation by
        // the fragment manager.
        fun newInstance(bundle: Bundle): SupportFragment {
            val fragment = SupportFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so a late
     * call does nothing.
     */
    private var binding: SupportAndHelpBinding? = null

    private fun setupHeader() {
        // The margins are passed through AppUtils.dpToPx with the application context before
        // reaching the view model.
        viewModelLazy.setNormalTitleMargin(AppUtils.dpToPx(22f, app))
        viewModelLazy.setExpandedTitleMargin(AppUtils.dpToPx(16f, app))

        try {
            val packageInfo =
                getPackageInfoCompat(app.packageManager, app.packageName, 0)
            // For example, versionName 1.4.2 with version code 57 gives "App Version 1.4.2(57)".
            val appVersionText = String.format(
                "%s %s(%s)",
                "App Version",
                packageInfo.versionName,
                CommonUtils.getVersionCode(packageInfo)
            )
            viewModelLazy.setAppVersionText(appVersionText)
        } catch (e: PackageManager.NameNotFoundException) {
            DebugLogger.logInfo(TAG, e.message)
        }
        viewModelLazy.setLinkColor(ContextCompat.getColor(app, R.color.colorPrimary))
    }

    /**
     * The string posted by getTitle goes straight to startPhoneCall and is not displayed here.
     */
    private fun showMessage(fallback: String) {
        startPhoneCall(fallback)
    }

    private fun openWebPage(url: String, message: String) {
        DebugLogger.logDebug(
            "onFaqItemClick", "onFaqLinkUrlItemClick" + url
        )
        val openSFL = Intent(activity, WebActivityNew::class.java)
        // The URL key comes from a string resource and the toolbar text uses the literal "ToolBar"
        // key; WebActivityNew has to read the same keys.
        openSFL.putExtra(getString(R.string.url), url)
        openSFL.putExtra("ToolBar", message)
        launchIntent(openSFL)
    }

    private fun getPackageInfoCompat(
        packageManager: PackageManager, packageName: String, flags: Int,
    ): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName, PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        } else {
            packageManager.getPackageInfo(packageName, flags)
        }

    /**
     * Shows no dialog: it records an analytics action with the support sub-category, the message
     * and the empty-string resource. It is skipped when no activity is attached.
     */
    private fun showTrackingDialog(message: String) {
        activity?.let { context ->
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_tracking_support),
                message,
                getString(R.string.empty)
            )
        }
    }

    private fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Forwards connectivity changes to the view model and seeds it with the current state.
     */
    private fun observeNetworkState() {
        // LiveData first delivers at ON_START, before the view is resumed, so that value is
        // dropped here. The direct assignment below makes sure the view model still starts with a
        // state, which is null if the fragment has no context.
        connectionLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                viewModelLazy.getRemoteConfigStatus().value = it
            }
        }
        viewModelLazy.getRemoteConfigStatus().value = context?.isConnected()
    }

    private fun observeErrors(model: SupportViewModel) {
        // Both observers ignore null values; handleApiResponse and onError come from the base
        // class.
        model.response.observe(viewLifecycleOwner) { response: Response<*>? ->
            if (viewLifecycleOwner.isResumed() && response != null) {
                handleApiResponse(response)
            }
        }
        model.message.observe(viewLifecycleOwner) { message: String? ->
            if (viewLifecycleOwner.isResumed() && message != null) {
                onError(message)
            }
        }
    }

    private fun observeViewModel() {
        with(viewModelLazy) {
            observeErrors(this)
            getLoading().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed()) {
                    // true shows progress and false hides it; values posted while not resumed are
                    // skipped.
                    if (it) startProgress() else hideProgressBar()
                }
            }
            getListItems().observe(viewLifecycleOwner) {
                // publishItems sets the list once, in onViewCreated, so it arrives at ON_START,
                // before the view is resumed; a resumed check here would drop it for good.
                if (it.isNotNull()) {
                    setFaqItems(it)
                }
            }
            isFallback().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it) {
                    // Only a true value shows the no-internet error.
                    showNoInternetError()
                }
            }
            getUrl().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                    // The pair's first value is the URL and its second is the toolbar text.
                    openWebPage(it.first, it.second)
                }
            }
            getFaq().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed()) {
                    // The qualifier is needed because inside with(viewModelLazy) a bare
                    // openFaqScreen() would resolve to the view model's method of the same name.
                    // Any emission opens the screen, whatever its value.
                    this@SupportFragment.openFaqScreen()
                }
            }
            getTitle().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                    showMessage(it)
                }
            }
            getResult().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it.isNotNull()) {
                    // Idle redraws the list, while Error and Message resolve their text against
                    // the activity and then show a snackbar or send an analytics action.
                    when (it) {
                        is SupportEvent.Idle -> {
                            notifyAdapterChanged()
                        }

                        is SupportEvent.Error -> {
                            activity?.let { context ->
                                displaySnackBar(it.data.resolve(context))
                            }
                        }

                        is SupportEvent.Message -> {
                            activity?.let { context ->
                                showTrackingDialog(it.data.resolve(context))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun openFaqScreen() {
        // The three path values come from string resources and are passed as extras for
        // FAQSupportActivity to read.
        val intent = Intent(app, FAQSupportActivity::class.java)
        val bundle = Bundle()
        bundle.putString(
            "collectionPath",
            getString(R.string.firebase_firestore_faq_collection_id)
        )
        bundle.putString("documentPath", getString(R.string.firebase_firestore_faq_document_id))
        bundle.putString("documentId", getString(R.string.firebase_firestore_faq_list_id))
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun setFaqItems(items: ArrayList<ListItem>) {
        // This fragment is passed to the adapter as the SupportScreen listener. If binding is
        // null, the adapter is kept but never attached to the RecyclerView.
        faqAdapter = CardItemAdapter(items, this)
        binding?.apply {
            rvSupportHelp.run {
                layoutManager = LinearLayoutManager(context)
                adapter = faqAdapter
            }
        }
    }

    override fun onLinkClick(url: String, linkText: String) {
        // The fragment makes no decision here and acts only on what the view model later posts to
        // its LiveData.
        viewModelLazy.openLink(url, linkText)
    }

    override fun onRetry() {
        super.onRetry()
        // The base retry handling runs first, then the view model is asked to open the FAQ screen
        // again.
        viewModelLazy.openFaqScreen()
    }

    override fun onPendingResume() {
        super.onPendingResume()
        viewModelLazy.loadSupportData()
    }

    fun notifyAdapterChanged() {
        // Rebinds every row, which Idle results rely on to show changed item state.
        faqAdapter?.notifyDataSetChanged()
    }

    /**
     * Called when the Fragment view is created and will be added to the screen
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = SupportAndHelpBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Called when the Fragment view is destroyed and will be removed from the screen
     */
    override fun onDestroyView() {
        // The binding is cleared before super, so no callback can reach views from the destroyed
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers must be registered before publishItems runs, or the single list emission would
        // arrive with nobody watching.
        observeNetworkState()
        setupHeader()
        observeViewModel()
        viewModelLazy.publishItems()
        showStep(R.string.ua_support)
        hostActivity?.trackEvent(
            getString(R.string.category),
            getString(R.string.sub_category_support),
            getString(R.string.subsub_category_support),
            getString(R.string.subsub_subcategory_support),
            getString(R.string.pagename_support)
        )
    }

    override fun onPageSelected(position: Int, itemId: Int) {
        // Only the position is forwarded and itemId is not used.
        viewModelLazy.onItemClicked(position)
    }
}
