/*
 * Passes each lifecycle action to StoreActionObserver first and only then releases its tracking
 * session, so event creation still sees a held session.
 */
package app.analytics.tracking;

import actions.TrackingSession;
import lifecycle.LifecycleEventType;
import lifecycleactions.LifecycleAction;

public class LifecycleActionObserver {

    private final StoreActionObserver storeObserver = new StoreActionObserver();


    public void onLifecycleAction(LifecycleAction<LifecycleEventType> lifecycleAction) {
        storeObserver.handleLifecycleAction(lifecycleAction);

        TrackingSession session = lifecycleAction.getParentAction();
        // Nothing is released when the session is missing or already closed.
        if (session == null || session.isClosed()) {

            return;
        }

        // now we can release session
        session.release();
    }

}
