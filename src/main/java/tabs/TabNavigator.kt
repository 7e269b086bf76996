/*
 * Keeps one back stack of fragment tags per tab and drives a FragmentManager so that one fragment
 * at a time is shown in a single container. Most navigation calls build one transaction. Each such
 * call hides or clears what is on screen, pushes or pops tags, adds or re-attaches the new top,
 * and commits. It then records currentFragment and tells the FragmentStackListener. Fragments are
 * looked up by tag through weak references first and the FragmentManager second. replaceFragment
 * must run before other calls, since it creates the per-tab stacks and the first accounts
 * fragment, while the FragmentHost supplies the tab count and each empty tab's root fragment.
 */
package tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import analytics.MedalliaManager
import app.logging.DebugLogger
import com.raldevan.mobile.phase2.account.fragment.AccountOverviewFragment
import com.raldevan.mobile.phase2.account.fragment.AccountsFragment
import com.raldevan.mobile.utils.CardUtils
import navigation.FragmentHost
import navigation.FragmentNavigator
import navigation.FragmentStackListener
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Every fragment is placed in the view with containerId, so at most one tab's top fragment is
 * visible there.
 */
class TabNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator {

    /**
     * Indexed by tab; the top tag is that tab's visible fragment. Empty until replaceFragment adds
     * one stack per tab, so indexing it with currentTab before then throws.
     */
    private val tabStacks: MutableList<Stack<String>> = mutableListOf()
    /**
     * Weak so this map does not keep removed fragments alive; a cleared entry is dropped the next
     * time findFragment reads it.
     */
    private val fragmentRefs: MutableMap<String, WeakReference<Fragment>> = mutableMapOf()
    private var transactionListener: FragmentStackListener? = null
    private var rootFragmentListener: FragmentHost? = null
    /**
     * Tab 0 keeps its root entry when popped and its fragments are only detached when left, while
     * other tabs are emptied on pop or when left. Several methods return early on -1.
     */
    private var currentTab: Int = 0
    /**
     * Never reset, so tags stay distinct even across replaceFragment calls.
     */
    private var fragmentCounter: Int = 0
    private var currentFragment: Fragment? = null

    /**
     * Sends a screen event with the selected card when the fragment on screen is the account
     * overview; popStackTo calls this before its own checks, so it fires even when nothing is
     * popped.
     */
    private fun notifyAccountOverviewExited() {
        if (getCurrentFragment() is AccountOverviewFragment) {
            MedalliaManager.trackScreen(
                "Account Overview Exited",
                CardUtils.getSelectedCard()
            )
        }
    }

    /**
     * Pops tags until one still resolves to a fragment and pushes that tag back. For example, [A1,
     * B2] with B2 gone ends as [A1] with A1 shown. If none resolve, the stack is empty and the
     * host's root fragment for the tab is added under a new tag.
     */
    private fun showTopFragment(transaction: FragmentTransaction, isTopResumed: Boolean): Fragment {
        val tabStack = tabStacks[currentTab]
        var fragment: Fragment? = null
        var tag: String? = null
        while (fragment == null && tabStack.isNotEmpty()) {
            tag = tabStack.pop()
            fragment = findFragment(tag)
        }
        if (fragment == null) {
            fragment = rootFragmentListener?.getFragmentAt(currentTab)
                ?: throw IllegalStateException("Invalid Tab Index")
            tag = generateFragmentTag(fragment)
            tabStack.push(tag)
            addFragment(transaction, containerId, fragment, tag)
        } else {
            tabStack.push(tag)
            // Every caller passes true, so a stored fragment is re-attached, undoing the detach
            // done by detachOrHideCurrent when it was left.
            if (isTopResumed) {
                transaction.attach(fragment)
            } else {
                transaction.show(fragment)
            }
        }
        return fragment
    }

