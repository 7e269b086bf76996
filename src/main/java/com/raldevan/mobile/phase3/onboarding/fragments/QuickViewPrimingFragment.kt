/*
 * Shows one onboarding priming screen that presents a quick-view, fingerprint or push-notification
 * prompt, chosen by the flags PrimingViewModel emits in screenVisibility. Allow and skip clicks go
 * to the view model. The fragment observes the view model's LiveData and reacts: it navigates,
 * requests POST_NOTIFICATIONS on API 33+ or opens notification settings on older releases, and
 * sends analytics. Most observers act only while the view lifecycle is RESUMED. Views are looked
 * up through a cache that getFragmentView fills and onDestroyView clears. navigateToHome either
 * starts home in a fresh task or hands the home intent to deep-link or message-centre routing when
 * the launch intent carries notification extras.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseActivity
import autopay.flow.AutoPayFlowView
import com.raldevan.base.models.FingerPrintEnableTrackAction
import com.raldevan.base.models.FingerPrintScreenTrackState
import com.raldevan.base.models.NotificationEnableTrackAction
import com.raldevan.base.models.NotificationScreenTrackState
import com.raldevan.base.models.NotificationSkipTrackAction
import com.raldevan.base.models.QuickViewEnableTrackAction
import com.raldevan.base.models.QuickViewScreenTrackState
import com.raldevan.base.models.QuickViewSkipTrackAction
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.PrimingViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView
import com.urbanairship.UAirship
import deeplink.DeepLinkNavigationHelper

/**
 * Drives a single layout whose title, description, image and allow-button text are rewritten for
 * each priming step rather than swapping fragments.
 */
