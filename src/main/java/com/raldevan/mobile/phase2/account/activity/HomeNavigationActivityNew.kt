/*
 * Runs the signed-in home screen: a bottom navigation bar with four tabs (accounts, offers, credit
 * score, settings) above one fragment container, and a shared app-bar toolbar. onCreate sets the
 * layout, wires the toolbar clicks, creates an OffersBadgePresenter, registers this activity as
 * host and stack listener of a TabNavigator, opens tab 0 and passes the launch intent to the
 * presenter. Fragments and the presenter call back through the implemented interfaces to restyle
 * the toolbar, set the unread-message count and show or hide the offers tab badge. Toolbar views
 * are looked up through getCachedView, which keeps findViewById results in viewCache. Back presses
 * go to the navigator, and the activity's default back handling runs only when the navigator
 * reports an empty stack.
 */
package com.raldevan.mobile.phase2.account.activity

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity as AppBarConfig
import app.callbacks3.Refreshable
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener
import navigation.CardNavigator
import app.cards.overview.CardOverviewScreen
import app.cards.overview.IntentResultView
import app.logging.AppPreferences
import app.ui.base3.BundleRestorable
import app.inputformat.AppShortcuts
import toolbar.DefaultHomeToolbarHandler
import toolbar.HomeToolbarHandler
import toolbar.ToolbarHost

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.phase2.account.BannerItem
import com.raldevan.mobile.phase2.account.fragment.AccountOverviewFragment
import com.raldevan.mobile.phase2.account.fragment.AccountsFragment
import com.raldevan.mobile.phase2.account.presenter.OffersBadgePresenter
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DialogUtil as DialogUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.MessageCenterUtils
import com.raldevan.mobile.utils.UiStyleHelper
import com.raldevan.mobile.utils.getAppDrawable
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomnavigation.BottomNavigationView

import creditscore.CreditScoreFragmentFactory

import navigation.FragmentHost
import navigation.FragmentNavigator
import navigation.FragmentStackListener

import tabs.TabNavigator

