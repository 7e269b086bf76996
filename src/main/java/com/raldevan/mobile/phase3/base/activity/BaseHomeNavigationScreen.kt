/*
 * Runs the signed-in home area: a bottom navigation bar over a Navigation host whose graph is
 * built in code, with one shared toolbar above it. onCreate sets the layout, builds the graph and
 * the tab listener, wires the toolbar clicks, hands the launch intent to the deep-link view model,
 * and then registers observers. Those observers turn fragment, intent and dialog events into
 * navigate calls, activity launches or dialogs. Tab presses, back presses and deep links mostly
 * navigate with single-top, pop-to-home options, so home stays at the bottom of the back stack. A
 * persisted flag, "IS_OVERVIEW_SCREEN_VISITED", decides whether landing on home forwards on to the
 * account overview; it is cleared whenever the graph is set up, when the overview is left and on
 * destroy.
 */
package com.raldevan.mobile.phase3.base.activity

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.phase2.account.BannerItem
import com.raldevan.mobile.phase2.settings.fragments.SettingsFragmentNew
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.base.viewmodel.BaseNavigationViewModel
import com.raldevan.mobile.phase3.base.viewmodel.DeepLinkNavigationViewModel
import com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityNew
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAvailabilityStatusFragmentNew
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2
import com.raldevan.mobile.phase3.ui.home.fragments.AccountFragment
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2
import com.raldevan.mobile.phase3.ui.offers.fragments.OffersFragmentNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.UiStyleHelper
import com.raldevan.mobile.utils.getAppDrawable
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import toolbar.HomeToolbarHandler
import toolbar.HomeToolbarHandlerImpl
import toolbar.HomeToolbarListener
import app.ui.callback.AccountActionListener
import analytics.MedalliaManager
import app.ui.base2.BaseActivity.ToolbarMode
import app.dialog3.ConfirmationDialogModel
import creditscore.CreditScoreFragmentFactory
import app.dialog2.TwoActionConfirmationDialog
import app.cards.overview.FragmentHost
import app.ui.listener.ValueListener
import app.logging.AppPreferences
import app.callbacks3.Refreshable
import app.ui.base3.BundleRestorable
import app.inputformat.AppShortcuts

/**
 * Besides hosting navigation, it is the callback target for the toolbar handler, the hosted
 * fragments and the account-action presenter, and it fills in the base activity's toolbar styling
 * hooks.
 */