class QuickViewPrimingFragment : OnBoardingFragmentBase() {
    companion object {
        /**
         * The bundle is stored as arguments and later passed to primingViewModel.loadArguments in
         * onViewCreated; a null bundle means loadArguments is never called.
         */
        fun newInstance(args: Bundle?): QuickViewPrimingFragment {
            return QuickViewPrimingFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Maps view id to view so repeated getFragmentView calls skip findViewById; it holds views of
     * the current view hierarchy only and is emptied in onDestroyView.
     */
    var fragmentViewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * primingViewModel and loginViewModel are scoped to this fragment, while signInViewModel is
     * shared with the activity, so flags set on it are visible to other fragments of the same
     * activity.
     */
    private val primingViewModel: PrimingViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()
    private val signInViewModel: SignInViewModel by activityViewModels()

    /**
     * Passed to launchActivityForResult when opening notification settings; onActivityResult
     * forwards every code to the view model, which receives this one with the result.
     */
    private val notificationRequestCode = 3
    /**
     * Set in onAttach only when the context implements AutoPayFlowView; while null,
     * hideCancelDialog is skipped and branchReferenceId and hostIntent return null.
     */
    private var host: AutoPayFlowView? = null
    /**
     * Key for the deep-link path read from the launch intent's notification extras.
     */
    private val DEEP_LINK_PATH = "deepLinkPath"
    /**
     * Extra key always set to true on the home intent built in navigateToHome.
     */
    private val offer_running = "OfferRunning"

    /**
     * Asks for the notification permission; user notifications are enabled when
     * it is granted, and the user is taken home either way.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                UAirship.shared().pushManager.setUserNotificationsEnabled(true)
            }
            navigateToHome()
        }

    @Suppress("LongMethod")
    private fun observeViewModel() {
        // A non-null intent replaces the whole activity: it is started and the hosting activity
        // finished; null values and emissions while not resumed are ignored.
        primingViewModel.splashIntent.observe(viewLifecycleOwner) { intent ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                intent?.let {
                    startActivity(it)
                    activity?.finish()
                }
            }
        }

        // The intent itself is not used, only its presence. When the screen was reached from
        // login, the back stack is popped and the shared sign-in model is told to show the
        // fingerprint prompt; otherwise the user goes home.
        primingViewModel.navigationIntent.observe(viewLifecycleOwner) { intent ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                intent?.let {
                    if (primingViewModel.fromLogin) {
                        FragmentHelper.popBackStackIfNotSaved(
                            activity as? AppCompatActivity,
                        )
                        signInViewModel.fingerprintPromptVisibility.value = true
                    } else navigateToHome()
                }
            }
        }

        // Unlike most observers here, this and permissionResult are not gated on RESUMED; only a
        // true value navigates, false or null does nothing.
        primingViewModel.notificationSkipped.observe(viewLifecycleOwner) { skipped ->
            if (skipped == true) navigateToHome()
        }

        primingViewModel.permissionResult.observe(viewLifecycleOwner) { enabled ->
            if (enabled == true) navigateToHome()
        }

        // The when takes the first true flag in the order quickView, fingerPrint, notification, so
        // (false, true, true) shows the fingerprint content. All false leaves the layout as it is.
        // Every branch hard-casts its views, so the layout must contain each id with the matching
        // widget type.
        primingViewModel.screenVisibility.observe(
            viewLifecycleOwner,
        ) { (quickView: Boolean, fingerPrint: Boolean, notification: Boolean) ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                when {
                    // Only this branch changes the status bar and backgrounds; the other branches
                    // keep whatever colours were set before.
                    quickView -> {
                        (activity as? BaseActivity)?.setStatusBarColor(R.color.light_electric_blue)
                        (getFragmentView(
                            ViewIds.primingContainer,
                        ) as ConstraintLayout).setBackgroundResource(R.color.light_electric_blue)
                        (getFragmentView(ViewIds.primingImage) as ImageView).setImageResource(
                            R.drawable.ic_quick_view_priming,
                        )
                        (getFragmentView(
                            ViewIds.primingImage,
                        ) as ImageView).setBackgroundResource(R.color.light_electric_blue)
                        (getFragmentView(ViewIds.primingTitle) as OpenSansTextView).text =
                            getString(R.string.quickview_title)
                        (getFragmentView(ViewIds.primingDescription) as OpenSansTextView).text =
                            getString(R.string.quickview_description)
                        (getFragmentView(ViewIds.allowButton) as Button).text =
                            getString(R.string.quickview_allow)
                    }

                    fingerPrint -> {
                        (getFragmentView(ViewIds.primingTitle) as OpenSansTextView).text =
                            getString(R.string.finger_print_title)
                        (getFragmentView(ViewIds.primingDescription) as OpenSansTextView).text =
                            getString(R.string.finger_print_description)
                        (getFragmentView(ViewIds.primingImage) as ImageView).setImageResource(
                            R.drawable.finger_print_prime_image,
                        )
                        (getFragmentView(ViewIds.allowButton) as Button).text =
                            getString(R.string.finger_print_allow)
                    }

                    notification -> {
                        (getFragmentView(
                            ViewIds.primingTitle,
                        ) as OpenSansTextView).text = getString(R.string.push_notification_title)
                        (getFragmentView(ViewIds.primingDescription) as OpenSansTextView).text =
                            getString(R.string.push_notification_description)
                        (getFragmentView(ViewIds.primingImage) as ImageView).setImageResource(
                            R.drawable.push_notification_prime_screen,
                        )
                        (getFragmentView(ViewIds.allowButton) as Button).text =
                            getString(R.string.push_notification_allow)
                    }
                }
            }
        }

        // A true value starts the enable flow: API 33+ has a runtime notification permission to
        // request, older releases have none, so the app's notification settings screen is opened
        // instead. False and null are ignored.
        primingViewModel.notificationEnabled.observe(viewLifecycleOwner) { enabled ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && enabled != null) {
                if (enabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestPermissionLaunch()
                    else openNotificationSettings()
                }
            }
        }

        // These observers are registered on every call of observeViewModel, which onViewCreated
        // makes once per new view with that view's lifecycle owner.
        observeQuickViewTrack()
        observeAnalyticsTrack()
        observeSkipTrack()
    }

    @Suppress("LongMethod")
    private fun observeAnalyticsTrack() {
        // Maps each enable action to an analytics sub-category and sub-subcategory pair; other
        // action types fall to the else branch and send nothing.
        primingViewModel.enableTrackAction.observe(viewLifecycleOwner) { actionType ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && actionType != null) {
                when (actionType) {
                    QuickViewEnableTrackAction -> {
                        sendTrackingEvent(
                            getString(R.string.sub_category_QuickView_priming),
                            getString(R.string.sub_subcategory_activated_quickview),
                        )
                    }
                    FingerPrintEnableTrackAction -> {
                        sendTrackingEvent(
                            getString(R.string.sub_category_touch_id),
                            getString(R.string.sub_subcategory_touch_id_allow),
                        )
                    }
                    NotificationEnableTrackAction -> {
                        sendTrackingEvent(
                            getString(R.string.sub_category_push_notification_prime),
                            getString(R.string.sub_subcategory_activated_push),
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    @Suppress("LongMethod")
    private fun observeQuickViewTrack() {
        // Screen-view tracking goes through trackCategoryEvent; the fingerprint case passes the
        // same string as both category and page name.
        primingViewModel.screenTrackState.observe(viewLifecycleOwner) { actionType ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && actionType != null) {
                when (actionType) {
                    QuickViewScreenTrackState -> {
                        trackCategoryEvent(
                            getString(R.string.sub_category_quick_view_priming),
                            getString(R.string.page_name_quick_view_priming),
                        )
                    }
                    FingerPrintScreenTrackState -> {
                        trackCategoryEvent(
                            getString(R.string.sub_subcategory_touch_id),
                            getString(R.string.sub_subcategory_touch_id),
                        )
                    }
                    NotificationScreenTrackState -> {
                        trackCategoryEvent(
                            getString(R.string.sub_category_push_notification_priming),
                            getString(R.string.page_name_push_notification_priming),
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    @Suppress("LongMethod")
    private fun observeSkipTrack() {
        // Only quick-view and notification skips have cases; any other skip action, fingerprint
        // included, sends nothing.
        primingViewModel.skipTrackAction.observe(viewLifecycleOwner) { actionType ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && actionType != null) {
                when (actionType) {
                    QuickViewSkipTrackAction -> {
                        sendTrackingEvent(
                            getString(R.string.sub_category_QuickView_priming),
                            getString(R.string.sub_subcategory_clicked_skip),
                        )
                    }
                    NotificationSkipTrackAction -> {
                        sendTrackingEvent(
                            getString(R.string.sub_category_push_notification_prime),
                            getString(R.string.sub_subcategory_clicked_skip),
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * The result comes back asynchronously through the LiveData observed in observeViewModel, not
     * from this call.
     */
    private fun onAllowClicked(view: View) {
        primingViewModel.onEnableClicked()
    }

    private fun onSkipClicked(view: View) {
        primingViewModel.onSkipClicked()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestPermissionLaunch() {
        // Callers must check SDK_INT first; the grant result arrives in permissionLauncher's
        // callback, which enables user notifications if granted and then goes home.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun openNotificationSettings() {
        // Opens the system notification settings for this app's package; the return arrives in
        // onActivityResult with notificationRequestCode.
        val intent = CommonUtils.createNotificationSettingsIntent(
            requireContext().applicationContext.packageName,
        )
        launchActivityForResult(intent, notificationRequestCode)
        // The hosting activity's result is set to RESULT_OK with an empty intent right after
        // launching settings, before the user comes back.
        activity?.setResult(Activity.RESULT_OK, Intent())
    }

    private fun navigateToHome() {
        // App services are initialized before leaving onboarding on every path, including the
        // deep-link branch.
        loginViewModel.initializeAppServices()
        val intent = Intent(context, BaseHomeNavigationScreen::class.java)
        // Carries the host's selected account, or null when there is no host.
        intent.putExtra("branch_deep_link_reference_id", branchReferenceId())
        // Start home as the only activity of a fresh task
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(offer_running, true)
        val launchIntent = hostIntent()
        // When the launch intent has notification extras, the home intent is handed to the
        // deep-link helper instead of being started directly here.
        if (DeepLinkNavigationHelper.hasNotificationExtra(launchIntent)) {
            launchIntent?.extras?.let {
                handleNotificationExtras(it, intent)
            }
        } else {
            startActivity(intent)
        }
        // Runs on both branches, so this activity is finished whichever way navigation went.
        activity?.finish()
    }

    private fun branchReferenceId(): String? {
        return host?.getSelectedAccount()
    }

    private fun handleNotificationExtras(
        extras: Bundle,
        intent: Intent,
    ) {
        // A deep-link bundle needs both a path and a notification type; if either is missing
        // nothing is started. Otherwise a message-centre bundle opens the message centre with the
        // same home intent.
        if (DeepLinkNavigationHelper.isDeepLinkBundle(extras)) {
            val deepLinkPath = extras.getString(DEEP_LINK_PATH)
            val notificationType = extras.getString("notificationType")
            if (deepLinkPath != null && notificationType != null) {
                DeepLinkNavigationHelper.startDeepLinkStack(
                    requireContext().applicationContext,
                    deepLinkPath,
                    extras,
                    intent,
                    notificationType,
                )
            }
        } else if (DeepLinkNavigationHelper.isMessageCentreBundle(extras)) {
            DeepLinkNavigationHelper.openMessageCentre(extras, intent)
        }
    }

    private fun handleAllowClick(view: View) {
        onAllowClicked(view)
    }

    private fun handleSkipClick(view: View) {
        onSkipClicked(view)
    }

    /**
     * Forwards the category and page name to showAlertDialog together with a category label and
     * two empty-string resources.
     */
    private fun trackCategoryEvent(
        category: String,
        pagename: String,
    ) {
        showAlertDialog(
            getString(R.string.category),
            category,
            getString(R.string.empty),
            getString(R.string.empty),
            pagename,
        )
    }

    private fun sendTrackingEvent(
        subCategory: String,
        subSubCategory: String,
    ) {
        // If the fragment has no context, for example after detaching, the event is dropped.
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                subCategory,
                subSubCategory,
                getString(R.string.empty),
            )
        }
    }

    fun clearFragmentViewCache() {
        fragmentViewCache.clear()
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. A null result is not cached, so a later call retries the lookup; null is
     * returned when there is no view or no match.
     */
    fun getFragmentView(viewId: Int): View? {
        fragmentViewCache[viewId]?.let { return it }
        val foundView = view?.findViewById<View>(viewId) ?: return null
        fragmentViewCache[viewId] = foundView
        return foundView
    }

    /**
     * The intent that launched the host, used by navigateToHome to look for notification extras;
     * null without a host.
     */
    fun hostIntent(): Intent? {
        return host?.getLaunchIntent()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded; the view model decides what to do with each one.
        primingViewModel.onSettingsResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not an AutoPayFlowView leaves host null instead of
        // throwing.
        host = context as? AutoPayFlowView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated layout must contain every ViewIds entry cast in this class.
        return inflater.inflate(R.layout.frament_quick_view_confirmation_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here so cached references to the destroyed view hierarchy are not returned once
        // a new view is created.
        clearFragmentViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        host?.hideCancelDialog()
        arguments?.let {
            // Arguments are handed to the view model before observers and click listeners are
            // attached.
            primingViewModel.loadArguments(it)
        }
        // Observers are attached before the click listeners, so the first allow or skip click
        // finds them already registered. The allow view must be a Button and the skip view an
        // OpenSansTextView.
        observeViewModel()
        (getFragmentView(ViewIds.allowButton) as Button).setOnClickListener { handleAllowClick(it) }
        (getFragmentView(ViewIds.skipButton) as OpenSansTextView).setOnClickListener {
            handleSkipClick(it)
        }
    }
}
