/*
 * Hosts the bill-payment screens. onCreate sets the layout, builds a PayBillPresenter, adds the
 * home fragment to layout_container, sets up the toolbar and registers for back-stack changes.
 * Back presses, from the system or the toolbar up button, are routed by the type of fragment now
 * in the container: the press is handed to the fragment, turned into a dialog, ignored, used to
 * pop the stack, or used to finish the activity. The toolbar title, subtitle and refresh flag are
 * kept in fields so onResume can put them back. All view lookups go through a per-id cache.
 */
package com.raldevan.mobile.phase2.paybill.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.logging.AppPreferences
import app.logging.EventBus
import app.cache.ObjectCache
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import app.ui.callbacks.SelectionCallback
import account.NavigationView
import account.SnackBarView
import moreoptions.MoreOptionType
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.paybill.fragment.PaymentConfirmAndPayFragment
import com.raldevan.mobile.phase2.paybill.presenter.PayBillPresenter
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayCancelFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayConfirmFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayNoBankAccountFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutopayDebitCardFragment
import com.raldevan.mobile.phase3.autopay.fragments.OtherAmountAutoPayFragment
import com.raldevan.mobile.phase3.cardEllipses.fragment.MoreOptionsFragment
import com.raldevan.mobile.phase3.paybill.fragments.OtherAmountFragment
import com.raldevan.mobile.phase3.paybill.fragments.PayBillFragment
import com.raldevan.mobile.phase3.paybill.fragments.PayBillHomeFragment
import com.raldevan.mobile.phase3.paybill.fragments.PaymentPreviewFragment
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.OpenSansTextView
import scheduledpayment.fragment.ScheduledPaymentCancelFragment
import scheduledpayment.fragment.ScheduledPaymentListFragment

