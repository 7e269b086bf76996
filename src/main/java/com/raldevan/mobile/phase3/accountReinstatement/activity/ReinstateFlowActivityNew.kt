/*
 * Hosts the account reinstatement steps as fragments in R.id.layoutContainer and switches between
 * them in response to ReinstateViewModel events. onCreate inflates the layout and registers a
 * local broadcast receiver whose intents go to the view model. It then hands the launch intent to
 * the view model and subscribes to its streams, so navigation codes, title refreshes, finishing,
 * network retries, loading and the quit dialog all come back through observeViewModel. Back
 * presses and AccountActionListener callbacks share handleBackNavigation, which picks an action
 * from the fragment currently shown in the container.
 */
package com.raldevan.mobile.phase3.accountReinstatement.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.reinstateAccount.fragment.SecurityQuestionFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateCardChoiceFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateErrorFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateErrorFragment2
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateVerifyMailingAddressFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateIncomeFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateUpdateAddressFragment
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.binding.ActivityReinstateFlowBinding
import app.dialog2.TwoActionConfirmationDialog
import navigation.NavigationEvent
import app.ui.listener.ValueListener
import app.dialog3.ConfirmationDialogModel

class ReinstateFlowActivityNew :
    ReinstateFlowActivityBase(),
    AccountActionListener {
    /**
     * Returned by getAppBarLevel. It stays L2 until setFlowType receives a non-null mode.
     */
    private var flowType: BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2
    /**
     * Created through viewModels(), so the instance is scoped to this activity and kept across
     * configuration changes.
     */
    private val viewModel: ReinstateViewModel by viewModels()

    private var _binding: ActivityReinstateFlowBinding? = null
    /**
     * Null until onCreate inflates the layout, which is why setContentView receives binding?.root.
     */
    private val binding get() = _binding

    /**
     * Forwards each offers-badge broadcast to the view model, and drops it once
     * ActivityUtils.isActivityAlive reports the activity as gone.
     */
    private val offersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!ActivityUtils.isActivityAlive(this@ReinstateFlowActivityNew)) {
                return
            }
            viewModel.handleOfferIntent(intent)
        }
    }

    override fun getScreenName(): String = ReinstateFlowActivityNew::class.java.name

    override fun getAppBarLevel(): BaseActivity.ToolbarMode = flowType

    override fun getSubtitle(): String = AppUtils.getCardHeaderText(CardUtils.getCurrentCard())

    /**
     * Besides returning the title, this pushes the same title and the current card's header text
     * into the level 2 toolbar, so each call also refreshes the subtitle.
     */
    override fun getToolbarTitle(): String {
            setLevel2Titles(
                getString(R.string.reinstate_title),
                AppUtils.getCardHeaderText(CardUtils.getCurrentCard())
            )
            return getString(R.string.reinstate_title)
        }

    override fun getPresenter(): AccountActionListener = this

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with this exact
     * action reach offersReceiver. It must stay paired with unregisterOffersReceiver in onDestroy.
     */
    private fun registerOffersReceiver() {
        val intentFilter = IntentFilter(
            "com.raldevan.mobile.OFFERS_BADGE_COUNT"
        )
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(offersReceiver, intentFilter)
    }

    private fun unregisterOffersReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offersReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        _binding = ActivityReinstateFlowBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        applyStatusBarColor(R.color.white)
        // Runs after setContentView so that layoutContainer already exists when a navigation event
        // adds a fragment to it.
        initialize()
    }

    private fun initialize() {
        registerOffersReceiver()
        // The launch intent is handed over before the observers subscribe; whatever the view model
        // emits in response reaches the activity through the streams set up in observeViewModel.
        viewModel.onDeeplinkIntent(intent)
        observeViewModel()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so offersReceiver stops receiving broadcasts for this
        // activity; it mirrors the single registration made in initialize.
        unregisterOffersReceiver()
        super.onDestroy()
    }

    /**
     * Every observer below acts only when ActivityUtils.isResumed is true and the emitted value is
     * non-null. The Boolean streams react only to true, so false values do nothing.
     */
    private fun observeViewModel() {
        viewModel.observeNavigation().observe(this) { event ->
            if (ActivityUtils.isResumed(this) && event != null) {
                handleNavigation(event)
            }
        }
        // A true value re-applies the reinstatement title and the current card's header text.
        viewModel.observeProceed().observe(this) { proceed ->
            if (ActivityUtils.isResumed(this) && proceed != null) {
                if (proceed) {
                    setLevel2Titles(
                        getString(R.string.reinstate_title),
                        AppUtils.getCardHeaderText(CardUtils.getCurrentCard())
                    )
                }
            }
        }
        // True closes the whole reinstatement flow.
        viewModel.observeLoginPrompt().observe(this) { shouldFinish ->
            if (ActivityUtils.isResumed(this) && shouldFinish != null) {
                if (shouldFinish) {
                    finish()
                }
            }
        }
        // On true, retryIfConnected either shows the no-internet error or hides the loading
        // indicator.
        viewModel.observeFallback().observe(this) { fallback ->
            if (ActivityUtils.isResumed(this) && fallback != null) {
                if (fallback) {
                    retryIfConnected()
                }
            }
        }
        // Within this class, only retryIfConnected hides the loading indicator again.
        viewModel.observeOffer().observe(this) { offer ->
            if (ActivityUtils.isResumed(this) && offer != null) {
                if (offer) {
                    showLoading()
                }
            }
        }
        viewModel.observeQuitDialog().observe(this) { model ->
            if (ActivityUtils.isResumed(this) && model != null) {
                showQuitDialog(model)
            }
        }
    }

    private fun handleNavigation(eventModel: NavigationEvent) {
        // Maps the event code to the fragment placed in layoutContainer. Code 20 adds
        // ReinstateIncomeFragment under its class-name tag, 21 adds a SecurityQuestionFragment
        // built from an empty Bundle, and 22 adds ReinstateErrorFragment2. Any other code is
        // ignored.
        when (eventModel.code) {
            20 -> {
                AccessibilityUtils.setupForAccessibility(supportFragmentManager)
                FragmentHelper.addFragmentWithTagIfNotSaved(
                    this,
                    R.id.layoutContainer,
                    ReinstateIncomeFragment.newInstance(),
                    ReinstateIncomeFragment::class.java.name
                )
            }
            21 -> {
                FragmentHelper.addFragmentIfNotSaved(
                    this,
                    R.id.layoutContainer,
                    SecurityQuestionFragment.newInstance(Bundle())
                )
            }
            22 -> {
                FragmentHelper.addFragmentIfNotSaved(
                    this,
                    R.id.layoutContainer,
                    ReinstateErrorFragment2.newInstance()
                )
            }
            else -> {}
        }
    }

    override fun onAccountAction() {
        handleBackNavigation(this)
    }

    /**
     * Does not call super, so the system default never finishes the activity on back;
     * handleBackNavigation alone decides what happens.
     */
    override fun onBackPressed() {
        handleBackNavigation(this)
    }

    /**
     * Chooses by the fragment currently in layoutContainer. The error and update-address screens
     * pop one back stack entry, and the security question screen ends the activity. The income,
     * card choice and mailing address screens ask the view model for a quit dialog, which returns
     * through observeQuitDialog to showQuitDialog. Any other fragment, or an empty container,
     * leaves the press with no effect.
     */
    private fun handleBackNavigation(activity: ReinstateFlowActivityNew) {
        val fragment = FragmentHelper.findFragmentById2(
            activity,
            R.id.layoutContainer
        )
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        when (fragment) {
            is ReinstateErrorFragment, is ReinstateUpdateAddressFragment -> {
                // With a count of 0 nothing is popped, and the press is consumed without any
                // visible change.
                FragmentHelper.getBackStackCount(this).let { count ->
                    if (count > 0) supportFragmentManager.popBackStack()
                }
            }
            is SecurityQuestionFragment -> {
                finish()
            }
            is ReinstateIncomeFragment,
            is ReinstateCardChoiceFragment,
            is ReinstateVerifyMailingAddressFragment -> {
                viewModel.requestQuitDialog()
            }
            else -> {}
        }
    }

    override fun onDismiss() {
    }

    /**
     * Returns false and shows the no-internet error when AppUtils.hasNetwork fails; otherwise it
     * hides the loading indicator and returns true.
     */
    fun retryIfConnected(): Boolean {
        if (!AppUtils.hasNetwork(this)) {
            showNoInternetError()
            return false
        }
        hideLoading()
        return true
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Logs the quit-reinstatement state first, then shows a two-button dialog built from the view
     * model's model. onPositionChanged only records the cancel click and keeps the user in the
     * flow, while onPositionReset records the continue click and finishes the activity.
     */
    private fun showQuitDialog(model: ConfirmationDialogModel) {
        AnalyticsHelper.trackStateWithSubCategories(
            this,
            getString(
                R.string.category
            ),
            getString(R.string.category_quit_reinstatement),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_quit_reinstatement)
        )
        val view = TwoActionConfirmationDialog.create(applicationContext)
        TwoActionConfirmationDialog(view, this, model, object : ValueListener {
            override fun onPositionChanged(position: Int) {
                trackSubCategory(
                    getString(R.string.subcategory_quit_reinstatement),
                    getString(R.string.sub_sub_category_clicked_cancel)
                )
            }
            override fun onPositionReset(position: Int) {
                trackSubCategory(
                    getString(R.string.subcategory_quit_reinstatement),
                    getString(R.string.sub_sub_category_clicked_continue)
                )
                finish()
            }
        }).showDialog()
    }

    /**
     * Sends an action event whose third subcategory is always the fixed empty-subcategory string.
     */
    fun trackSubCategory(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(
            this,
            subCategory,
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    /**
     * A null type keeps the current toolbar mode.
     */
    fun setFlowType(type: BaseActivity.ToolbarMode?) {
        type?.let { flowType = it }
    }
}
