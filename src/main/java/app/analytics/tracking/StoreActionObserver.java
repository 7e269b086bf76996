/*
 * Turns a lifecycle action into a submitted DisplayEvent when BiometricUtils allows it, then
 * unregisters and closes the action's reporter; it leaves releasing the session to its caller.
 */
package app.analytics.tracking;

import actions.TrackingSession;
import agent.AgentCore;
import agent.BiometricUtils;
import agent.Global;
import agent.Reporter;
import lifecycle.LifecycleEventType;
import lifecycleactions.LifecycleAction;
import util.AgentUtils;

public class StoreActionObserver {

    private static final String tag = Global.tagPrefix + "StoreActionObserver";

    public void handleLifecycleAction(LifecycleAction<LifecycleEventType> lifecycleAction) {
        TrackingSession session = lifecycleAction.getParentAction();
        // A missing or closed session drops the action before its reporter is touched, so that
        // reporter stays registered.
        if (session == null || session.isClosed()) {
            if (Global.debug) {
                AgentUtils.logDebug(tag, "Parent action is not available anymore, discard lifecycle action '" + lifecycleAction.getName() + "'");
            }
            return;
        }

        if (BiometricUtils.isEnabled()) {
            // A new factory is made on each call; the factory keeps no state.
            DisplayEvent event = new DisplayEventFactory().createEvent(lifecycleAction, session.getSession(), session.getSequenceNumber());
            AgentCore.submit(event);
        }

        Reporter reporter = lifecycleAction.getReporter();
        AgentCore.unregister(reporter);

        reporter.close();
    }

}
