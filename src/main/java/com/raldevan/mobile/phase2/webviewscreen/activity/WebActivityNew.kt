/*
 * Hosts one web or document fragment in R.id.flContainer, chosen by the
 * "web_activity_navigation_fragment" intent extra, and manages the toolbar, share icon and back
 * behaviour around it. onCreate stores the toolbar title and terms version first and only then
 * adds the fragment, so that getToolbarTitle, getSubtitle and the auto pay branch read values that
 * are already set. A back press goes first to a fragment that implements DismissListener, then to
 * the back stack, and otherwise finishes the activity. Share clicks are wrapped in ClickTracer
 * enter/exit calls and routed to a method on the matching fragment type. Views that are used
 * repeatedly are cached by id in viewCache.
 */
package com.raldevan.mobile.phase2.webviewscreen.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.statements.ui.WebViewFragment
import app.webview.CardCentralWebFragment
import app.webview.ChatWebFragment
import app.webview.FeedbackWebFragment
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import account.dashboard.AccountsDashboardTiles
import app.ui.base2.BaseActivity.ToolbarMode
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayTermsConditionFragment
import com.raldevan.mobile.phase3.cashbackRewards.fragments.AutoRedemptionHelpFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.PaperlessTermsFragment
import com.raldevan.mobile.phase3.offers.fragment.CreditProtectionDisclosureFragment
import com.raldevan.mobile.phase3.offers.fragment.PdfOffersFragment
import com.raldevan.mobile.phase3.rewards.fragments.RewardsRedemptionWebFragment
import com.raldevan.mobile.phase3.supporthelp.fragment.ReferAFriendFragment2
import com.raldevan.mobile.phase3.webview.fragment.ChangePinFragment
import com.raldevan.mobile.phase3.webviewscreen.fragment.BillPayWebFragment
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer
import java.util.LinkedHashMap