class HomeNavigationActivityNew : AccountBaseActivity(), CardOverviewScreen,
    FragmentHost, FragmentStackListener,
    BundleRestorable, ToolbarHost, CardNavigator {
    /**
     * Returned by getScreenName as this screen's name.
     */
    private val tag = "HomeNavigationActivityNew"
    /**
     * Read only by getToolbarTitle. No method in this class assigns it, so it stays the empty
     * string it starts with.
     */
    private var title: String = ""

    /**
     * Set to true in onCreate and read by onResume to decide whether the presenter gets the intent
     * again.
     */
    private var created = false

    /**
     * Source of the URL for onBannerClick. Nothing in this class assigns it, so the URL read from
     * it there can be null.
     */
    private var bannerItem: BannerItem? = null
    /**
     * Unread message count. onCreate seeds it from MessageCenterUtils and scrollToPosition
     * overwrites it. The badge setters and showSnackbar only read it, so a new value shows only on
     * their next call.
     */
    private var badgeCount = 0
    /**
     * Assigned in onCreate. onDestroy checks isInitialized so it does not throw if the activity is
     * destroyed before the assignment.
     */
    private lateinit var presenter: IntentResultView
    /**
     * Assigned at the start of setupClickListeners. setContainerId and showFragment use it, so
     * they must not run before onCreate reaches that call.
     */
    private lateinit var homeToolbarHandler: HomeToolbarHandler
    /**
     * Container the TabNavigator places tab fragments in. onActivityResult looks up the same
     * R.id.flContainer directly.
     */
    private val containerId = R.id.flContainer
    /**
     * Maps a view id to its looked-up View so repeated toolbar lookups skip findViewById. Only
     * non-null views are stored.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Built in a field initializer, so it exists before onCreate. Its tab indices 0 to 3 are the
     * same positions used by menuIds and getFragmentAt.
     */
    private val fragmentNavigator: FragmentNavigator = TabNavigator(supportFragmentManager, containerId)
    /**
     * A list index is a tab position. switchTab turns position 2 into R.id.creditScoreMenu, and
     * getFragmentCount returns the size, 4.
     */
    private val menuIds = listOf(
        R.id.accountsMenu,
        R.id.offersMenu,
        R.id.creditScoreMenu,
        R.id.settingsMenu
    )

    override fun getScreenName(): String {
        return tag
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun getAppBarLevel(): AppBarConfig.ToolbarMode {
        return AppBarConfig.ToolbarMode.DEFAULT
    }

    /**
     * Forwards the result only when the fragment in the container is an AccountsFragment. Any
     * other fragment there gets nothing from this path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = FragmentHelper.findFragmentById2(this, R.id.flContainer)
        (fragment as? AccountsFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun getPresenter(): AccountActionListener? {
        return null
    }

    /**
     * super is not called here. The navigator handles the press, and the activity closes only
     * through stackEmpty.
     */
    override fun onBackPressed() {
        fragmentNavigator.onBackPressed()
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it passes the id and baseContext to
     * the toolbar handler.
     */
    override fun setContainerId(id: Int) {
        if (isEmpty()) {
            homeToolbarHandler.setToolbarFor(baseContext, id)
        }
    }

    /**
     * The count drawn comes from the stored badgeCount, not from an argument. The !! requires the
     * app bar view to be in the current layout.
     */
    override fun setBadge(iconId: Int, bgId: Int, badgeTextColor: String) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            with(UiStyleHelper) { toolbar.setMessageCentreIcon(iconId, badgeCount, bgId, badgeTextColor) }
        }
    }

    /**
     * Same as setBadge, but the text colour is a colour resource. It is turned into a hex string
     * before it is drawn.
     */
    override fun setBadgeWithColorRes(iconId: Int, bgId: Int, textColorRes: Int) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            with(UiStyleHelper) { toolbar.setMessageCentreIcon(iconId, badgeCount, bgId, UiStyleHelper.getColorResourceHex(textColorRes, this@HomeNavigationActivityNew)) }
        }
    }

    /**
     * Resolves the background and status-bar colour resources to hex strings and the title
     * resource to text. It styles the toolbar first, then the status bar with the requested icon
     * darkness.
     */
    override fun setToolbarTitle(
        bgRes: Int,
        titleRes: Int,
        statusBarRes: Int,
        darkIcons: Boolean
    ) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            val colorHex = UiStyleHelper.getColorResourceHex(bgRes, this)
            val title = getString(titleRes)
            with(UiStyleHelper) { toolbar.setTitleToolbar(colorHex, title) }
            UiStyleHelper.applyStatusBar(
                this, UiStyleHelper.getColorResourceHex(
                    statusBarRes,
                    this
                ), darkIcons
            )
        }
    }

    /**
     * Icon variant of setToolbarTitle: the toolbar gets a background colour, an icon and an icon
     * tint instead of a title.
     */
    override fun setToolbarStyle(
        bgRes: Int,
        iconRes: Int,
        iconTint: Int,
        statusBarRes: Int,
        dark: Boolean
    ) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            with(UiStyleHelper) { toolbar.setIconToolbar(UiStyleHelper.getColorResourceHex(bgRes, this@HomeNavigationActivityNew), iconRes, iconTint) }
            UiStyleHelper.applyStatusBar(
                this,
                UiStyleHelper.getColorResourceHex(statusBarRes, this),
                dark
            )
        }
    }

    /**
     * filterIcon is passed to getString, so the caller must supply a string resource id for the
     * filter label.
     */
    override fun setToolbarWithFilter(
        bgRes: Int,
        titleRes: Int,
        statusBarRes: Int,
        filterIcon: Int,
        dark: Boolean
    ) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            val colorHex = UiStyleHelper.getColorResourceHex(bgRes, this)
            val title = getString(titleRes)
            val filterText = getString(filterIcon)
            with(UiStyleHelper) { toolbar.setTitleAndFilterToolbar(colorHex, title, filterText) }
            UiStyleHelper.applyStatusBar(
                this,
                UiStyleHelper.getColorResourceHex(statusBarRes, this),
                dark
            )
        }
    }

    /**
     * The sign-out label comes from a string resource. The message-count argument is always passed
     * as an empty string.
     */
    override fun setToolbarTitleAndIcons(
        bgRes: Int,
        titleRes: Int,
        statusBarRes: Int,
        signOutTitleRes: Int,
        darkIcons: Boolean
    ) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            val colorHex = UiStyleHelper.getColorResourceHex(bgRes, this)
            val title = getString(titleRes)
            val signOutTitle = getString(signOutTitleRes)
            val msgCount = ""
            with(UiStyleHelper) { toolbar.setTitleSubtitleToolbar(colorHex, title, signOutTitle, msgCount) }
            UiStyleHelper.applyStatusBar(
                this, UiStyleHelper.getColorResourceHex(
                    statusBarRes,
                    this
                ), darkIcons
            )
        }
    }

    /**
     * Takes colours as ready strings, so there are no resource lookups, unlike the other toolbar
     * setters.
     */
    override fun setToolbarColors(
        backgroundColor: String,
        iconRes: Int,
        iconTint: Int,
        statusBarColor: String,
        darkIcons: Boolean
    ) {
        if (isEmpty()) {
            val toolbar: Toolbar =
                getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
            with(UiStyleHelper) { toolbar.setIconToolbar(backgroundColor, iconRes, iconTint) }
            UiStyleHelper.applyStatusBar(this, statusBarColor, darkIcons)
        }
    }

    /**
     * Shows the argument as the number on the offers tab badge, on a dark orange background. For
     * example, position 3 shows "3". refreshCards hides it again.
     */
    override fun setTabPosition(position: Int) {
        val badgeDrawable = (getCachedView(ViewIds.bottomNavigationHome) as BottomNavigationView)
            .getOrCreateBadge(R.id.offersMenu)
        badgeDrawable.setVisible(true)
        badgeDrawable.number = position
        badgeDrawable.backgroundColor = getColor(R.color.dark_orange)
    }

    /**
     * Redraws the toolbar's message badge text with badgeCount, but only while an accounts list or
     * account overview fragment is on top. On other tabs the call does nothing.
     */
    override fun showSnackbar() {
        if (isEmpty()) {
            val topFragment: Fragment? = fragmentNavigator.getCurrentFragment()
            if (topFragment is AccountsFragment || topFragment is AccountOverviewFragment) {
                val toolbar: Toolbar =
                    getCachedView(ViewIds.appBarHome)!!.findViewById(ViewIds.appToolbar)
                val badgeView: OpenSansTextView = toolbar.findViewById(ViewIds.tvMessageBadgeCount)
                with(UiStyleHelper) { badgeView.bindCount(badgeCount) }
            }
        }
    }

    /**
     * A null iconId gives a null drawable, which clears the icon image. Visibility then follows
     * isVisible either way.
     */
    override fun setMenuIcon(
        isVisible: Boolean,
        iconId: Int?
    ) {
        if (isEmpty()) {
            val mMenuIcon: AppCompatImageView = getCachedView(ViewIds.appBarHome)!!
                .findViewById<Toolbar>(ViewIds.appToolbar)
                .findViewById(ViewIds.mMenuIcon)
            val drawable: Drawable? = iconId?.run {
                getAppDrawable(application, this)
            }
            mMenuIcon.setImageDrawable(drawable)
            mMenuIcon.setVisibleWhen { isVisible }
        }
    }

    override fun showSuccess() {
        CommonUtils.loginToFirebase(this)
    }

    /**
     * Only stores the value as the new unread count. Nothing is redrawn until setBadge,
     * setBadgeWithColorRes or showSnackbar runs.
     */
    override fun scrollToPosition(position: Int) {
        badgeCount = position
    }

    // Returns true only when Activity is not Finishing
    override fun isEmpty() = !isFinishing

    override fun onRestore(bundle: Bundle?) {
        fragmentNavigator.removeFragment(CreditScoreFragmentV2.newInstance(bundle))
    }

    /**
     * Copies every extra from the given bundle into the intent, then adds the fixed REINSTATE_FLOW
     * extra before it starts the reinstate flow.
     */
    override fun navigateToCard(branchDeepLinkData: Bundle) {
        val intent = Intent(
            this,
            ReinstateFlowActivity::class.java
        )
        intent.putExtras(branchDeepLinkData)
        intent.putExtra("REINSTATE_FLOW", "Income Information")
        startActivity(intent)
    }

    /**
     * Delegates to startSlideActivity from the base class.
     */
    override fun startCardActivity(intent: Intent) {
        startSlideActivity(intent)
    }

    /**
     * Adds a quick-view app shortcut. If getSystemService returns no ShortcutManager, the call
     * does nothing.
     */
    override fun showRetry() {
        (getSystemService(ShortcutManager::class.java)?.let { shortcutManager ->
            AppShortcuts.addQuickViewShortcut(shortcutManager, this)
        })
    }

    /**
     * Removes the app's shortcuts, with the same null handling as showRetry.
     */
    override fun hideSpinner() {
        (getSystemService(ShortcutManager::class.java)?.let { shortcutManager ->
            AppShortcuts.removeShortcuts(
                shortcutManager
            )
        })
    }

    /**
     * Shows two dialogs in turn. In the prompt dialog, confirming starts the intent. In the
     * TwoActionConfirmationDialog, built from dialogModel, onPositionReset starts it and
     * onPositionChanged does nothing.
     */
    override fun startCardFlow(
        intent: Intent,
        dialogModel: ConfirmationDialogModel
    ) {
        DialogUtils.showPromptDialog(
            this,
            getString(R.string.add_update_account_dialog),
            getString(R.string.add_update_bank_confirmation_info),
            getString(R.string.continue_label),
            getString(R.string.cancel), object : DialogUtils.OnDialogActionListener {
                override fun onConfirm() {
                    startActivity(intent)
                }

                override fun onCancel() {
                    //no-op
                }
            })
        TwoActionConfirmationDialog(
            TwoActionConfirmationDialog.create(applicationContext),
            this,
            dialogModel,
            object : ValueListener {
                override fun onPositionChanged(position: Int) {

                }

                override fun onPositionReset(position: Int) {
                    startActivity(intent)
                }
            }).showDialog()
    }

    /**
     * Passes the fragment and request code straight to the navigator.
     */
    override fun showFragmentForResult(
        fragment: Fragment,
        reqCode: Int
    ) {
        fragmentNavigator.addFragmentForResult(fragment, reqCode)
    }

    /**
     * Only hands the fragment to the toolbar handler. It does not add the fragment to the
     * navigator.
     */
    override fun showFragment(fragment: Fragment) {
        homeToolbarHandler.bindFragment(fragment)
    }

    // RetryCallback: the accounts list asks for the selected card's overview.
    override fun onRetry() {
        // The overview fragment is built from an empty Bundle.
        fragmentNavigator.addFragment(AccountOverviewFragment.newInstance(Bundle()))
    }

    /**
     * Stack listener callback left empty. The toolbar is not updated when a fragment is pushed.
     */
    override fun fragmentAdded(fragment: Fragment, isFirst: Boolean) {

    }

    override fun fragmentRemoved(fragment: Fragment, isEmpty: Boolean) {

    }

    /**
     * Calls the superclass back handler directly. Calling the overridden onBackPressed here would
     * send the press back to the navigator instead of closing the activity.
     */
    override fun stackEmpty() {
        super.onBackPressed()
    }

    /**
     * Setting selectedItemId goes through the same selected or reselected listeners as a tap, so
     * tracking and tab navigation run too. A position outside 0 to 3 throws
     * IndexOutOfBoundsException from menuIds.
     */
    override fun switchTab(position: Int) {
        (getCachedView(ViewIds.bottomNavigationHome) as BottomNavigationView).selectedItemId =
            menuIds[position]
    }

    override fun getFragmentCount(): Int = menuIds.size

    /**
     * Positions must match menuIds and the navigateToTab indices. Tab 0 gets the launching
     * intent's extras, which may be null. Tabs 1 and 3 get empty bundles. Any other position
     * throws.
     */
    override fun getFragmentAt(position: Int): Fragment = when (position) {
        0 -> AccountsFragment.newInstance(this.intent.extras)
        1 -> OffersFragmentNew.newInstance(Bundle())
        2 -> createTinyCardFragment()
        3 -> SettingsFragmentNew.newInstance(Bundle())
        else -> throw IllegalStateException("No tab at position $position")
    }

    /**
     * Hides the offers tab badge and clears its number. handleNavItemSelected calls it whenever
     * the offers tab is selected.
     */
    override fun refreshCards() {
        val badgeDrawable = (getCachedView(ViewIds.bottomNavigationHome) as BottomNavigationView)
            .getOrCreateBadge(R.id.offersMenu)
        badgeDrawable.setVisible(false)
        badgeDrawable.clearNumber()
    }

    /**
     * Intents delivered to this running instance also go to the presenter. A null intent is
     * ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { presenter.openIntent(it) }
    }

    /**
     * The presenter is refreshed and then finished before the base class tears down the activity.
     */
    override fun onDestroy() {
        if (::presenter.isInitialized) {
            presenter.onRefresh2()
            presenter.finishFlow()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        if (!created) {
            presenter.openIntent(intent)
        }
    }

    /**
     * The home (up) button runs the same back handling as the system back key. The result of super
     * is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Order matters here. The layout must be set before setupClickListeners, whose getCachedView
     * calls use findViewById. setupClickListeners also creates homeToolbarHandler. The navigator
     * gets its host and listener before replaceFragment asks for tab 0, and the bottom-navigation
     * listeners are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
        // Read before any badge setter can run, so the first toolbar badge shows the stored unread
        // count.
        badgeCount = MessageCenterUtils.getUnreadCustomerMessageCount()
        setContentView(R.layout.activity_home_navigation_new)
        setupClickListeners()
        presenter = OffersBadgePresenter(application, this)
        fragmentNavigator.setFragmentHost(this)
        fragmentNavigator.setStackListener(this)
        // Falls back to an empty Bundle so tab 0 never receives a null bundle from here.
        fragmentNavigator.replaceFragment(0, intent?.extras ?: Bundle())
        presenter.openIntent(intent)
        setupBottomNavigation()
    }

    /**
     * The second lookup is served from viewCache, because the first call stored the view.
     */
    private fun setupBottomNavigation() {
        (getCachedView(ViewIds.bottomNavigationHome) as BottomNavigationView)
            .setOnNavigationItemSelectedListener { item ->
                handleNavItemSelected(item)
            }
        (getCachedView(ViewIds.bottomNavigationHome) as BottomNavigationView)
            .setOnNavigationItemReselectedListener { item ->
                handleNavItemReselected(item)
            }
    }

    /**
     * Each known tab logs a tab-bar click and switches the navigator to its index. Returning true
     * lets BottomNavigationView show the item as selected. An unknown id returns false and leaves
     * the selection unchanged.
     */
    private fun handleNavItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.accountsMenu -> {
                val accountClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_accounts
                )
                trackTabClick(accountClicked)
                fragmentNavigator.navigateToTab(0)
            }

            R.id.offersMenu -> {
                val offerClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_offers
                )
                trackTabClick(offerClicked)
                // The offers badge is cleared before the offers tab is shown.
                refreshCards()
                fragmentNavigator.navigateToTab(1)
            }

            R.id.creditScoreMenu -> {
                val creditScoreClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_credit_score
                )
                trackTabClick(creditScoreClicked)
                fragmentNavigator.navigateToTab(2)
            }

            R.id.settingsMenu -> {
                val settingsClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_settings
                )
                trackTabClick(settingsClicked)
                fragmentNavigator.navigateToTab(3)
            }
            else -> return false
        }
        return true
    }

    /**
     * Runs when the current tab is tapped again. Accounts and offers pop their back stacks to the
     * tab's root, while credit score and settings call navigateToTab again. Every known tab still
     * logs a click.
     */
    private fun handleNavItemReselected(item: MenuItem) {
        when (item.itemId) {
            R.id.accountsMenu -> {
                val accountClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_accounts
                )
                trackTabClick(accountClicked)
                fragmentNavigator.popBackStackTo(0)
            }

            R.id.offersMenu -> {
                val offerClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_offers
                )
                trackTabClick(offerClicked)
                fragmentNavigator.popBackStackTo(1)
            }

            R.id.creditScoreMenu -> {
                val creditScoreClicked = getString(
                    R.string.sub_sub_category_tab_bar_clicked_credit_score
                )
                trackTabClick(creditScoreClicked)
                fragmentNavigator.navigateToTab(2)

            }

            R.id.settingsMenu -> {
                val settingsClick = getString(
                    R.string.sub_sub_category_tab_bar_clicked_settings
                )
                trackTabClick(settingsClick)
                fragmentNavigator.navigateToTab(3)
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Logs under the tab-bar category, with the given label and the empty-string resource as the
     * last value.
     */
    private fun trackTabClick(label: String) {
        AnalyticsTracker.trackAction(
            baseContext, getString(R.string.sub_category_tab_bar), label,
            getString(R.string.empty)
        )
    }

    /**
     * Puts the property, which may be null, under the property key. The event is logged under home
     * or accounts-overview depending on the displayed fragment. For any other fragment nothing is
     * logged.
     */
    private fun trackPropertyEvent(event: String, property: String?) {
        val map = HashMap<String, Any?>()
        map[getString(R.string.property)] = property
        val displayedFragment = fragmentNavigator.getCurrentFragment()
        if (displayedFragment is AccountsFragment)
            AnalyticsTracker.trackCategoryAction(
                baseContext, getString(R.string.sub_category_home), event,
                getString(R.string.empty), map
            )
        else if (displayedFragment is AccountOverviewFragment)
            AnalyticsTracker.trackCategoryAction(
                baseContext, getString(R.string.sub_category_accounts_overview), event,
                getString(R.string.empty), map
            )
    }

    /**
     * Same fragment check as trackPropertyEvent. Both branches use the same need-help label and
     * differ only in category.
     */
    private fun trackNeedHelpClick() {
        val displayedFragment = fragmentNavigator.getCurrentFragment()
        if (displayedFragment is AccountsFragment)
            AnalyticsTracker.trackAction(
                baseContext, getString(R.string.sub_category_home),
                getString(R.string.sub_sub_category_accounts_overview_clicked_need_help),
                getString(R.string.empty)
            )
        else if (displayedFragment is AccountOverviewFragment)
            AnalyticsTracker.trackAction(
                baseContext, getString(R.string.sub_category_accounts_overview),
                getString(R.string.sub_sub_category_accounts_overview_clicked_need_help),
                getString(R.string.empty)
            )
    }

    /**
     * Unlike trackNeedHelpClick, the two branches also use different labels: a generic
     * message-centre label on home and an overview-specific one on the account overview.
     */
    private fun trackMessageCenterClick() {
        val displayedFragment = fragmentNavigator.getCurrentFragment()
        if (displayedFragment is AccountsFragment)
            AnalyticsTracker.trackAction(
                baseContext, getString(R.string.sub_category_home),
                getString(R.string.sub_sub_category_clicked_message_center),
                getString(R.string.empty)
            )
        else if (displayedFragment is AccountOverviewFragment)
            AnalyticsTracker.trackAction(
                baseContext, getString(R.string.sub_category_accounts_overview),
                getString(R.string.sub_sub_category_accounts_overview_clicked_message_center),
                getString(R.string.empty)
            )
    }

    /**
     * Gets the priority tiny card from CardUtils and stores it in the bundle under "tiny card".
     * The factory receives both the card and the bundle to build tab 2's fragment.
     */
    private fun createTinyCardFragment(): Fragment {
        val card = CardUtils.getPriorityTinyCard()
        val bundle = Bundle().apply {
            putParcelable("tiny card", card)
        }
        return CreditScoreFragmentFactory.createFragment(card, bundle)
    }

    /**
     * Sign out from the application
     */
    private fun signOutUser() {
        // The sign-out flag is stored before logout runs.
        AppPreferences.setSignOutPressed()
        logout()
    }

    /**
     * Each !! requires that view to exist in the layout set in onCreate. The banner text is
     * searched inside the app bar view, while the other views are looked up directly.
     */
    private fun setupClickListeners() {
        homeToolbarHandler = DefaultHomeToolbarHandler(this)
        getCachedView(ViewIds.appBarHome)!!
            .findViewById<OpenSansTextView>(ViewIds.bannerText).setOnClickListener {
                onBannerClick(it)
            }
        getCachedView(ViewIds.mMenuIcon)!!.setOnClickListener {
            onBackIconClick(it)
        }
        getCachedView(ViewIds.msgIcon)!!.setOnClickListener {
            onMessageCenterClick(it)
        }
        getCachedView(ViewIds.needHelp)!!.setOnClickListener {
            onSupportClick(it)
        }
        getCachedView(ViewIds.toolbarActionText)!!.setOnClickListener {
            onFragmentActionClick(it)
        }
        getCachedView(ViewIds.signOutText)!!.setOnClickListener {
            onSignOutClick(it)
        }
    }

    private fun onBannerClick(v: View) {

        // Null when no banner item is set. That null is then tracked and passed as the URL extra.
        val url = bannerItem?.url

        val clicked = getString(
            R.string.sub_sub_category_clicked_info_banner
        )
        trackPropertyEvent(clicked, url)
        val i = Intent(
            this,
            WebActivityNew::class.java
        )
        i.putExtra("URL", url)
        i.putExtra("ToolBar", "Update")
        startActivity(i)
    }

    private fun onBackIconClick(v: View) {
        goBack(v)
    }

    private fun onMessageCenterClick(v: View) {
        openMessageCentre(v)
    }

    private fun onSupportClick(v: View) {
        openSupportAndHelp(v)
    }

    private fun onFragmentActionClick(v: View) {
        notifyCurrentFragment(v)
    }

    private fun onSignOutClick(v: View) {
        signOut(v)
    }

    /**
     * Only fragments implementing Refreshable react to the toolbar action. For others the click
     * does nothing.
     */
    private fun notifyCurrentFragment(v: View) {
        val currentFragment: Fragment? = fragmentNavigator.getCurrentFragment()
        if (currentFragment is Refreshable)
            currentFragment.refresh()
    }

    /**
     * sign out user from the app
     */
    private fun signOut(v: View) {
        // The tracking call is skipped if baseContext is null, but sign-out still runs.
        val baseContext = baseContext
        if (baseContext != null) {
            AnalyticsTracker.trackAction(
                baseContext,
                getString(R.string.sub_category_tracking_settings),
                getString(R.string.sub_sub_category_clicked_sign_out),
                getString(R.string.empty)
            )
        }
        signOutUser()
    }

    private fun goBack(v: View) {
        onBackPressed()
    }

    private fun openMessageCentre(v: View) {
        trackMessageCenterClick()
        val intent = Intent(this@HomeNavigationActivityNew, MessageCentreActivityNew::class.java)
        startActivity(intent)
        // The slide animation is applied right after startActivity so it is used for this
        // transition.
        overridePendingTransition(
            R.anim.slide_in, R.anim.slide_out
        )
    }

    private fun openSupportAndHelp(v: View) {
        trackNeedHelpClick()
        val intent = Intent(this@HomeNavigationActivityNew, SupportAndHelpActivityNew::class.java)
        // Passes the title for the opened screen as a fixed string.
        intent.putExtra("navigation_title", "Help & Support")
        startActivity(intent)
    }

    /**
     * A cache hit returns the stored view. On a miss it calls findViewById and stores the result
     * only if it is non-null, so a missing id is looked up again on every call. For example, the
     * first lookup of the app bar stores it, and later toolbar setters read it from the map.
     */
    fun getCachedView(res: Int): View? {
        return viewCache[res] ?: findViewById<View?>(res).apply {
            if (this != null)
                viewCache[res] = this
        }

    }

}