    private fun addFragment(
        transaction: FragmentTransaction,
        containerId: Int,
        fragment: Fragment,
        tag: String
    ) {
        fragmentRefs[tag] = WeakReference(fragment)
        transaction.add(containerId, fragment, tag)
    }

    private fun clearFragmentManager() {
        // Works from a copy of the manager's list and removes every fragment it holds, tracked by
        // tabStacks or not; no transaction is made when there are none.
        val fragmentList = fragmentManager.fragments.toMutableList()
        if (fragmentList.isNotEmpty()) {
            val transaction = fragmentManager.beginTransaction()
            for (i in fragmentList) {
                removeFragment(transaction, i)
            }
            commitTransaction(transaction, false)
        }
    }

    private fun popBackStack() {
        if (currentTab == -1) {
            return
        }
        val tabStack = tabStacks[currentTab]

        // Tab 0 pops down to its root; other tabs pop everything. Tab 0 with 3 entries gives 2,
        // tab 2 with 3 entries gives 3.
        var popCount = if (isNotRootTab()) {
            tabStacks[currentTab].size
        } else {
            tabStacks[currentTab].size - 1
        }
        // Reached when tab 0 holds only its root, or another tab is already empty; only the tab 0
        // case tells the listener the stack is empty.
        if (popCount <= 0) {
            if (currentTab == 0) {
                transactionListener?.stackEmpty()
            }
            return
        }
        val transaction = fragmentManager.beginTransaction()
        while (popCount > 0) {
            val fragment = findFragment(tabStack.pop())
            if (fragment != null) {
                removeFragment(transaction, fragment)
            }
            popCount -= 1
        }
        // A non-root tab that has been emptied hands control back to tab 0, whose top fragment is
        // then re-attached below.
        if (tabStack.size == 0) {
            currentTab = 0
            notifyTabSelected(currentTab)
        }
        val root = showTopFragment(transaction, true)
        commitTransaction(transaction, false)
        currentFragment = root
        transactionListener?.fragmentAdded(root, isRootOfTab())
    }

    /**
     * Same pop count as popBackStack, but the removals go into the caller's transaction and
     * nothing is shown; used when leaving the current tab.
     */
    private fun removeStackFragments(transaction: FragmentTransaction) {
        if (currentTab == -1) {
            return
        }
        val tabStack = tabStacks[currentTab]
        var popCount = if (isNotRootTab()) {
            tabStacks[currentTab].size
        } else {
            tabStacks[currentTab].size - 1
        }
        while (popCount > 0) {

            val fragment = findFragment(tabStack.pop())
            if (fragment != null) {
                removeFragment(transaction, fragment)
            }
            popCount -= 1
        }
    }

