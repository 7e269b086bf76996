/*
 * Tracks swipeable layouts by string key and remembers each key's last drag state, so a layout
 * registered again under a key comes back open or closed as before. register binds a layout to a
 * key and installs a listener that records each state change. When active is true, a change that
 * leaves more than one key in state 2 or 3 resets every other key to 0 and closes every other
 * layout with animation. closeOthers holds lock for that whole pass.
 */
package com.raldevan.mobile.views;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class maintains a list of {@link SwipeActionLayout} and their current drag state
 * for handling close/open.
 */
public class SwipeActionManager {

    private Map<String, Integer> stateByKey = Collections.synchronizedMap(new HashMap<>());
    private Map<String, SwipeActionLayout> layoutByKey = Collections.synchronizedMap(new HashMap<>());
    private Set<String> lockedKeys = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean active = false;

    private final Object lock = new Object();

    /**
     * Registers {@link SwipeActionLayout} to our {@link SwipeActionManager}
     *
     * @param layout SwipeActionLayout
     * @param key    key identifying the layout
     */
    public void register(SwipeActionLayout layout, String key) {
        if (layout.shouldRequestLayout()) {
            layout.requestLayout();
        }

        // Drops the earlier key that pointed at this same layout instance, so a reused layout is
        // listed only under its newest key.
        layoutByKey.values().remove(layout);
        layoutByKey.put(key, layout);

        layout.abortDrag();

        layout.setDragStateChangeListener(newState -> onDragStateChanged(key, layout, newState));

        // The first registration of a key starts it at state 0, closed without animation.
        if (!stateByKey.containsKey(key)) {
            stateByKey.put(key, 0);
            layout.close(false);
        } else {
            int state = stateByKey.get(key);
            // states 2 and 3 keep the layout open, all others close it
            if (state == 0 || state == 1 || state == 4) {
                layout.close(false);
            } else {
                layout.open(false);
            }
        }

        layout.setLockDrag(lockedKeys.contains(key));
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private void onDragStateChanged(String key, SwipeActionLayout layout, int newState) {
        stateByKey.put(key, newState);

        if (active) {
            closeOthers(key, layout);
        }
    }

    private void closeOthers(String key, SwipeActionLayout layout) {
        synchronized (lock) {

            // Example: key A is at 2 and key B just became 3, so the count is 2. A is then set to
            // 0 and its layout is closed. A single open key triggers nothing.
            int activeItems = countActiveStates();

            if (activeItems > 1) {

                for (Map.Entry<String, Integer> elem : stateByKey.entrySet()) {
                    if (!elem.getKey().equals(key)) {
                        elem.setValue(0);
                    }
                }

                for (SwipeActionLayout item : layoutByKey.values()) {
                    if (item != layout) {
                        item.close(true);
                    }
                }
            }
        }
    }

    private int countActiveStates() {
        int count = 0;
        for (int state : stateByKey.values()) {
            if (state == 2 || state == 3) {
                count++;
            }
        }
        return count;
    }
}
