/*
 * Gives fragments that implement BaseView shared screen behaviour: an in-layout progress overlay,
 * activity-level loading through LoadingListener, no-internet and error dialogs, snackbars through
 * ParentActivity, slide-animated navigation and phone calls that need the CALL_PHONE permission.
 * onViewCreated binds the overlay container and connectionLiveData, so progress calls made before
 * it do nothing and reading connectionLiveData earlier throws. Without the permission, the number
 * is kept in pendingPhoneNumber and the permission is requested with code 1;
 * onRequestPermissionsResult then places the call once it is granted. The latest no-internet
 * dialog is kept in loadingDialog and dismissed in onDestroyView.
 */
package com.raldevan.mobile.phase2.base

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.NetworkLiveData
import com.raldevan.mobile.utils.PermissionUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isBaseActive
import app.dialog2.LinkDialog
import app.logging.DebugLogger
import common.result.CardItem
import retrofit2.Response
import app.ui.base2.ParentActivity
import com.urbanairship.UAirship

open class BaseFragment2 : Fragment(), BaseView {
    /**
     * Request code for the CALL_PHONE request; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private val permissionRequestCode = 1
    /**
     * Progress overlay looked up by ViewIds.progressContainer in onViewCreated; stays null if the
     * layout lacks it, which makes the progress methods no-ops.
     */
    private var container: FrameLayout? = null
    /**
     * Holds only the most recent no-internet dialog, because each show call replaces it.
     */
    private var loadingDialog: LinkDialog? = null
    protected lateinit var connectionLiveData: NetworkLiveData
    /**
     * Number waiting for the CALL_PHONE grant; dialPhoneNumber stores it as given, startPhoneCall
     * stores it without spaces and dashes.
     */
    private var pendingPhoneNumber: String? = null

