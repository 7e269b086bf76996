/*
 * Shows the payment confirmation screen and lets the user share a screenshot of it. A presenter is
 * created in onViewCreated and drives the screen by calling the view methods below, which write
 * into views found through a per-view cache. Sharing starts from an adapter item action. The
 * fragment captures the scroll content plus the host toolbar as a bitmap and passes it to the
 * presenter together with a storage-permission check. If the check has to ask for permissions, the
 * launcher result calls shareScreenshot again once every permission is granted.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DialogUtil as DialogUtils
import com.raldevan.mobile.utils.applyVisibilityValue
import com.raldevan.mobile.utils.captureViewBitmap
import com.raldevan.mobile.views.OpenSansTextView
import app.confirmation2.PaymentConfirmationPresenter
import app.dialog2.RateDialog
import app.ui.base2.BaseWebFragment
import common.result.ListItem
import confirmation.adapters.ConfirmationAdapter
import confirmation.adapters.ItemActionListener
import view.BitmapView
import view.PhaseTwoView

class PaymentConfirmFragment : BaseWebFragment(), PhaseTwoView, ItemActionListener {

    /**
     * Maps view ids to views already found in the current view hierarchy; it must be emptied
     * whenever that hierarchy is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private lateinit var presenter: BitmapView

    private lateinit var paymentDetailAdapter: ConfirmationAdapter

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started. If the returned map is empty, all { it } is true,
     * so sharing is retried.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Every requested permission must be granted
        if (permissions.values.all { it }) {
            shareScreenshot()
        } else {
            activity?.let {
                // After a denial, a false rationale answer means the system will not prompt again,
                // so the user is sent to app settings instead; if the rationale can still be
                // shown, nothing happens.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionSettingsDialog()
                }
            }
        }
    }

    /**
     * Returns true only when both read and write storage are granted. Otherwise it launches the
     * permission request and returns false immediately; the real answer arrives later through
     * permissionLauncher.
     */
    private val storagePermissionCheck: () -> Boolean = {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
            false
        }
    }

    /**
     * Offers a jump to this app's system settings page, where denied permissions can be turned on
     * by hand; cancelling does nothing.
     */
    private fun showPermissionSettingsDialog() {
        DialogUtils.showPromptDialog(
            activity,
            getString(R.string.permission_required),
            getString(R.string.permission_denied_msg),
            getString(R.string.continue_web),
            getString(R.string.cancel),
            object : DialogUtils.OnDialogActionListener {
                override fun onConfirm() {
                    context?.let {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The settings screen identifies the app through a package: URI built from
                        // the running context's package name.
                        intent.data = Uri.parse("package:${it.packageName}")
                        it.startActivity(intent)
                    }
                }
                override fun onCancel() { }
            }
        )
    }

    /**
     * Does nothing unless the host is a ConfirmationScreenActivity that returns a toolbar and the
     * fragment is still attached. It captures the scroll view's first child, which is its content,
     * together with the toolbar.
     */
    private fun shareScreenshot() {
        val toolbar = (activity as? ConfirmationScreenActivity)?.getDefaultToolbar()
        if (toolbar != null) {
            activity?.let {
                val bitmap = (findCachedView(R.id.nsv_payment_confirmation) as NestedScrollView).getChildAt(
                    0
                ).captureViewBitmap(it, toolbar)
                // The permission check travels with the bitmap, so the request happens only at the
                // point the presenter decides to run it.
                presenter.verifyImage(bitmap, storagePermissionCheck)
            }
        }
    }

    override fun showStep(curStep: Int) {
        super.showStep(curStep)
    }

    /**
     * Holds the last value given to showTitle; onStart passes it to the host, and it stays empty
     * if showTitle has not run yet.
     */
    private var title: String = ""

    override fun showTitle(title: String) {
        this.title = title
    }

    /**
     * The value is used directly as a View visibility constant for all four views, so they always
     * show or hide together.
     */
    override fun showCount(show: Int) {
        (findCachedView(R.id.confirm_text_back_to_dashboard) as AppCompatButton).setVisibility(show)
        (findCachedView(R.id.confirmation_next_button) as OpenSansTextView).setVisibility(show)
        (findCachedView(R.id.confirmation_data_container) as OpenSansTextView).applyVisibilityValue(show)
        (findCachedView(R.id.transaction_list_confirm) as ConstraintLayout).applyVisibilityValue(show)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or else looks it up in the current view and caches it only when
     * found. It returns null when the view is gone or the id is absent. Callers cast the result to
     * non-null types, so each id they use must exist in the inflated layout.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache.getOrElse(id) {
            view?.findViewById<View?>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    override fun showCode(ghostFeeText: String) {
        (findCachedView(R.id.confirmation_converting_confirm) as OpenSansTextView).setVisibility(View.VISIBLE)
        (findCachedView(R.id.confirmation_converting_confirm) as OpenSansTextView).text = ghostFeeText
    }

    /**
     * Each call replaces the adapter with a new one over the given items, with this fragment as
     * its item listener.
     */
    override fun showOptions(items: ArrayList<ListItem>) {
        paymentDetailAdapter = ConfirmationAdapter(items, this)
        (findCachedView(R.id.rv_service_list) as RecyclerView).adapter = paymentDetailAdapter

        (findCachedView(R.id.rv_service_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Any item action from the adapter starts the screenshot share flow.
     */
    override fun onItemAction() {
        shareScreenshot()
    }

    override fun showDialog(listener: RateDialog.Listener) {
        RateDialog.Builder(listener)
            .setActivity(activity)
            .setTitle(getString(R.string.rate_header))
            .setMessage(getString(R.string.review_capture_detail))
            .setPositiveButtonText(getString(R.string.sure))
            .setNegativeButtonText(getString(R.string.dont_ask_me_again))
            .setFontPath(
                "fonts/OpenSans-Semibold.ttf"
            )
            .build()
            .show()
    }

    override fun finishScreen() {
        AppUtils.openAppStore(activity)
    }

    override fun startActivityFromIntent(intent: Intent) {
        // Wraps the presenter's intent in a system chooser titled "Share" so the user picks the
        // target app.
        startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * type is used as the title's visibility constant, and message becomes its text.
     */
    override fun showResult(type: Int, message: String) {
        (findCachedView(R.id.confirmation_title) as OpenSansTextView).text = message
        (findCachedView(R.id.confirmation_title) as OpenSansTextView).setVisibility(type)
    }

    /**
     * The given value becomes the host activity's result code before the activity closes.
     */
    override fun showIcon(bitmap: Int) {
        activity?.setResult(bitmap)
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_payment_confirm, container, false)
        ButterKnife.bind(view)
        return view
    }

    /**
     * Clearing here stops a recreated view from getting back views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Relies on onViewCreated having already set presenter, which the fragment lifecycle
     * guarantees before onStart.
     */
    override fun onStart() {
        super.onStart()
        showHostMessage(title, null)
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackPaymentCustomEvent(
            context,
            getString(R.string.event_name_success),
            getString(R.string.event_category_pay_bill)
        )
        // Created on every new view; restoreState then reads the arguments set by newInstance,
        // which may be null.
        presenter = PaymentConfirmationPresenter(requireActivity().application, this)
        presenter.restoreState(arguments)
        (findCachedView(R.id.confirm_text_back_to_dashboard) as AppCompatButton).setOnClickListener { presenter.onBackClick() }
        (findCachedView(R.id.confirmation_next_button) as OpenSansTextView).setOnClickListener { presenter.onDoneClick() }
        (findCachedView(R.id.confirmation_data_container) as OpenSansTextView).setOnClickListener { presenter.onDoneClick() }

    }

    /**
     * The content description puts a space after every non-letter character, so "1-800" becomes "1
     * - 8 0 0 ", which makes screen readers read digits one by one.
     */
    override fun showHint(text: CharSequence) {
        (findCachedView(R.id.confirm_text_back_to_dashboard) as AppCompatButton).text = text
        (findCachedView(R.id.confirm_text_back_to_dashboard) as AppCompatButton).contentDescription = (findCachedView(R.id.confirm_text_back_to_dashboard) as AppCompatButton).text.toString().replace("[^A-Za-z]".toRegex(), "$0 ")
        (findCachedView(R.id.confirmation_next_button) as OpenSansTextView).text = getString(R.string.back_to_dashboard)
        (findCachedView(R.id.confirmation_next_button) as OpenSansTextView).contentDescription = getString(R.string.back_to_dashboard_btn)
    }

    companion object {
        /**
         * Arguments are set through the fragment's arguments bundle, which the framework keeps
         * across recreation.
         */
        fun newInstance(args: Bundle?): PaymentConfirmFragment = PaymentConfirmFragment().apply {
            arguments = args
        }
    }

}