class WebActivityNew : WebViewScreenActivityBase(), AccountActionListener {
    /**
     * Filled only by findCachedViewById, keyed by view id; nothing in this class removes entries.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Overwritten in setupToolbarFromIntent with the "ToolBar" extra, which becomes null when that
     * extra is absent.
     */
    private var toolbarTitleExtra: String? = ""
    /**
     * Set only for the two terms keys; for any other key it stays empty.
     */
    private var termsVersion = ""
    /**
     * Shows the top banner and moves accessibility focus to the secured header. Both views must
     * exist in the current layout, because the banner lookup is forced non-null and the header is
     * cast without a check.
     */
    fun focusAccessibilityField() {
        val view = findCachedViewById(ViewIds.topBanner)
        view!!.visibility = View.VISIBLE
        val tvSecuredHeader = findCachedViewById(ViewIds.tvSecuredHeader) as OpenSansTextView
        tvSecuredHeader.requestFocus()
        // Marking the header important for accessibility before the focus action ensures the node
        // is exposed to accessibility services when the action is performed.
        tvSecuredHeader.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        tvSecuredHeader.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    override fun getScreenName(): String = "Web Activity new"

    /**
     * When the SHOULD_SHOW_TOOLBAR extra is true, this hides the top banner as a side effect each
     * time the title is requested. The title returned is whatever setupToolbarFromIntent stored,
     * so a call made before it runs gets the empty initial value.
     */
    override fun getToolbarTitle(): String? {
            if (intent.extras?.getBoolean(
                    "SHOULD_SHOW_TOOLBAR",
                    false
                ) == true
            ) {
                val ivToolbar = findCachedViewById(ViewIds.topBanner)
                ivToolbar?.setVisibility(View.GONE)
            }
            return toolbarTitleExtra
        }


    /**
     * The two terms keys give the stored termsVersion, and the refer-a-friend key gives the
     * sub_title_ToolBar extra. Any other key, or a missing extra, leaves the empty string.
     */
    override fun getSubtitle(): String? {

        var subtitle: String? = ""
        intent?.getStringExtra("web_activity_navigation_fragment")?.let {
            when (it) {
                "PAPERLESS_TERMS_CONDITIONS",
                "D_AND_S_TERMS_CONDITIONS",
                -> subtitle = termsVersion
                "REFER_A_FRIEND_TERMS_CONDITIONS" -> subtitle = intent.extras?.getString("sub_title_ToolBar") ?: ""
                "CHANGE_PIN_NOW_FRAGMENT" -> {
                    // Joins the display name and the card number with a space: name N and number
                    // 1234 give "N 1234".
                    subtitle = CardUtils.getCurrentCardForSetting().let { card ->
                        AccountsDashboardTiles.getCardTypeDisplayName(
                            this,
                            card
                        ) + " ${card.cardNumber}"
                    }
                }
            }
        }
        return subtitle
    }

    /**
     * Only AUTO_PAY_TERMS_CONDITIONS gives L3. The terms branch assigns the same L2 as the
     * default, so every other key, or a missing extra, yields L2.
     */
    override fun getAppBarLevel(): ToolbarMode {
        var toolBarMode = ToolbarMode.L2

        intent?.getStringExtra("web_activity_navigation_fragment")?.let {
            when (it) {

                "D_AND_S_TERMS_CONDITIONS", "PAPERLESS_TERMS_CONDITIONS" -> {
                    toolBarMode = ToolbarMode.L2
                }
                "AUTO_PAY_TERMS_CONDITIONS" -> {
                    toolBarMode = ToolbarMode.L3
                }

            }
        }
        return toolBarMode
    }

    /**
     * The terms keys also read TERMS_VERSION and pass it as the level-2 subtitle, and auto pay
     * uses a level-3 title. Every other key gets a level-2 title with an empty subtitle.
     */
    private fun setupToolbarFromIntent() {
        toolbarTitleExtra = intent.extras?.getString("ToolBar")
        when (intent?.getStringExtra("web_activity_navigation_fragment")) {
            "D_AND_S_TERMS_CONDITIONS", "PAPERLESS_TERMS_CONDITIONS" -> {
                termsVersion = intent.extras?.getString("TERMS_VERSION") ?: ""
                setLevel2Titles(toolbarTitleExtra, termsVersion)
            }

            "AUTO_PAY_TERMS_CONDITIONS" -> {
                setLevel3Title(toolbarTitleExtra)
            }

            else -> {
                setLevel2Titles(toolbarTitleExtra, "")
            }
        }

    }

    /**
     * Acts only when the fragment in the container is a WebViewFragment; otherwise the icon is
     * left as it is. A click runs shareStatementFragment, which ends in retryLoad on that
     * fragment.
     */
    fun setupShareIcon() {
        val currentFragment: Fragment? = FragmentHelper.getCurrentFragment(this, R.id.flContainer)
        if (currentFragment is WebViewFragment) {
            val imageView = findViewById<AppCompatImageView>(R.id.default_right_icon)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_doc_share)
            imageView.contentDescription = getString(R.string.share)
            imageView.setOnClickListener { v -> shareStatementFragment(currentFragment, v) }
        }
    }