    /**
     * Places the call only when the permission is already granted and does nothing otherwise; a
     * failure from startActivity, such as no app handling the intent, is logged instead of thrown.
     */
    private fun callPhone(phoneNumber: String?) {
        if (phoneNumber == null || context == null) return
        try {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                startActivity(AppUtils.buildCallIntent(phoneNumber))
            }
        } catch (ex: Exception) {
            DebugLogger.logInfo("ParentPresenter", ex.message)
        }
    }

    override fun showNoInternetError() {
        // Skips the whole dialog when the fragment is detached or the host is closing, since
        // getString and the dialog need a live activity.
        if (activity == null || requireActivity().isFinishing) return
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_no_internet),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_category_no_internet),
        )
        loadingDialog = DialogUtil.showNoInternetDialog(
            activity,
            object : DialogUtil.OnLinkListener {
                override fun onConfirm() {
                }

                override fun onLinkClicked(number: String?) {
                    pendingPhoneNumber = number
                    // startPhoneCall may overwrite pendingPhoneNumber again with the stripped
                    // number when the permission is missing.
                    startPhoneCall(pendingPhoneNumber)
                }

                override fun onCancel() {
                }
            },
        )
        // Checked again just before show, so the dialog is not shown on an activity that began
        // finishing after it was built.
        if (activity == null || requireActivity().isFinishing) return
        loadingDialog?.show()
    }

    fun openSettings() {
        AppUtils.hideKeyboard(activity)
    }

    fun launchActivityForResult(intent: Intent, requestCode: Int) {
        val activity = activity ?: return
        // Started from the fragment rather than the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode)
        // Must follow the start call, because the transition applies to the activity switch just
        // requested.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    fun startActivityWithAnimation(intent: Intent, requestCode: Int) = launchActivityForResult(intent, requestCode)

    /**
     * Reports the screen named by the string resource, as BaseActivity.trackScreenAction does.
     */
    fun trackScreenAction(@StringRes pageNameResId: Int) {
        UAirship.shared().analytics.trackScreen(getString(pageNameResId))
    }

    override fun onErrorResponse(response: Response<Any>?) {
    }

    /**
     * Starts through the host activity with the same slide transition, but no result comes back to
     * the fragment.
     */
    protected fun launchActivity(intent: Intent) {
        val activity = activity ?: return
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    fun dialPhoneNumber(phoneNumber: String?) {
        // Returns silently while detached, because the permission check needs a context.
        if (context == null) {
            return
        }
        // When permission is missing the number is saved in pendingPhoneNumber and called from
        // onRequestPermissionsResult after the grant.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            pendingPhoneNumber = phoneNumber
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), permissionRequestCode)
        } else {
            callPhone(phoneNumber)
        }
    }

    override fun startProgress() {
        container?.visibility = View.VISIBLE
        container?.isFocusable = true
        // The progress bar is looked up on each call rather than cached, and is made focusable
        // together with the container.
        val progressBar = view?.findViewById<ProgressBar>(ViewIds.progressBar)
        progressBar?.isFocusable = true
        container?.focusable = View.FOCUSABLE
        progressBar?.focusable = View.FOCUSABLE
        // Moves accessibility focus to the overlay so screen readers reach the loading state.
        container?.let {
            AccessibilityUtils.setAccessibilityFocus(it)
        }
    }

    override fun onNetworkError() {
        // Only hosts that implement LoadingListener react; any other host ignores the network
        // error.
        val loadingListener = activity as? LoadingListener
        loadingListener?.hideLoading()
    }

    fun showProgressIndicator() {
        startProgress()
    }

    fun hideProgressIndicator() {
        hideProgressBar()
    }

    override fun hideProgressBar() {
        container?.visibility = View.GONE
        // Besides hiding the overlay, removes it from accessibility so focus does not land on a
        // view that is gone.
        container?.let {
            AccessibilityUtils.hideFromAccessibility(it)
        }
    }

    override fun startActivityProgress() {
        // Shows the activity's own loading UI, separate from this fragment's overlay container.
        val loadingListener = activity as? LoadingListener
        loadingListener?.showLoading()
    }

    protected open fun showProcessingErrorDialog(@StringRes error: Int) {
        // The support number is used twice: as the format argument of the error string and as the
        // tappable link.
        val phoneNumber = SupportUtils.getCustomerServicePhone()
        DialogUtil.showDialogWithLinks(
            activity,
            getString(R.string.problem_processing_you_request),
            getString(error, phoneNumber),
            phoneNumber,
            getString(R.string.ok),
            object : DialogUtil.OnLinkListener {
                override fun onConfirm() {
                    // Confirming closes the whole host activity, not just the dialog.
                    activity?.finish()
                }

                override fun onLinkClicked(number: String?) {
                    startPhoneCall(number)
                }

                override fun onCancel() {
                }
            },
        )
    }

    /**
     * Same flow as showNoInternetError, except that confirm and cancel are forwarded to the
     * caller's lambdas.
     */
    fun showNoInternetDialog(onContinueClick: () -> Unit, onCancelClick: () -> Unit) {
        if (activity == null || requireActivity().isFinishing) return
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_no_internet),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_category_no_internet),
        )
        loadingDialog = DialogUtil.showNoInternetDialog(
            activity,
            object : DialogUtil.OnLinkListener {
                override fun onConfirm() {
                    onContinueClick()
                }

                override fun onLinkClicked(number: String?) {
                    pendingPhoneNumber = number
                    startPhoneCall(pendingPhoneNumber)
                }

                override fun onCancel() {
                    onCancelClick()
                }
            },
        )
        if (activity != null && activity?.isFinishing == false) {
            loadingDialog?.show()
        }
    }

    /**
     * Both getters use requireActivity, so they throw IllegalStateException when called while the
     * fragment is detached.
     */
    val baseActivityContext: Context
        get() = requireActivity().baseContext

    val app: Application
        get() = requireActivity().application

    override fun isViewAttached(): Boolean {
        return activity != null && isAdded && !requireActivity().isFinishing
    }

    override fun onDestroyView() {
        // Dismissed before super so the no-internet dialog does not outlive the fragment's view.
        dismissDialog()
        super.onDestroyView()
    }

    override fun onError(errorMessage: String?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only the first result is read because the request asks for the single CALL_PHONE
        // permission.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            pendingPhoneNumber?.let {
                // callPhone checks the permission again before starting the call.
                callPhone(pendingPhoneNumber)
            }
        }
    }

    /**
     * Returns false and shows the no-internet dialog when offline, so the caller should skip its
     * request; example: offline with showProgress true gives false and no overlay.
     */
    protected open fun checkInternetAndStartProgress(showProgress: Boolean = true): Boolean {
        if (!AppUtils.hasNetwork(app)) {
            showNoInternetError()
            return false
        }
        if (showProgress) startProgress()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = requireView().findViewById(ViewIds.progressContainer)
        // connectionLiveData stays uninitialized when there is no context, and reading it then
        // throws.
        context?.let {
            this.connectionLiveData = NetworkLiveData(it)
        }
    }

    /**
     * Open so subclasses can change how the request is made; a grant only triggers the pending
     * call if the result still carries permissionRequestCode.
     */
    open fun requestCallPermission() {
        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), permissionRequestCode)
    }

    override fun showSnackBar(message: String?) {
        displaySnackBar(message)
    }

    fun displaySnackBar(message: String?) {
        try {
            if (activity == null ||
                requireActivity().window == null
            ) {
                return
            }
            // Snackbars appear only when the host is a ParentActivity; any other host shows
            // nothing.
            val baseActivity = activity as? ParentActivity
            baseActivity?.showSnackbar(message)
        } catch (ex: Exception) {
            DebugLogger.logInfo("ParentPresenter", ex.message)
        }
    }

    protected fun startPhoneCall(phoneNumber: String?) {
        // A null or empty number is ignored, so no intent or permission request is made.
        if (TextUtils.isEmpty(phoneNumber)) return
        // With the permission the call starts at once using the number unchanged; without it the
        // number is stored for onRequestPermissionsResult.
        if (PermissionUtils.hasCallPermission(app)) {
            startActivity(
                AppUtils.buildCallIntent(phoneNumber),
            )
        } else {
            pendingPhoneNumber = CommonUtils.removeSpacesAndDashes(phoneNumber)
            requestCallPermission()
        }
    }

    protected fun showExitConfirmationPopUp(
        title: String,
        description: String,
        callback: DialogUtil.OnDialogActionListener? = null,
    ) {
        val dialog =
            ConfirmDialog.ConfirmDialogBuilder()
                .setTitle(title)
                .setMessage(description)
                .setPositiveText(getString(R.string.ok))
                .setNegativeText(getString(R.string.cancel))
                .setCallback(
                    callback
                        ?: object : DialogUtil.OnDialogActionListener {
                            override fun onConfirm() {
                                // The default confirm action closes the activity only while
                                // isBaseActive holds for this fragment.
                                if (this@BaseFragment2.isBaseActive()) {
                                    activity?.finish()
                                }
                            }

                            override fun onCancel() {
                            }
                        },
                )
                .build()
        DialogUtil.showDialogInfo(activity, dialog)
    }

    protected fun showSignatureCodeDialog() {
        // The prompt has no second button text and its listener does nothing, so it only informs
        // the user.
        DialogUtil.showPromptDialog(
            activity,
            getString(R.string.signature_panel_code),
            getString(R.string.signature_panel_code_desc),
            getString(R.string.ok),
            null,
            NoOpDialogListener(),
        )
    }

    protected fun showCardErrorDialog() {
        val card = CardItem.CardItemBuilder()
            .setTitle(getString(R.string.problem_processing_you_request))
            .setCard(object : DialogUtil.OnSingleConfirmListener {
                // Confirming only writes a debug log; the dialog takes no other action.
                override fun onConfirm() {
                    DebugLogger.logDebug(tag, "onContinue of card error dialog")
                }
            })
            .setSubtitle(getString(R.string.invalid_card_info_message))
            .setDetail(getString(R.string.ok))
            .build()

        DialogUtil.showSingleActionDialog(activity, card)
    }

    private fun dismissDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * Listener with empty handlers for dialogs that only need to close.
     */
    private class NoOpDialogListener : DialogUtil.OnDialogActionListener {
        override fun onConfirm() {
        }

        override fun onCancel() {
        }
    }
}