class PayBillActivityNew : HiltInjectableActivity(), SnackBarView,
    FragmentManager.OnBackStackChangedListener, AccountActionListener,
    SelectionCallback {
    /**
     * Filled lazily by findViewCached. Only non-null results are stored, so an id that is missing
     * from the layout is looked up again on every call.
     */
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Declared as NavigationView but assigned a PayBillPresenter in init. Because it is lateinit,
     * any presenter call made before onCreate has run init throws.
     */
    private lateinit var presenter: NavigationView

    /**
     * Returned by getAppBarLevel. It starts at L2 and changes only through setViewState.
     */
    private var viewState: BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2
    

    /**
     * Called from onCreate after setContentView, so layout_container exists when the home fragment
     * is added.
     */
    private fun init() {
        presenter = PayBillPresenter(application, this)
        loadPayBillFragment()
    }

    private fun loadPayBillFragment() {
        // The launch intent's extras are passed to the home fragment, which is tagged with the
        // pay_bill string.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.layout_container,
            PayBillHomeFragment.newInstance(intent.extras),
            getString(R.string.pay_bill)
        )
    }

    /**
     * setup toolbar with title.
     */
    private fun setupToolbar() {
        // The more-options icon is configured before the status bar colour and title are applied.
        setupMoreOptionsButton()
        applyStatusBarColor(R.color.white)
        showTitleBar(getString(R.string.pay_bill))
    }

    private fun setupMoreOptionsButton() {
        // When the IS_FROM_QUICK_VIEW preference is true, the icon is hidden and no click listener
        // is attached.
        if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            val moreOptionsIv = findViewCached(ViewIds.moreOptionsIcon) as AppCompatImageView
            moreOptionsIv.visibility = View.VISIBLE
            moreOptionsIv.setImageResource(R.drawable.ic_more_info_pay_bill)
            moreOptionsIv.contentDescription = getString(R.string.more_options_description)
            // 8 dp is converted to pixels for the current density and applied as top and bottom
            // padding only.
            val padding = AppUtils.dpToPx(8f, this)
            moreOptionsIv.setPadding(0, padding, 0, padding)
            moreOptionsIv.setOnClickListener { onMoreOptionsClicked() }
        } else {
            (findViewCached(ViewIds.moreOptionsIcon) as AppCompatImageView).visibility = View.GONE
        }
    }

    override fun setLoading(isVisible: Boolean) {
        // In quick-view mode the icon stays hidden whatever the loading state is. Otherwise its
        // visibility follows isVisible.
        if (!AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            (findViewCached(ViewIds.moreOptionsIcon) as AppCompatImageView).setVisibleWhen { isVisible }
        }
    }

    /**
     * The values are stored so onResume can reapply them. isResumed decides whether onResume does
     * so.
     */
    override fun updateToolBar(backStackEntryName: String, subTitle: String, isResumed: Boolean) {
        toolbarTitle = backStackEntryName
        this.subTitle = subTitle
        shouldRefreshTitle = isResumed
        setLevel2Titles(backStackEntryName, subTitle)
    }

    /**
     * Read by onResume and getToolbarTitle. Set by updateToolBar and showTitleBar.
     */
    private var toolbarTitle = ""
    private var subTitle = ""
    /**
     * Defaults to true, so titles are reapplied on resume until updateToolBar passes false.
     */
    private var shouldRefreshTitle = true

    override fun getScreenName(): String = "PayBillActivityNew"

    /**
     * Shows an empty subtitle but leaves the subTitle field as it is, so a later onResume can
     * bring back an earlier subtitle.
     */
    override fun showTitleBar(toolbarTitle: String) {
        this.toolbarTitle = toolbarTitle
        setLevel2Titles(toolbarTitle, "")
    }


    /**
     * onclick listener for more options.
     */
    private fun onMoreOptionsClicked() {
        // These two strings name the screen and the action for presenter.openScreen. popScreen is
        // called straight afterwards.
        val screenName = getString(R.string.sub_category_pay_bill_1)
        val optionClicked = getString(R.string.sub_sub_category_clicked_contextual_menu)
        presenter.openScreen(screenName, optionClicked)
        presenter.popScreen()
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun showStatusCode(backStackIndex: Int) {
        // backStackIndex must be a valid position in the fragment back stack.
        val fragmentEntry = supportFragmentManager.getBackStackEntryAt(backStackIndex)
        presenter.onBackStackChanged(fragmentEntry)
    }

    override fun showSnackBar(message: String?) {
        showSnackbar(message)
    }

    override fun refreshView() {
        showLoading()
    }

    override fun isConnected(): Boolean {
        return !isFinishing
    }

    override fun isSessionActive(): Boolean {
        // Despite its name, this checks only network availability. With no network it shows the
        // no-internet error and returns false; otherwise it hides the loader and returns true.
        return if (!AppUtils.hasNetwork(this.application)) {
            showNoInternetError()
            false
        } else {
            hideLoading()
            true
        }
    }

    /**
     * onBackPressed.
     */
    override fun onBackPressed() {
        // The when branches are tested in order. A fragment that implements DismissListener takes
        // the first branch even if it is also one of the later types.
        val fragment =
            FragmentHelper.findFragmentById<Fragment>(this, R.id.layout_container)
        when (fragment) {
            is DismissListener -> {
                fragment.onDismiss()
            }
            is PaymentConfirmAndPayFragment -> {
                // Asks whether to discard the payment; yes leaves the flow.
                fragment.showDiscardDialog(presenter.getFragmentHost())
            }
            is PayBillFragment -> {
                // The dialog gets its host from the presenter, as the other dialog branches do.
                fragment.showDialogFromModel(presenter.getFragmentHost())
            }
            is PaymentPreviewFragment -> {
                val category = getString(R.string.sub_category_Confirm_Payment_Details)
                val optionClicked = getString(R.string.sub_sub_category_clicked_back)
                // The back action is passed to openScreen before the cancel dialog is shown.
                presenter.openScreen(category, optionClicked)

                fragment.showCancelPaymentDialog(presenter.getFragmentHost())
            }
            is OtherAmountFragment -> {
                fragment.onRetry()
            }
            is OtherAmountAutoPayFragment -> {
                fragment.resetViewModel()
            }
            is AutoPayCancelFragment -> {
                // a cancelled autopay consumes the back press
                if (!fragment.isAutoPayCancelled()) {
                    // This is the same pop-or-finish logic as the else branch. It runs only when
                    // the autopay has not been cancelled.
                    if (FragmentHelper.getBackStackCount(this) > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        // The selected bank account and debit card are removed from the shared
                        // ObjectCache before finishing, so they do not outlive the flow.
                        ObjectCache.getInstance().remove("SELECTED_BANK_ACCOUNT")
                        ObjectCache.getInstance().remove("SELECTED_DEBIT_CARD")
                        finish()
                    }
                }
            }
            is AutoPayNoBankAccountFragment -> {
                val category = getString(R.string.sub_category_autopay_bank_required)
                val optionClicked = getString(R.string.sub_sub_category_clicked_back)
                presenter.openScreen(category, optionClicked)
                supportFragmentManager.popBackStack()
            }
            is ScheduledPaymentCancelFragment, is AutopayDebitCardFragment, is AutoPayConfirmFragment -> {
                // back press is ignored for these fragments
            }
            is ScheduledPaymentListFragment -> {
                // Event 22 is posted on the EventBus before the list is popped.
                EventBus.post(22)
                supportFragmentManager.popBackStack()
            }
            else -> {
                // With back-stack entries left, the top one is popped. At the root fragment, the
                // stored selections are cleared and the activity finishes.
                if (FragmentHelper.getBackStackCount(this) > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    ObjectCache.getInstance().remove("SELECTED_BANK_ACCOUNT")
                    ObjectCache.getInstance().remove("SELECTED_DEBIT_CARD")
                    finish()
                }
            }
        }
        // Set after every branch, including the ones that ignore the press.
        AppPreferences.putBoolean("PAY_BILL_BACK_BUTTON_CLICKED", true)
    }

    override fun onBackStackChanged() {
        // Accessibility setup is reapplied on every change. Focus then moves to the title, and the
        // back_button string is announced.
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        val activityTitle = findViewCached(ViewIds.titleText) as OpenSansTextView
        activityTitle.apply {
            requestFocus()
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            announceForAccessibility(getString(R.string.back_button))
        }

        // The depth, which is 0 at the home fragment, is passed to presenter.selectTab.
        val backstackCount = supportFragmentManager.backStackEntryCount
        presenter.selectTab(backstackCount)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up button is handled, and it is treated as a back press. Other items
        // return false without calling super.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // updateToolBar with isResumed false turns this reapply off.
        if (shouldRefreshTitle) {
            setLevel2Titles(toolbarTitle, subTitle)
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessibility setup runs before the layout is set. setupToolbar needs views from the
        // layout, so it runs after setContentView. The back-stack listener is registered last.
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        setContentView(R.layout.activity_pay_bill_new)
        init()
        setupToolbar()
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    fun findViewCached(id: Int): View? {
        // For example, the first call for ViewIds.banner runs findViewById and stores the result,
        // and later calls return the cached view without searching the tree.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    fun setBannerVisible(visible: Boolean) {
        val banner = findViewCached(ViewIds.banner)
        // This is the null-tolerant variant: if the banner view is absent, nothing happens.
        if (banner != null) {
            banner.setVisibilityByFlag(visible)
        }
    }

    fun showBanner() {
        // The !! throws if the layout has no banner view. Focus then moves to the title text.
        findViewCached(ViewIds.banner)!!.visibility = View.VISIBLE
        val bannerText = findViewCached(ViewIds.titleText) as OpenSansTextView
        bannerText.apply {
            requestFocus()
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    fun hideBanner() {
        findViewCached(ViewIds.banner)!!.visibility = View.GONE
    }

    /**
     * Loops once per entry in supportFragmentManager.fragments. On each pass it checks the
     * fragment now in the container and skips that pass if its tag matches fragmentTag. Otherwise,
     * with pop true, it pops immediately when the stack is non-empty; with pop false, it calls
     * onDismiss, which runs the full back-press routing.
     */
    fun popFragmentsUntilTag(fragmentTag: String, pop: Boolean) {
        for (i in supportFragmentManager.fragments) {
            val visibleFragment = FragmentHelper.findFragmentById<Fragment>(
                this,
                R.id.layout_container
            )
            // The !! throws if the container holds no fragment.
            if (visibleFragment!!.tag == fragmentTag) continue
            if (pop) {
                if (FragmentHelper.getBackStackCount(this) > 0) {
                    supportFragmentManager.popBackStackImmediate()
                }
            } else {
                onDismiss()
            }
        }
    }

    /**
     * on an item selected from the more options menu.
     */
    override fun onItemSelected(cardId: String, moreOptionType: MoreOptionType) {
        val intent: Intent
        // The card id comes from CardUtils' selected card, not from the cardId parameter.
        val selectedCardId = CardUtils.getSelectedCard().cardId
        when (moreOptionType) {
            MoreOptionType.PAYMENT_HISTORY -> {
                intent = Intent(this, PaymentHistoryActivityNew::class.java).apply {
                    putExtra("SELECTED_CARD_ID", selectedCardId)
                }
                startActivity(intent)
            }
            MoreOptionType.STATEMENTS -> {
                val screenName = getString(R.string.sub_category_pay_bill_ellipsis)
                val actionName = getString(R.string.sub_sub_category_clicked_statements)
                presenter.openScreen(screenName, actionName)
                // The statements option reports its action and then passes the card id to
                // showScreenTitle.
                presenter.showScreenTitle(selectedCardId)
            }
            else -> {
            }
        }
    }

    override fun restoreViewState(bundle: Bundle) {
        // Shown as a dialog tagged MoreOptionsFragment, with this activity passed to newInstance.
        MoreOptionsFragment.newInstance(bundle, this)
            .show(supportFragmentManager, "MoreOptionsFragment")
    }

    /**
     * The activity acts as its own AccountActionListener, so onAccountAction goes to
     * onBackPressed.
     */
    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getAppBarLevel(): BaseActivity.ToolbarMode {
        return viewState
    }

    override fun getToolbarTitle(): String {
        return toolbarTitle
    }

    override fun getSubtitle(): String {
        // Always empty. The stored subTitle reaches the screen only through this class's
        // setLevel2Titles calls.
        return ""
    }

    fun setViewState(viewState: BaseActivity.ToolbarMode?) {
        // The !! throws if null is passed.
        this.viewState = viewState!!
    }

    fun setStatusBarColorRes(statusBarColorRes: Int) {
        // The colour resource is resolved with getColor, and it is applied only when the activity
        // has a window.
        window?.statusBarColor = getColor(statusBarColorRes)
    }

    companion object
}
