package com.raldevan.mobile.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raldevan.mobile.phase2.base.LoadingListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raldevan.mobile.R;

import java.util.List;

/**
 * Helper class for {@link androidx.fragment.app.Fragment}.
 */
public class FragmentHelper {

    /**
     * Add fragment to back-stack.
     *
     * @param activity       instance of {@link AppCompatActivity}.
     * @param containerId    id to which fragment get added as view.
     * @param addFragment    fragment which get added as view.
     */
    public static void addFragmentToBackStack(AppCompatActivity activity, int containerId, Fragment addFragment) {
        // Catches the IllegalStateException that commit() throws once the activity's state is
        // saved. In that case the fragment is not added and only a stack trace is printed.
        try {
            if (ActivityUtils.isActivityAlive(activity)) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // The class's simple name serves as both the fragment tag and the back-stack entry
                // name, so popBackStackTo(activity, that name) pops back to this fragment and
                // removes it.
                transaction.add(containerId, addFragment, addFragment.getClass().getSimpleName());
                transaction.addToBackStack(addFragment.getClass().getSimpleName());
                // commit() only queues the transaction. The fragment is not attached, and
                // getBackStackCount() does not include the entry, until the transaction runs.
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add fragment to back-stack allowing state loss.
     *
     * @param activity       instance of {@link AppCompatActivity}.
     * @param containerId    id to which fragment get added as view.
     * @param addFragment    fragment which get added as view.
     */
    public static void addFragmentToBackStackAllowingStateLoss(AppCompatActivity activity, int containerId, Fragment addFragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(containerId, addFragment, addFragment.getClass().getSimpleName());
            transaction.addToBackStack(addFragment.getClass().getSimpleName());
            // Never throws for saved state. A transaction committed after the state is saved is
            // lost if the activity is later recreated from that state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Add fragment to back-stack allowing state loss, with fragment tag.
     *
     * @param activity       instance of {@link AppCompatActivity}.
     * @param containerId    id to which fragment get added as view.
     * @param addFragment    fragment which get added as view.
     * @param fragmentTag    fragment tag to be committed in back-stack
     */
    public static void addFragmentWithTagToBackStackAllowingStateLoss(AppCompatActivity activity,
                                                                      int containerId, Fragment addFragment,
                                                                      String fragmentTag) {
        if (ActivityUtils.isActivityAlive(activity)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The caller's tag names both the fragment and the back-stack entry. With a null tag
            // the entry is unnamed and cannot be reached with popBackStackTo.
            transaction.add(containerId, addFragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Add fragment to back-stack with fragment tagged.
     *
     * @param activity    instance of {@link AppCompatActivity}.
     * @param containerId id to which fragment get added as view.
     * @param addFragment fragment which get added as view.
     * @param fragmentTag fragment tag to be committed in back-stack
     */
    public static void addFragmentWithTagToBackStack(AppCompatActivity activity,
                                                     int containerId, Fragment addFragment,
                                                     String fragmentTag) {
        if (ActivityUtils.isActivityAlive(activity)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(containerId, addFragment, fragmentTag);
            transaction.addToBackStack(fragmentTag);
            // Throws IllegalStateException if the activity's state is already saved. The
            // AllowingStateLoss variant covers that case.
            transaction.commit();
        }
    }

    /**
     * Add fragment without adding it to back-stack.
     *
     * @param activity       instance of {@link AppCompatActivity}.
     * @param containerId    id to which fragment get added as view.
     * @param addFragment    fragment which get added as view.
     */
    public static void addFragmentAllowingStateLoss(AppCompatActivity activity, int containerId, Fragment addFragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(containerId, addFragment, addFragment.getClass().getSimpleName());
            // No back-stack entry is created, so the back button does not remove this fragment.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Add fragment to a container if not saved.
     *
     * @param activity       instance of the {@link AppCompatActivity}.
     * @param containerId    container id on which fragment is to be added.
     * @param addFragment    fragment which get added as view.
     */
    public static void addFragmentIfNotSaved(AppCompatActivity activity, int containerId, Fragment addFragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // Returning here avoids the IllegalStateException that commit() throws after the state
            // is saved. The fragment is then silently not added, not deferred.
            if (activity.getSupportFragmentManager().isStateSaved()) return;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(containerId, addFragment, addFragment.getClass().getSimpleName());
            transaction.commit();
        }
    }

    /**
     * Add fragment to a container with a tag if not saved.
     *
     * @param activity       instance of the {@link AppCompatActivity}.
     * @param containerId    container id on which fragment is to be added.
     * @param addFragment    fragment which get added as view.
     * @param fragmentTag    tag of the added fragment.
     */
    public static void addFragmentWithTagIfNotSaved(AppCompatActivity activity, int containerId, Fragment addFragment, String fragmentTag) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // Same saved-state guard as addFragmentIfNotSaved. The add is dropped rather than
            // queued for later.
            if (activity.getSupportFragmentManager().isStateSaved()) return;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(containerId, addFragment, fragmentTag);
            transaction.commit();
        }
    }

    /**
     * Add fragment to a container with slide in slide out animation.
     *
     * @param activity       instance of the {@link AppCompatActivity}.
     * @param containerId    container id on which fragment is to be added.
     * @param addFragment    fragment which get added as view.
     */
    public static void addFragmentWithSlideAnimation(AppCompatActivity activity, int containerId, Fragment addFragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            if (activity.getSupportFragmentManager().isStateSaved()) return;

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Animations only apply to operations added after this call
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            transaction.add(containerId, addFragment, addFragment.getClass().getSimpleName());
            transaction.commit();
        }
    }

    /**
     * Returns the back-stack entry count.
     *
     * @param activity instance of {@link AppCompatActivity}
     * @return back-stack count.
     */
    public static int getBackStackCount(AppCompatActivity activity) {
        // Counts executed entries only. Pops queued by popBackStack() still count until they run.
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Find fragment by its container id.
     *
     * @param activity    instance of {@link AppCompatActivity}
     * @param containerId id of container.
     * @return instance of found fragment.
     */
    public static Fragment findFragmentById2(AppCompatActivity activity, int containerId) {
        // Returns null when no fragment matches this container id.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Find fragment by its tag name.
     *
     * @param activity instance of {@link AppCompatActivity}
     * @param tag      tag name.
     * @return instance of found fragment.
     */
    public static Fragment findFragmentByTag2(AppCompatActivity activity, String tag) {
        // Returns null when no fragment has this tag. The add methods above default the tag to the
        // class's simple name, so two instances of one class share a tag.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Remove other fragments.
     *
     * @param activity       instance of {@link AppCompatActivity}
     * @param toBeRetained   Fragment to be retained in the activity backstacks.
     */
    public static void removeOtherFragments(AppCompatActivity activity, Fragment toBeRetained) {
        // Only null is checked here, not isActivityAlive as in the add methods.
        if (activity != null) {
            List<Fragment> activeFragments = activity.getSupportFragmentManager().getFragments();
            if (!activeFragments.isEmpty()) {
                for (Fragment activeFragment : activeFragments) {
                    // Every fragment except the retained one (compared by identity) is removed.
                    // Each removal also pops one back-stack entry, whether or not that fragment
                    // was added with one.
                    if (activeFragment != toBeRetained) {
                        // commitNow() removes the fragment synchronously, before the pop below.
                        // This transaction has no addToBackStack, so the removal itself adds no
                        // entry.
                        activity.getSupportFragmentManager().beginTransaction().remove(activeFragment).commitNow();
                        activity.getSupportFragmentManager().popBackStackImmediate(); // Note that this is an immediate call: it performs the popping synchronously.
                    }
                }
            }
        }
    }

    /**
     * Removes every fragment but the first one the activity added, the screen it starts with, as
     * {@link #removeOtherFragments(AppCompatActivity, Fragment)} does.
     */
    public static void removeOtherFragments(AppCompatActivity activity) {
        if (activity != null) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            removeOtherFragments(activity, fragments.isEmpty() ? null : fragments.get(0));
        }
    }

    /**
     * The count is read once up front. popBackStack() is asynchronous, so every entry is still
     * present while the pops are being queued.
     */
    public static void popAllBackStack(AppCompatActivity activity) {
        popBackStackCount(activity, getBackStackCount(activity));
    }

    /**
     * Pop one fragment from back-stack.
     *
     * @param activity instance of {@link AppCompatActivity}
     */
    public static void popBackStackIfNotSaved(AppCompatActivity activity) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // popBackStack() throws IllegalStateException after the state is saved, so the pop is
            // skipped instead.
            if (activity.getSupportFragmentManager().isStateSaved()) return;

            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pop the given number of entries from back-stack.
     *
     * @param activity instance of {@link AppCompatActivity}
     * @param count    number of entries to pop.
     */
    public static void popBackStackCount(AppCompatActivity activity, int count) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Each call queues one pop, and a count of zero or less pops nothing. There is no
        // saved-state check, and popBackStack() throws IllegalStateException once the state is
        // saved.
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }

    /**
     * Pop one fragment from back-stack.
     *
     * @param activity instance of {@link AppCompatActivity}
     */
    public static void popBackStackImmediateIfNotSaved(AppCompatActivity activity) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // popBackStackImmediate() pops synchronously and throws IllegalStateException after
            // the state is saved, so the pop is skipped instead.
            if (activity.getSupportFragmentManager().isStateSaved()) return;

            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Pops back stack to given tag, inclusive.
     *
     * @param activity instance of {@link AppCompatActivity}
     */
    public static void popBackStackTo(AppCompatActivity activity, String tag) {
        // POP_BACK_STACK_INCLUSIVE pops the named entry as well as every entry above it. If no
        // entry has that name, nothing is popped.
        activity.getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Remove fragment from containers view.
     *
     * @param activity instance of {@link AppCompatActivity}
     */
    public static void removeFragment(AppCompatActivity activity, Fragment removeFragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            // Throws IllegalStateException if called after the state is saved. Removing a fragment
            // does not pop the back-stack entry that added it.
            activity.getSupportFragmentManager().beginTransaction().remove(removeFragment).commit();
        }
    }

    /**
     * Remove fragment and pop back stack if needed.
     *
     * @param activity       instance of {@link AppCompatActivity}.
     * @param removeFragment fragment which get removed.
     * @param popBackStack   true to pop back stack, false to not pop back stack.
     */
    public static void removeFragmentAndPop(AppCompatActivity activity, Fragment removeFragment, boolean popBackStack) {
        if (ActivityUtils.isActivityAlive(activity)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The removal and the pop are both queued, and they run in this order.
            fragmentManager.beginTransaction().remove(removeFragment).commit();
            if (popBackStack) {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * Pop one fragment from back-stack.
     *
     * @param activity instance of {@link AppCompatActivity}
     */
    public static void popBackStackImmediate2(AppCompatActivity activity) {
        // No liveness or saved-state check here, unlike popBackStackImmediateIfNotSaved. With an
        // empty back stack nothing is popped.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Replace any fragment using activity.
     *
     * @param activity    instance of {@link AppCompatActivity}
     * @param containerId replacable container.
     * @param newFragment new fragment to be replaced.
     */
    public static void replaceFragment(AppCompatActivity activity, int containerId, Fragment newFragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(containerId, newFragment, newFragment.getClass().getSimpleName());
        // The entry is unnamed, so popBackStackTo cannot reach it. A back press reverses the
        // replace and restores the container's previous fragments.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replace any fragment using activity. With fragment tag
     *
     * @param activity    instance of {@link AppCompatActivity}
     * @param containerId replacable container.
     * @param newFragment new fragment to be replaced.
     */
    public static void replaceFragmentWithTag(AppCompatActivity activity, int containerId, Fragment newFragment, String fragmentTag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // No back-stack entry is created. The replaced fragments are removed for good, and a back
        // press does not restore them.
        transaction.replace(containerId, newFragment, fragmentTag);
        transaction.commit();
    }

    // ---- The transactions above, under the names other screens call them by.

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragmentById(AppCompatActivity activity, int containerId) {
        return (T) findFragmentById2(activity, containerId);
    }

    public static Fragment findFragment(AppCompatActivity activity, int containerId) {
        return findFragmentById2(activity, containerId);
    }

    public static Fragment getCurrentFragment(AppCompatActivity activity, int containerId) {
        return findFragmentById2(activity, containerId);
    }

    public static Fragment findFragmentByTag(AppCompatActivity activity, String tag) {
        return findFragmentByTag2(activity, tag);
    }

    /**
     * The name of the back stack entry with this name, or null when the back stack has none.
     */
    public static String findBackStackEntry(AppCompatActivity activity, String name) {
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            String entryName = fm.getBackStackEntryAt(i).getName();
            if (entryName != null && entryName.equals(name)) {
                return entryName;
            }
        }
        return null;
    }

    /**
     * The index of the top back stack entry (-1 when the back stack is empty).
     */
    public static int getLastBackStackIndex(AppCompatActivity activity) {
        return getBackStackCount(activity) - 1;
    }

    public static void clearBackStack(AppCompatActivity activity, int count) {
        popBackStackCount(activity, count);
    }

    public static void addFragment(AppCompatActivity activity, int containerId, Fragment fragment, String tag) {
        addFragmentWithTagToBackStack(activity, containerId, fragment, tag);
    }

    public static void showFragment(AppCompatActivity activity, int containerId, Fragment fragment, String tag) {
        addFragmentWithTagToBackStack(activity, containerId, fragment, tag);
    }

    public static void showFragmentIfNotExist(AppCompatActivity activity, int containerId, Fragment fragment) {
        addFragmentIfNotSaved(activity, containerId, fragment);
    }

    public static void showFragmentWithBackstack(AppCompatActivity activity, int containerId, Fragment fragment) {
        addFragmentToBackStack(activity, containerId, fragment);
    }

    /**
     * Shows the first fragment of a screen, replacing whatever the container holds.
     */
    public static void setInitialFragment(AppCompatActivity activity, int containerId, Fragment fragment) {
        replaceFragment(activity, containerId, fragment);
    }

    public static void popBackStackImmediate(AppCompatActivity activity) {
        popBackStackImmediate2(activity);
    }

    public static void popFragment(AppCompatActivity activity) {
        popBackStackIfNotSaved(activity);
    }

    /**
     * Shows the host's loading overlay.
     */
    public static void showProgress(AppCompatActivity activity) {
        if (activity instanceof LoadingListener) {
            ((LoadingListener) activity).showLoading();
        }
    }
}