    /**
     * Each branch passes the intent extras to its fragment. "bill_pay" and
     * "DT_MONEY_COMPASS_FRAGMENT" add nothing, and an unknown or missing key falls through to
     * ChatWebFragment.
     */
    private fun showNavigationFragment() {
        val fragment: Fragment
        val fragmentName = intent?.getStringExtra("web_activity_navigation_fragment")
        when (fragmentName) {
            "bill_pay" -> Unit
            "CHANGE_PIN_NOW_FRAGMENT" -> {
                fragment = ChangePinFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "DT_MONEY_COMPASS_FRAGMENT" -> Unit
            "feedback_fragment" -> {
                fragment = FeedbackWebFragment.create(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "insurance_fragment" -> {
                // Writes product_type 0 into the extras bundle before it reaches
                // BillPayWebFragment; if the intent has no extras, null is passed instead.
                fragment = BillPayWebFragment.newInstance(intent.extras?.apply {
                    putInt("product_type", 0)
                })
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "WANDER_REWARD_10X_FRAGMENT" -> {
                fragment = RewardsRedemptionWebFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }
            "rewards_redemption_fragment" -> {
                fragment = RewardsRedemptionWebFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "REFER_A_FRIEND_TERMS_CONDITIONS" -> {
                fragment = ReferAFriendFragment2.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "PAPERLESS_TERMS_CONDITIONS" -> {
                fragment = PaperlessTermsFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "D_AND_S_TERMS_CONDITIONS" -> {
                fragment = WebViewFragment.create(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "MAF_CREDIT_PROTECTION_DISCLOSURE" -> {
                fragment = CreditProtectionDisclosureFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "CARD_MEMBER_CENTRAL_FRAGMENT" -> {
                fragment = CardCentralWebFragment.create(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "auto_redemption_help_fragment" -> {
                fragment = AutoRedemptionHelpFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "AUTO_PAY_TERMS_CONDITIONS" -> {
                // Sets the level-3 title again and shows the app bar close control before the
                // fragment is added.
                setLevel3Title(toolbarTitleExtra)
                setAppBarCloseVisibility(View.VISIBLE)
                fragment = AutoPayTermsConditionFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            "cha_e3_terms_and_condition_fragment" -> {
                fragment = PdfOffersFragment.newInstance(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }

            else -> {
                fragment = ChatWebFragment.create(intent.extras)
                FragmentHelper.addFragmentIfNotSaved(this, R.id.flContainer, fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_new)
        applyStatusBarColor(R.color.white)
        // Must run before showNavigationFragment, which reads toolbarTitleExtra in the auto pay
        // branch.
        setupToolbarFromIntent()
        showNavigationFragment()
    }

    override fun onDismiss() {
        // Routes dismissals through the same back chain as the system back button.
        onBackPressed()
    }

    /**
     * A fragment that implements DismissListener takes over completely. For example, with two back
     * stack entries, only its onDismiss runs, and nothing is popped or finished here.
     */
    override fun onBackPressed() {
        val currentFragment: Fragment? = FragmentHelper.getCurrentFragment(this, R.id.flContainer)
        if (currentFragment != null && currentFragment is DismissListener) {
            currentFragment.onDismiss()
            return
        }

        if (FragmentHelper.getBackStackCount(this) > 0) {
            // Pops one entry per press; the activity finishes only once the back stack count
            // reaches zero.
            FragmentHelper.popBackStackIfNotSaved(this)
            return
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After the activity's own handling, every result is forwarded to whichever fragment is
        // currently in the container.
        super.onActivityResult(requestCode, resultCode, data)
        val currentFragment = FragmentHelper.getCurrentFragment(this, R.id.flContainer)
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun getPresenter(): AccountActionListener? {
        // Fragments that ask for a presenter get this activity, whose onAccountAction performs a
        // back press.
        return this
    }

    override fun onAccountAction() {
        onBackPressed()

    }

    /**
     * isVisible is assigned directly as the view visibility, so it takes values such as
     * View.VISIBLE or View.GONE. Visibility and description are set for any fragment, but the
     * image and click handler change only for the four types below; any other fragment keeps the
     * previous ones.
     */
    fun updateShareIcon(isVisible: Int) {
        val currentFragment = FragmentHelper.getCurrentFragment(this, R.id.flContainer)
        val imageView: AppCompatImageView = findViewById(R.id.default_right_icon)
        imageView.visibility = isVisible
        imageView.contentDescription = getString(R.string.share)
        when (currentFragment) {
            is ReferAFriendFragment2 -> {
                imageView.setImageResource(R.drawable.ic_share)
                imageView.setOnClickListener { view -> shareFeedbackFragment(currentFragment, view) }
            }

            is CreditProtectionDisclosureFragment -> {
                imageView.setImageResource(R.drawable.ic_share)
                imageView.setOnClickListener { view -> shareOffersFragment(currentFragment, view) }
            }

            is PaperlessTermsFragment -> {
                imageView.setImageResource(R.drawable.ic_doc_share)
                imageView.setOnClickListener { view ->
                    shareDocumentsFragment(
                        currentFragment,
                        view
                    )
                }
            }

            is PdfOffersFragment -> {
                imageView.setImageResource(R.drawable.ic_doc_share)
                // Unlike the other branches, this click is not wrapped in ClickTracer enter/exit
                // calls.
                imageView.setOnSingleClickListener {
                    currentFragment.shareCurrentPdf()
                }
            }
        }
    }

    private fun shareDocumentsFragment(currentFragment: Fragment, v: View?) {
        // exitClick sits in finally, so it runs even if the share step throws.
        ClickTracer.enterClick(v)
        try {
            triggerDocumentsShare(currentFragment, v)
        } finally {
            ClickTracer.exitClick()
        }
    }

    private fun shareOffersFragment(currentFragment: Fragment, v: View?) {
        ClickTracer.enterClick(v)
        try {
            triggerOffersShare(currentFragment, v)
        } finally {
            ClickTracer.exitClick()
        }
    }

    private fun shareFeedbackFragment(currentFragment: Fragment, v: View?) {
        ClickTracer.enterClick(v)
        try {
            triggerFeedbackShare(currentFragment, v)
        } finally {
            ClickTracer.exitClick()
        }
    }

    private fun shareStatementFragment(currentFragment: Fragment, v: View?) {
        ClickTracer.enterClick(v)
        try {
            triggerCardShare(currentFragment, v)
        } finally {
            ClickTracer.exitClick()
        }
    }

    /**
     * Each listener captures the fragment that passed the type check, so these casts target that
     * same object even if the container later shows another fragment.
     */
    private fun triggerCardShare(currentFragment: Fragment, v: View?) {
        (currentFragment as WebViewFragment).retryLoad()
    }

    private fun triggerFeedbackShare(currentFragment: Fragment, v: View?) {
        (currentFragment as ReferAFriendFragment2).shareReferralLink()
    }

    private fun triggerOffersShare(currentFragment: Fragment, v: View?) {
        (currentFragment as CreditProtectionDisclosureFragment).requestDocument()
    }

    private fun triggerDocumentsShare(currentFragment: Fragment, v: View?) {
        (currentFragment as PaperlessTermsFragment).shareDocument()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button joins the back chain, and exitMenuItem runs in finally on both the home
        // path and the super path.
        ClickTracer.enterMenuItem(item)
        try {
            return if (item.itemId == android.R.id.home) {
                onBackPressed()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.exitMenuItem()
        }
    }

    fun hideTopBanner() {
        // Relies on the top banner being present in the layout, because the lookup result is
        // forced non-null.
        findCachedViewById(ViewIds.topBanner)!!.visibility = View.GONE
    }

    // Looks up a view by id once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // Only non-null results are stored, so an id that is absent from the layout is searched
        // again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Opens the error screen with navigation target 0 and the toolbar hidden. It then finishes
     * this activity so that it is removed from the task.
     */
    fun showErrorScreen(error: ErrorModel) {
        val intent = Intent(application, ErrorScreenActivity::class.java)
        intent.putExtra("error_navigation_to", 0)
        intent.putExtra("KEY_ERROR_OBJECT", error)
        intent.putExtra("SHOULD_HIDE_TOOLBAR", true)
        startActivity(intent)
        finish()
    }

    /**
     * Same as showErrorScreen, but also sets IS_FROM_CHANGE_PIN so the error screen can tell the
     * change PIN flow apart.
     */
    fun showErrorScreenChangePin(error: ErrorModel) {
        val intent = Intent(application, ErrorScreenActivity::class.java)
        intent.putExtra("error_navigation_to", 0)
        intent.putExtra("KEY_ERROR_OBJECT", error)
        intent.putExtra("SHOULD_HIDE_TOOLBAR", true)
        intent.putExtra("IS_FROM_CHANGE_PIN", true)
        startActivity(intent)
        finish()
    }
}