class BaseHomeNavigationScreen : BaseHomeNavigationActivity(), HomeToolbarListener, BundleRestorable,
    FragmentHost, AccountActionListener {
    /**
     * Assigned in setupToolbarAndClicks during onCreate. The bannerItem observer and
     * setContainerId use it without a check; showFragment checks isInitialized first.
     */
    private lateinit var homeToolbarHandler: HomeToolbarHandler
    private val viewModel: BaseNavigationViewModel by viewModels()
    private val deepLinkViewModel: DeepLinkNavigationViewModel by viewModels()
    /**
     * Last value from quickViewBadge. The message-badge setters read it, so they show 0 until the
     * first emission.
     */
    private var badgeCount = 0
    /**
     * Latest banner from the view model; while it is null, a banner tap sends a null URL and a
     * null tracking property.
     */
    private var bannerItem: BannerItem? = null
    /**
     * Set in onCreate; onResume re-handles the intent only while this is false.
     */
    private var isCreated = false

    /**
     * Sends one analytics event whose single property entry is keyed by the R.string.property
     * text. The category comes from the fragment on top: home for AccountFragment, accounts
     * overview for AccountOverviewFragment2. Any other fragment, or none, sends nothing.
     */
    private fun trackPropertyEvent(
        actionEvent: String,
        propertyValue: String?
    ) {
        val trackAdobeEventsMap: MutableMap<String, Any?> = HashMap()
        trackAdobeEventsMap[
            this@BaseHomeNavigationScreen.getString(R.string.property)
        ] = propertyValue
        when (getCurrentFragment()) {
            is AccountFragment -> {
                AnalyticsHelper.trackCategoryAction(
                    baseContext,
                    this@BaseHomeNavigationScreen.getString(R.string.sub_category_home),
                    actionEvent,
                    this@BaseHomeNavigationScreen.getString(R.string.empty),
                    trackAdobeEventsMap
                )
            }
            is AccountOverviewFragment2 -> {
                AnalyticsHelper.trackCategoryAction(
                    baseContext,
                    this@BaseHomeNavigationScreen.getString(R.string.sub_category_accounts_overview),
                    actionEvent,
                    this@BaseHomeNavigationScreen.getString(R.string.empty),
                    trackAdobeEventsMap
                )
            }
        }
    }

    /**
     * Same fragment-based category choice as trackPropertyEvent; on any other screen no event is
     * sent.
     */
    private fun trackNeedHelpClick() {
        when (getCurrentFragment()) {
            is AccountFragment -> {
                AnalyticsHelper.trackAction(
                    baseContext,
                    getString(R.string.sub_category_home),
                    getString(R.string.sub_sub_category_accounts_overview_clicked_need_help),
                    getString(R.string.empty)
                )
            }
            is AccountOverviewFragment2 -> {
                AnalyticsHelper.trackAction(
                    baseContext,
                    getString(R.string.sub_category_accounts_overview),
                    getString(R.string.sub_sub_category_accounts_overview_clicked_need_help),
                    getString(R.string.empty)
                )
            }
        }
    }

    /**
     * The action string differs by screen: home uses the generic message-centre action, and the
     * overview uses its own overview-specific one.
     */
    private fun trackMessageCenterClick() {
        when (getCurrentFragment()) {
            is AccountFragment -> {
                AnalyticsHelper.trackAction(
                    baseContext,
                    getString(R.string.sub_category_home),
                    getString(R.string.sub_sub_category_clicked_message_center),
                    getString(R.string.empty)
                )
            }
            is AccountOverviewFragment2 -> {
                AnalyticsHelper.trackAction(
                    baseContext,
                    getString(R.string.sub_category_accounts_overview),
                    getString(R.string.sub_sub_category_accounts_overview_clicked_message_center),
                    getString(R.string.empty)
                )
            }
        }
    }

    /**
     * Only itemId 0 is handled, and only when the persisted flag is true. In that case it goes on
     * to the overview, which gives the back stack home → overview. Any other itemId, or a false
     * flag, does nothing.
     */
    private fun navigateToOverview(
        itemId: Int,
        navController: NavController
    ) {
        // popUpTo home, non-inclusive, drops whatever is above home but keeps home itself.
        // Single-top stops a second copy of the overview being pushed when it is already on top.
        val options =
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.navigation_home, false)
                .build()

        when (itemId) {
            0 -> {
                if (AppPreferences.getBoolean("IS_OVERVIEW_SCREEN_VISITED")) {
                    navController.navigate(
                        R.id.accountOverviewFragment,
                        bundleOf(),
                        options
                    )
                }
            }
        }
    }

    /**
     * Takes the last child fragment of the NavHostFragment as the visible destination, or null
     * when none is attached yet. The cast assumes the container holds a NavHostFragment.
     */
    private fun getCurrentFragment(): androidx.fragment.app.Fragment? {
        val fragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_base_home_navigation_screen) as NavHostFragment
        return fragment.childFragmentManager.fragments.lastOrNull()
    }

    private fun getBaseViewModel(): BaseNavigationViewModel {
        return viewModel
    }

    /**
     * The returned fragment is never shown. setupGraph reads only its class, and the credit-score
     * tab reads only its arguments.
     */
    private fun createTinyCardFragment(): androidx.fragment.app.Fragment {
        val card = CardUtils.getPriorityTinyCard()
        val args = Bundle().apply {
            putParcelable("tiny card", card)
        }
        return CreditScoreFragmentFactory.createFragment(card, args)
    }

    /**
     * When arg is non-null, that same bundle gets the card added under "tiny card", so the
     * caller's arguments are changed in place.
     */
    private fun createTinyCardFragmentWithArgs(arg: Bundle?): androidx.fragment.app.Fragment {
        val card = CardUtils.getPriorityTinyCard()
        val args = arg ?: Bundle()
        args.putParcelable("tiny card", card)
        return CreditScoreFragmentFactory.createFragment(card, args)
    }

    /**
     * Only the JVM-level name changes; Kotlin callers still write getDeepLinkViewModel().
     */
    @JvmName("deepLinkViewModelFunction")
    private fun getDeepLinkViewModel(): DeepLinkNavigationViewModel {
        return deepLinkViewModel
    }

    // Maps a navigation destination to the position of its bottom navigation tab
    private fun mapMenuIdToTabIndex(destinationId: Int): Int? {
        // The overview shares index 0 with home, so the home tab stays checked while the overview
        // is shown. The indexes assume the menu order home, offers, credit score, settings. For
        // example, navigation_creditScore gives 2, and getItem(2) is checked.
        return when (destinationId) {
            R.id.accountOverviewFragment, R.id.navigation_home -> 0
            R.id.navigation_offer -> 1
            R.id.navigation_creditScore -> 2
            R.id.navigation_settings -> 3
            else -> null
        }
    }

    /**
     * Only onPositionReset starts the intent; onPositionChanged is left empty, so that path never
     * launches anything.
     */
    private fun showAddUpdateAccountDialog(intent: Intent, model: ConfirmationDialogModel) {
        val dialogView = TwoActionConfirmationDialog.create(applicationContext)
        TwoActionConfirmationDialog(dialogView, this, model, object : ValueListener {
            override fun onPositionChanged(position: Int) {
            }

            override fun onPositionReset(position: Int) {
                startActivity(intent)
            }
        }).showDialog()
    }

    /**
     * The sign-out is recorded in preferences before the inherited logout runs.
     */
    private fun resetAccountOverview() {
        AppPreferences.setSignOutPressed()
        logout()
    }

    /**
     * Needs the content view, because findNavController and findCachedView search the layout. The
     * graph is set before the flag is cleared and before the listener is added.
     */
    private fun setupNavigation() {
        val navController =
            Navigation.findNavController(
                this,
                R.id.nav_host_fragment_activity_base_home_navigation_screen
            )
        setupGraph(navController)
        clearOverviewVisited()
        val topLevelDestinations =
            setOf(
                R.id.navigation_home,
                R.id.navigation_offer,
                R.id.navigation_creditScore,
                R.id.navigation_settings
            )
        AppBarConfiguration.Builder(topLevelDestinations)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // Keep the bottom navigation selection in sync with the current destination
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val index = mapMenuIdToTabIndex(destination.id)
            index?.let {
                val navView = findCachedView(ViewIds.navView) as BottomNavigationView?
                val item = navView?.menu?.getItem(it)
                item?.isChecked = true
            }
        }
    }

    /**
     * Each header view is cast to a non-null type, so every one of these ids must exist in the
     * layout or the cast throws.
     */
    private fun setupToolbarAndClicks() {
        homeToolbarHandler = HomeToolbarHandlerImpl(this)
        getCurrentFragment()?.let {
            (homeToolbarHandler as HomeToolbarHandlerImpl).bindFragment(it)
        }
        (findCachedView(ViewIds.tvBanner) as OpenSansTextView).setOnClickListener {
            onBannerClicked(it)
        }
        (findCachedView(ViewIds.ivBack) as AppCompatImageView).setOnClickListener {
            onBackClicked(it)
        }
        (findCachedView(ViewIds.ivMessageCenter) as AppCompatImageView).setOnClickListener {
            onMessageCenterClicked(it)
        }
        (findCachedView(ViewIds.ivHelp) as AppCompatImageView).setOnClickListener {
            onHelpClicked(it)
        }
        (findCachedView(ViewIds.tvRefresh) as OpenSansTextView).setOnClickListener {
            onFragmentRefreshClicked(it)
        }
        (findCachedView(ViewIds.signOutTitle) as OpenSansTextView).setOnClickListener {
            onResetClicked(it)
        }
    }

    /**
     * The URL comes from the last banner emission; the click is tracked before WebActivityNew is
     * launched with "URL" and "ToolBar" extras.
     */
    private fun onBannerClicked(v: View) {
        val url = bannerItem?.url
        trackPropertyEvent(getString(R.string.sub_sub_category_clicked_info_banner), url)
        val intent = Intent(this@BaseHomeNavigationScreen, WebActivityNew::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("ToolBar", "Update")
        startActivity(intent)
    }

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    private fun onMessageCenterClicked(v: View) {
        trackMessageCenterClick()
        val intent =
            Intent(
                this@BaseHomeNavigationScreen,
                MessageCentreActivityNew::class.java
            )
        startActivity(intent)
        // Called right after startActivity, so the slide animations apply to this transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    private fun onHelpClicked(v: View) {
        trackNeedHelpClick()
        val intent =
            Intent(
                this@BaseHomeNavigationScreen,
                SupportAndHelpActivityNew::class.java
            )
        intent.putExtra("navigation_title", "Help & Support")
        startActivity(intent)
    }

    /**
     * Only a fragment implementing Refreshable reacts; on any other screen the tap does nothing.
     */
    private fun onFragmentRefreshClicked(v: View) {
        val currentFragment = getCurrentFragment()
        if (currentFragment is Refreshable) {
            (currentFragment as Refreshable).refresh()
        }
    }

    private fun onResetClicked(v: View) {
        resetAccountOverview()
    }

    /**
     * Index 1 is the offers tab in the order mapMenuIdToTabIndex uses. For a count of 3 the badge
     * is shown with 3 on a dark orange background; if the view or menu is missing, nothing
     * happens.
     */
    private fun showTabBadgeColor(count: Int) {
        val navView = findCachedView(ViewIds.navView) as BottomNavigationView?
        val itemId = navView?.menu?.getItem(1)?.itemId
        val badge = itemId?.let {
            (findCachedView(ViewIds.navView) as BottomNavigationView).getOrCreateBadge(it)
        }
        badge?.isVisible = true
        badge?.number = count
        badge?.backgroundColor = this.getColor(R.color.dark_orange)
    }

    /**
     * The tab observer acts once the activity is STARTED, where an event set in onCreate comes
     * first; the intent and dialog observers act only when it is RESUMED. An event delivered in
     * any other state is dropped here.
     */
    private fun observeDeepLinkData() {
        // Item 0 goes to home with the event's arguments, or an empty bundle when there are none.
        // It goes to the overview only for a non-AccountFragment whose arguments are non-null; a
        // null bundle is ignored. Items 1 and 3 navigate without NavOptions, so they push onto the
        // current stack instead of popping to home. Item 2 adds the priority tiny card to the
        // arguments. Any other itemId is ignored.
        getDeepLinkViewModel().getFragmentEvents().observe(this) { pair ->
            val fragment = pair.first
            val itemId = pair.second
            if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val navController =
                    Navigation.findNavController(
                        this@BaseHomeNavigationScreen,
                        R.id.nav_host_fragment_activity_base_home_navigation_screen
                    )
                when (itemId) {
                    0 -> {
                        if (fragment is AccountFragment) {
                            val options =
                                NavOptions.Builder()
                                    .setLaunchSingleTop(true)
                                    .setPopUpTo(R.id.navigation_home, false)
                                    .build()
                            navController.navigate(
                                R.id.navigation_home,
                                fragment.arguments ?: bundleOf(),
                                options
                            )
                        } else {
                            val args = fragment.arguments
                            if (args != null) {
                                val options =
                                    NavOptions.Builder()
                                        .setLaunchSingleTop(true)
                                        .setPopUpTo(R.id.navigation_home, false)
                                        .build()
                                navController.navigate(
                                    R.id.accountOverviewFragment,
                                    args,
                                    options
                                )
                            }
                        }
                    }
                    1 -> {
                        // With no single-top option, repeating this deep link pushes another
                        // offers entry.
                        navController.navigate(R.id.navigation_offer, fragment.arguments)
                    }
                    2 -> {
                        // The event fragment's arguments gain the card in place. What gets passed
                        // on is whatever the factory-built fragment carries as its arguments.
                        val creditScoreFragment = createTinyCardFragmentWithArgs(fragment.arguments)
                        navController.navigate(
                            R.id.navigation_creditScore,
                            creditScoreFragment.arguments
                        )
                    }
                    3 -> {
                        navController.navigate(R.id.navigation_settings, fragment.arguments)
                    }
                }
            }
        }
        // Intents that arrive while not RESUMED, or that are null, are dropped rather than queued.
        getDeepLinkViewModel().getIntentEvents()
            .observe(this@BaseHomeNavigationScreen) { intent ->
                if (this.lifecycle.currentState == Lifecycle.State.RESUMED && intent != null) {
                    startSlideActivity(intent)
                }
            }
        getDeepLinkViewModel().getDialogEvents()
            .observe(this@BaseHomeNavigationScreen) { pair ->
                val intent = pair.first
                val model = pair.second
                if (this.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    showAddUpdateAccountDialog(intent, model)
                }
            }
    }

    /**
     * The count is always stored. The badge text is redrawn only while home or the overview is on
     * top; other screens get the stored count later through setMessageBadge.
     */
    private fun observeBaseViewModel() {
        getBaseViewModel().quickViewBadge.observe(this) { badge ->
            badgeCount = badge
            if (getCurrentFragment() is AccountFragment || getCurrentFragment() is AccountOverviewFragment2) {
                (findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
                    .findViewById<OpenSansTextView>(ViewIds.tvMessageBadgeCount)).also {
                    with(UiStyleHelper) { it.bindCount(badgeCount) }
                }
            }
        }
        // Zero hides and clears the offers badge; any other value, negative included, shows it.
        getBaseViewModel().offersBadgeCount.observe(this@BaseHomeNavigationScreen) {
            if (it == 0) {
                hideOffersBadge()
            } else {
                showTabBadgeColor(it)
            }
        }
        // Only a true value signs in to Firebase; false does nothing.
        getBaseViewModel().esignPromptVisible.observe(this@BaseHomeNavigationScreen) {
            if (it) {
                CommonUtils.loginToFirebase(this)
            }
        }
        // The banner is stored before the rebind, so the toolbar and a later banner tap see the
        // same item.
        getBaseViewModel().bannerItem.observe(this@BaseHomeNavigationScreen) { item ->
            bannerItem = item
            getCurrentFragment()?.let { fragment ->
                homeToolbarHandler.bindFragment(fragment)
            }
        }
    }

    /**
     * Writes false to the persisted flag, so the next navigateToOverview stays on home.
     */
    private fun clearOverviewVisited() {
        AppPreferences.putBoolean("IS_OVERVIEW_SCREEN_VISITED", false)
    }

    /**
     * The start destination is home, and the graph id is 0. The credit-score destination class
     * follows the type the factory returns for the current priority card. If it is neither of the
     * two checked types, no navigation_creditScore destination exists and navigating to that id
     * fails.
     */
    private fun setupGraph(navController: NavController) {
        val currentTileFragment = createTinyCardFragment()
        val navGraph =
            navController.navigatorProvider.let { provider ->
                NavGraphBuilder(provider, 0, R.id.navigation_home)
                    .apply {
                        FragmentNavigatorDestinationBuilder(
                            provider.getNavigator(FragmentNavigator::class.java),
                            R.id.navigation_home,
                            AccountFragment::class
                        ).apply {
                            label = getString(R.string.account)
                            // The home → overview action slides in and out and also pops back to
                            // home, single-top.
                            action(R.id.action_account_to_account_overview) {
                                destinationId = R.id.accountOverviewFragment
                                navOptions {
                                    launchSingleTop = true
                                    popUpTo(R.id.navigation_home) {}
                                    anim {
                                        enter = R.anim.slide_in
                                        exit = R.anim.slide_out
                                    }
                                }
                            }
                        }.also { fragmentDestinationBuilder ->
                            addDestination(fragmentDestinationBuilder.build())
                        }
                        FragmentNavigatorDestinationBuilder(
                            provider.getNavigator(FragmentNavigator::class.java),
                            R.id.navigation_offer,
                            OffersFragmentNew::class
                        ).apply {
                            label = getString(R.string.offers)
                        }.also { fragmentDestinationBuilder ->
                            addDestination(fragmentDestinationBuilder.build())
                        }
                        when (currentTileFragment) {
                            is CreditScoreAvailabilityStatusFragmentNew -> {
                                FragmentNavigatorDestinationBuilder(
                                    provider.getNavigator(FragmentNavigator::class.java),
                                    R.id.navigation_creditScore,
                                    CreditScoreAvailabilityStatusFragmentNew::class
                                ).apply {
                                    label = getString(R.string.credit_score)
                                }.also { fragmentDestinationBuilder ->
                                    addDestination(fragmentDestinationBuilder.build())
                                }
                            }
                            is CreditScoreFragmentV2 -> {
                                FragmentNavigatorDestinationBuilder(
                                    provider.getNavigator(FragmentNavigator::class.java),
                                    R.id.navigation_creditScore,
                                    CreditScoreFragmentV2::class
                                ).apply {
                                    label = getString(R.string.credit_score)
                                }.also { fragmentDestinationBuilder ->
                                    addDestination(fragmentDestinationBuilder.build())
                                }
                            }
                        }
                        FragmentNavigatorDestinationBuilder(
                            provider.getNavigator(FragmentNavigator::class.java),
                            R.id.navigation_settings,
                            SettingsFragmentNew::class
                        ).apply {
                            label = getString(R.string.settings)
                        }.also { fragmentDestinationBuilder ->
                            addDestination(fragmentDestinationBuilder.build())
                        }
                        FragmentNavigatorDestinationBuilder(
                            provider.getNavigator(FragmentNavigator::class.java),
                            R.id.accountOverviewFragment,
                            AccountOverviewFragment2::class
                        ).apply {
                            label = getString(R.string.account_overview)
                        }.also { fragmentDestinationBuilder ->
                            addDestination(fragmentDestinationBuilder.build())
                        }
                    }.build()
            }

        // setGraph replaces any earlier graph. setupBottomNavigation then sets the tab listener
        // again, which replaces the old one rather than adding a second.
        navController.setGraph(navGraph)
        setupBottomNavigation(findCachedView(ViewIds.navView) as BottomNavigationView, navController)
    }

    private fun hideOffersBadge() {
        val navView = findCachedView(ViewIds.navView) as BottomNavigationView?
        val itemId = navView?.menu?.getItem(1)?.itemId
        val badge = itemId?.let {
            (findCachedView(ViewIds.navView) as BottomNavigationView).getOrCreateBadge(it)
        }
        badge?.isVisible = false
        badge?.clearNumber()
    }

    /**
     * Returning true marks the tapped item selected; an unknown id returns false and leaves the
     * selection unchanged. All four tabs share the same single-top, pop-to-home options.
     */
    private fun setupBottomNavigation(bottomNavigationView: BottomNavigationView, navController: NavController) {
        val options =
            NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.navigation_home, false)
                .build()

        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                // getCurrentFragment still reports the screen the tap came from. Flag false: stays
                // on home. Flag true with the overview on top: stays on home and clears the flag.
                // Flag true with another tab on top: navigateToOverview forwards back to the
                // overview.
                R.id.navigation_home -> {
                    trackTabEvent(getString(R.string.sub_sub_category_tab_bar_clicked_accounts))
                    navController.navigate(
                        R.id.navigation_home,
                        bundleOf(),
                        options
                    )
                    if (AppPreferences.getBoolean("IS_OVERVIEW_SCREEN_VISITED") &&
                        getCurrentFragment() is AccountOverviewFragment2
                    ) {
                        trackOverviewExited()
                        // Leaving the overview clears the flag, so the next home tap stays on
                        // home. The navigation above has already left it (only the fragment
                        // transaction is still pending), so this pops nothing below home.
                        navController.popBackStack(R.id.navigation_home, false)
                        clearOverviewVisited()
                    } else {
                        navigateToOverview(0, navController)
                    }
                    true
                }
                R.id.navigation_offer -> {
                    // Only tracks the exit and leaves the flag set. So going from the overview to
                    // offers and then tapping home opens the overview again.
                    exitOverviewIfVisited()
                    trackTabEvent(getString(R.string.sub_sub_category_tab_bar_clicked_offers))
                    // The badge is hidden before navigating, so opening offers clears the count.
                    hideOffersBadge()
                    navController.navigate(
                        R.id.navigation_offer,
                        bundleOf(),
                        options
                    )
                    true
                }
                R.id.navigation_creditScore -> {
                    exitOverviewIfVisited()
                    trackTabEvent(getString(R.string.sub_sub_category_tab_bar_clicked_credit_score))
                    navController.navigate(
                        R.id.navigation_creditScore,
                        createTinyCardFragment().arguments,
                        options
                    )
                    true
                }
                R.id.navigation_settings -> {
                    exitOverviewIfVisited()
                    trackTabEvent(getString(R.string.sub_sub_category_tab_bar_clicked_settings))
                    navController.navigate(
                        R.id.navigation_settings,
                        bundleOf(),
                        options
                    )
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Sends the exit event only; unlike onBackPressed, it does not clear the flag.
     */
    private fun exitOverviewIfVisited() {
        if (AppPreferences.getBoolean("IS_OVERVIEW_SCREEN_VISITED") &&
            getCurrentFragment() is AccountOverviewFragment2
        ) {
            trackOverviewExited()
        }
    }

    private fun trackTabEvent(action: String) {
        AnalyticsHelper.trackAction(
            baseContext,
            getString(R.string.sub_category_tab_bar),
            action,
            getString(R.string.empty)
        )
    }

    private fun trackOverviewExited() {
        MedalliaManager.trackScreen(
            "Account Overview Exited",
            CardUtils.getCurrentCard()
        )
    }

    /**
     * Adds the quick-view shortcut when true and removes the shortcuts when false; if the
     * ShortcutManager service is missing, nothing happens.
     */
    private fun updateQuickViewShortCut(shouldSetShortCut: Boolean) {
        if (shouldSetShortCut) {
            getSystemService(ShortcutManager::class.java)?.let {
                AppShortcuts.addQuickViewShortcut(it, this)
            }
        } else {
            getSystemService(ShortcutManager::class.java)?.let {
                AppShortcuts.removeShortcuts(it)
            }
        }
    }

    /**
     * Leaving the overview clears the flag, so the pop that follows lands on home and stays there.
     * From offers, credit score or settings with the flag still true, the pop reaches home and
     * navigateToOverview forwards to the overview again. Any other screen, home included, goes to
     * the default back handling.
     */
    override fun onBackPressed() {
        val navController = Navigation.findNavController(
            this,
            R.id.nav_host_fragment_activity_base_home_navigation_screen
        )

        if (getCurrentFragment() is AccountOverviewFragment2) {
            clearOverviewVisited()
            trackOverviewExited()
        }

        val fragment = getCurrentFragment()
        if (fragment !is AccountOverviewFragment2 &&
            fragment !is OffersFragmentNew &&
            fragment !is CreditScoreFragmentV2 &&
            fragment !is CreditScoreAvailabilityStatusFragmentNew &&
            fragment !is SettingsFragmentNew
        ) {
            super.onBackPressed()
        } else {
            // The pop result is not checked; afterwards, currentDestination decides whether the
            // overview forward runs.
            navController.popBackStack()
            if (navController.currentDestination != null &&
                navController.currentDestination!!.id == R.id.navigation_home
            ) {
                navigateToOverview(0, navController)
            }
        }
    }

    /**
     * Order matters here. The layout must exist before navigation setup, and homeToolbarHandler
     * must be set before the observers that use it are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
        setContentView(R.layout.activity_base_home_navigation_screen)
        setupNavigation()
        setupToolbarAndClicks()
        // The receivers report a boolean, which turns the quick-view shortcut on or off.
        getBaseViewModel().registerReceivers(intent) { it ->
            updateQuickViewShortCut(it)
        }
        // Deep-link events come back through the observers registered below, and those act only
        // once the activity is started (a tab) or resumed (an intent or a dialog).
        getDeepLinkViewModel().handleDeepLink(intent)
        observeBaseViewModel()
        observeDeepLinkData()
    }

    /**
     * Clearing the flag means a fresh instance starts on home. The shortcut refresh is requested
     * before super.onDestroy runs.
     */
    override fun onDestroy() {
        clearOverviewVisited()
        getBaseViewModel().refreshQuickViewShortcut {
            updateQuickViewShortCut(it)
        }
        super.onDestroy()
    }

    /**
     * L1 is the toolbar level reported to the base activity for this screen.
     */
    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.L1
    }

    /**
     * The class's simple name is used as the screen name.
     */
    override fun getScreenName(): String {
        return BaseHomeNavigationScreen::class.java.simpleName
    }

    /**
     * Empty title and subtitle; the toolbar text comes from the setter overrides below.
     */
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    /**
     * The color resource ids are turned into hex strings, and the two text ids into strings. The
     * subtitle line carries the hyphenated header of the current settings card.
     */
    override fun setupToolbarWithSignOut(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        signOutTitle: Int,
        backNavigation: Boolean
    ) {
        val appBar = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
        val toolbarBgColor = UiStyleHelper.getColorResourceHex(backgroundColor, this)
        val toolbarTitleText = getString(toolbarTitle)
        val toolbarSubTitle = getString(signOutTitle)
        val accountNumber = AppUtils.getCardHeaderTextWithHyphen(CardUtils.getCurrentCardForSetting())
        with(UiStyleHelper) { appBar.setTitleSubtitleToolbar(toolbarBgColor, toolbarTitleText, toolbarSubTitle, accountNumber) }
        val statusColor = UiStyleHelper.getColorResourceHex(statusBarColor, this)
        UiStyleHelper.applyStatusBar(this, statusColor, backNavigation)
    }

    /**
     * A null imageDrawable clears the icon image. Visibility follows backNavigation on its own.
     */
    override fun setToolbarIcon(
        backNavigation: Boolean,
        @DrawableRes imageDrawable: Int?
    ) {
        val icon = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
            .findViewById<AppCompatImageView>(ViewIds.ivBack)
        val drawable = imageDrawable?.let { getAppDrawable(application, it) }
        icon.setImageDrawable(drawable)
        icon.setVisibleWhen { backNavigation }
    }

    /**
     * Unlike setIconToolbarWithColors, the colors arrive as strings and are passed on unconverted.
     */
    override fun setIconToolbarWithStatusBar(
        backgroundColor: String,
        icon: Int,
        iconBackground: Int,
        statusBarColor: String,
        showBackButton: Boolean
    ) {
        val appBar = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
        with(UiStyleHelper) { appBar.setIconToolbar(backgroundColor, icon, iconBackground) }
        UiStyleHelper.applyStatusBar(this, statusBarColor, showBackButton)
    }

    override fun setTitleOnlyToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        backNavigation: Boolean
    ) {
        val appBar = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
        val toolbarBgColor = UiStyleHelper.getColorResourceHex(backgroundColor, this)
        val toolbarTitleText = getString(toolbarTitle)
        with(UiStyleHelper) { appBar.setTitleToolbar(toolbarBgColor, toolbarTitleText) }
        val statusColor = UiStyleHelper.getColorResourceHex(statusBarColor, this)
        UiStyleHelper.applyStatusBar(this, statusColor, backNavigation)
    }

    override fun setTitleWithFilterToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        toolbarOfferFilterIcon: Int,
        backNavigation: Boolean
    ) {
        val appBar = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
        val toolbarBgColor = UiStyleHelper.getColorResourceHex(backgroundColor, this)
        val toolbarTitleText = getString(toolbarTitle)
        val toolbarfilterIcon = getString(toolbarOfferFilterIcon)
        with(UiStyleHelper) { appBar.setTitleAndFilterToolbar(toolbarBgColor, toolbarTitleText, toolbarfilterIcon) }
        val statusColor = UiStyleHelper.getColorResourceHex(statusBarColor, this)
        UiStyleHelper.applyStatusBar(this, statusColor, backNavigation)
    }

    override fun setIconToolbarWithColors(
        background: Int,
        icon: Int,
        iconBackground: Int,
        statusBar: Int,
        showBackButton: Boolean
    ) {
        val appBar = findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)
        val backgroundColor = UiStyleHelper.getColorResourceHex(background, this)
        with(UiStyleHelper) { appBar.setIconToolbar(backgroundColor, icon, iconBackground) }
        val statusColor = UiStyleHelper.getColorResourceHex(statusBar, this)
        UiStyleHelper.applyStatusBar(this, statusColor, showBackButton)
    }

    /**
     * The graph is rebuilt first, so its start is home. Credit score is then pushed with the
     * bundle and no options, which gives a stack of home → credit score.
     */
    override fun onRestore(bundle: Bundle?) {
        val navController =
            Navigation.findNavController(
                this@BaseHomeNavigationScreen,
                R.id.nav_host_fragment_activity_base_home_navigation_screen
            )
        setupGraph(navController)
        navController.navigate(R.id.navigation_creditScore, bundle)
    }

    /**
     * Needs homeToolbarHandler to be set, so it can only be used after onCreate.
     */
    override fun setContainerId(containerId: Int) {
        homeToolbarHandler.setToolbarFor(baseContext, containerId)
    }

    /**
     * Goes through onBackPressed, so the overview flag and analytics rules apply here as well.
     */
    override fun onAccountAction() {
        onBackPressed()
    }

    /**
     * Calls made before onCreate sets the handler are skipped, not queued.
     */
    override fun showFragment(fragment: androidx.fragment.app.Fragment) {
        if (::homeToolbarHandler.isInitialized) {
            homeToolbarHandler.bindFragment(fragment)
        }
    }

    /**
     * setIntent is not called, so getIntent still returns the launch intent afterwards.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getDeepLinkViewModel().handleDeepLink(intent)
    }

    /**
     * The deep link is handled again from getIntent only when onCreate has not set isCreated.
     */
    override fun onResume() {
        super.onResume()
        val intent = getIntent()
        if (!isCreated) {
            getDeepLinkViewModel().handleDeepLink(intent)
        }
    }

    override fun getPresenter(): AccountActionListener {
        return this
    }

    /**
     * Uses the stored badgeCount, not a count supplied by the caller.
     */
    override fun setMessageBadge(
        backLabel: Int,
        messageText: Int,
        badgeTextColor: Int
    ) {
        (findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)).also {
            with(UiStyleHelper) {
                it.setMessageCentreIcon(
                    backLabel,
                    badgeCount,
                    messageText,
                    getColorResourceHex(badgeTextColor, this@BaseHomeNavigationScreen)
            )
            }
        }
    }

    override fun setMessageBadgeColor(
        background: Int,
        icon: Int,
        badgeTextColor: String
    ) {
        (findCachedView(ViewIds.appBarHome)!!.findViewById<Toolbar>(ViewIds.appToolbar)).also {
            with(UiStyleHelper) {
                it.setMessageCentreIcon(background, badgeCount, icon, badgeTextColor)
            }
        }
    }

    /**
     * Dismissal behaves like a back press, including the overview handling.
     */
    override fun onDismiss() {
        onBackPressed()
    }

    /**
     * A public way in for callers outside the activity lifecycle; events come back through the
     * deep-link observers.
     */
    fun handleIntent(intent: Intent) {
        getDeepLinkViewModel().handleDeepLink(intent)
    }

    /**
     * Results are forwarded only to AccountFragment; other fragments get nothing from here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val frag = getCurrentFragment()
        if (isNotNull(frag)) {
            (frag as? AccountFragment)?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * View cache keyed by id. It lives as long as the activity and is never cleared.
     */
    private val views = HashMap<Int, View>()
    /**
     * getOrPut is inline, so the `return null` leaves findCachedView without storing anything. A
     * missing view is looked up again on the next call, while a found view is cached permanently.
     */
    fun findCachedView(id: Int): View? =
        views.getOrPut(id) { findViewById(id) ?: return null }
}