    private fun commitTransaction(
        transaction: FragmentTransaction,
        allowStateLoss: Boolean
    ) {
        // Every caller here passes false, so commit() is used, which the fragment library rejects
        // once the host's state has been saved.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /**
     * Pushes a new accounts fragment onto the current tab's stack, which replaceFragment has just
     * emptied. The listener receives it through fragmentRemoved, the same callback navigateToTab
     * and switchTab use.
     */
    private fun fillStackWithAccountFragment(bundle: Bundle) {
        val fragment = AccountsFragment.newInstance(bundle)
        val tag = generateFragmentTag(fragment)
        tabStacks[currentTab].push(tag)
        val transaction = fragmentManager.beginTransaction()
        addFragment(transaction, containerId, fragment, tag)
        commitTransaction(transaction, false)
        currentFragment = fragment
        transactionListener?.fragmentRemoved(fragment, isRootOfTab())
    }

    private fun generateFragmentTag(fragment: Fragment): String {
        // Prefix increment, so the first tag ends in 1, for example a class name followed by 1,
        // then 2.
        return fragment.javaClass.name + ++fragmentCounter
    }

    private fun isNotRootTab(): Boolean {
        return currentTab != 0
    }

    /**
     * When the weak reference has been cleared, the stale entry is dropped and the manager is
     * searched by tag instead.
     */
    private fun findFragment(tag: String?): Fragment? {
        val fragmentRef = fragmentRefs[tag]
        if (fragmentRef != null) {
            var fragment: Fragment?
            fragment = fragmentRef.get()
            if (fragment != null) {
                return fragment
            } else {
                fragmentRefs.remove(tag)
            }
        }
        return fragmentManager.findFragmentByTag(tag)
    }

    /**
     * Leaves the current tab like navigateToTab, then pushes the given fragment on top of whatever
     * the target tab already holds instead of showing its old top.
     */
    private fun switchTab(fragment: Fragment, tabIndex: Int) {
        val transaction = fragmentManager.beginTransaction()
        if (currentTab == 0) {
            detachOrHideCurrent(transaction, true)
        } else {
            removeStackFragments(transaction)
        }
        currentTab = tabIndex
        notifyTabSelected(currentTab)
        val tabStack = tabStacks[currentTab]
        val tag: String = generateFragmentTag(fragment)
        tabStack.push(tag)
        addFragment(transaction, containerId, fragment, tag)
        commitTransaction(transaction, false)
        currentFragment = fragment
        transactionListener?.fragmentRemoved(fragment, isRootOfTab())
    }

    private fun pushFragmentOnCurrentTab(fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        detachOrHideCurrent(transaction, true)
        val tabStack = tabStacks[currentTab]
        val tag: String = generateFragmentTag(fragment)
        tabStack.push(tag)
        addFragment(transaction, containerId, fragment, tag)
        commitTransaction(transaction, false)
        currentFragment = fragment
        transactionListener?.fragmentAdded(fragment, isRootOfTab())
    }

    private fun isRootOfTab(): Boolean {
        // getOrNull makes an out-of-range tab such as -1 count as not at root; true only when
        // exactly one entry remains.
        val stack = tabStacks.getOrNull(currentTab)
        return stack != null && stack.size == 1
    }

    private fun notifyTabSelected(newTab: Int) {
        transactionListener?.switchTab(newTab)
    }

    private fun popStackTo(
        index: Int
    ) {
        notifyAccountOverviewExited()
        if (index < 1) {
            return
        }
        if (currentTab == -1) {
            return
        }
        val tabStack = tabStacks[currentTab]

        // Counts the poppable entries. For tab 0 with 4 entries, index 1 pops one and shows the
        // third. For index 3 or more, the count of 3 is reached, and the whole stack is popped
        // through popBackStack.
        val stackSize = if (isNotRootTab()) {
            tabStacks[currentTab].size
        } else {
            tabStacks[currentTab].size - 1
        }
        if (index >= stackSize) {
            popBackStack()
            return
        }
        val transaction = fragmentManager.beginTransaction()
        for (i in 0 until index) {
            val fragment = findFragment(tabStack.pop())
            if (fragment != null) {
                removeFragment(transaction, fragment)
            }
        }
        val newTop = showTopFragment(transaction, true)
        commitTransaction(transaction, false)
        currentFragment = newTop
        transactionListener?.fragmentAdded(newTop, isRootOfTab())
    }

    /**
     * Does nothing when no fragment has been shown yet; a detached fragment stays in the manager
     * and can be re-attached by showTopFragment.
     */
    private fun detachOrHideCurrent(transaction: FragmentTransaction, detach: Boolean) {
        currentFragment?.let {
            if (detach) {
                transaction.detach(it)
            } else {
                transaction.hide(it)
            }
        }
    }

    private fun removeFragment(
        transaction: FragmentTransaction, fragment: Fragment
    ) {
        // Only the weak reference is dropped here; the tag itself is popped from tabStacks by the
        // callers.
        val tag = fragment.tag
        if (tag != null) {
            fragmentRefs.remove(tag)
        }
        transaction.remove(fragment)
    }

    override fun setFragmentHost(rootFragmentListener: FragmentHost) {
        this.rootFragmentListener = rootFragmentListener
    }

    override fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    override fun popBackStackTo(tabIndex: Int) {
        // Acts only when tab 0 is both requested and current. It asks to pop all but the root;
        // with one entry the index is 0 and popStackTo returns early.
        if (tabIndex == currentTab && tabIndex == 0) {
            popStackTo(tabStacks[tabIndex].size - 1)
        }
    }

    override fun addFragment(fragment: Fragment) {
        // A currentTab of -1 means no tab is selected, so nothing is pushed.
        if (fragment == null || currentTab == -1) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        detachOrHideCurrent(transaction, true)
        val tag: String = generateFragmentTag(fragment)
        tabStacks[currentTab].push(tag)
        addFragment(transaction, containerId, fragment, tag)
        commitTransaction(transaction, false)
        currentFragment = fragment
        transactionListener?.fragmentAdded(fragment, isRootOfTab())
    }

    /**
     * Rebuilds every tab's stack and clears the manager before showing the accounts fragment on
     * tabIndex, so all previous navigation history is lost.
     */
    override fun replaceFragment(tabIndex: Int, bundle: Bundle) {
        tabStacks.clear()
        // Falls back to 4 tabs when no host is set.
        val tabCount = rootFragmentListener?.getFragmentCount() ?: 4
        repeat(tabCount) {
            tabStacks.add(Stack())
        }
        clearFragmentManager()
        currentTab = tabIndex
        notifyTabSelected(currentTab)
        bundle?.let {
            fillStackWithAccountFragment(bundle)
        } ?: run {
            fillStackWithAccountFragment(Bundle())
        }
    }

    override fun addFragmentForResult(fragment: Fragment, tabIndex: Int) {
        // Indices past the last tab or equal to -1 are ignored.
        if (tabIndex >= tabStacks.size || tabIndex == -1) {
            return
        }
        if (currentTab == tabIndex) {
            pushFragmentOnCurrentTab(fragment)
        } else {
            switchTab(fragment, tabIndex)
        }
    }

    override fun removeFragment(fragment: Fragment) {
        if (fragment == null || currentTab == -1) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        // The new fragment replaces the container's contents and its tag takes the old top's
        // place. For example, [A1, B2] becomes [A1, C3]. The new tag is not stored in
        // fragmentRefs, so findFragment resolves it through the manager.
        val tag = generateFragmentTag(fragment)
        transaction.replace(containerId, fragment, tag)
        commitTransaction(transaction, false)
        val stack = tabStacks[currentTab]
        if (stack.isNotEmpty()) {
            val oldTag = stack.pop()
            fragmentRefs.remove(oldTag)
        }
        stack.push(tag)
        currentFragment = fragment
        transactionListener?.fragmentAdded(fragment, isRootOfTab())
    }

    override fun setStackListener(transactionListener: FragmentStackListener) {
        this.transactionListener = transactionListener
    }

    override fun navigateToTab(tabIndex: Int) {
        // Ignores out-of-range tabs, -1, and the tab already shown.
        if (tabIndex >= tabStacks.size || currentTab == tabIndex || tabIndex == -1) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        if (currentTab == 0) {
            detachOrHideCurrent(transaction, true)
        } else {
            removeStackFragments(transaction)
        }
        currentTab = tabIndex
        notifyTabSelected(currentTab)
        // An IllegalStateException here, for example from showTopFragment when no root fragment is
        // available, is only logged. By then currentTab and the listener already point at the new
        // tab.
        try {
            val root = showTopFragment(transaction, true)
            commitTransaction(transaction, false)
            currentFragment = root
            transactionListener?.fragmentRemoved(root, isRootOfTab())
        } catch (e: IllegalStateException) {
            DebugLogger.logDebug("ParentPresenter", e.message)
        }
    }

    override fun onBackPressed() {
        // Pops one entry. A single-entry non-root tab is emptied and control returns to tab 0,
        // while tab 0 at its root reports stackEmpty.
        popStackTo(1)

    }

    companion object
}
