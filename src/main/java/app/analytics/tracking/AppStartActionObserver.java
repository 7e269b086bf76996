/*
 * Handles a finished app start action. It drops the action if its tracking session is gone,
 * signals the operator on the first start, and submits an app start event when BiometricUtils
 * allows it. It then unregisters and closes the action's reporter and releases the session. The
 * release comes last so the session is still held while the event reads its session and sequence
 * number.
 */
package app.analytics.tracking;

import actions.TrackingSession;
import agent.AgentCore;
import agent.AppConfig;
import agent.BiometricUtils;
import agent.Global;
import agent.Operator;
import agent.Reporter;
import app.analytics.AppStartAction;
import app.analytics.AppStartActionListener;
import util.AgentUtils;

public class AppStartActionObserver implements AppStartActionListener {

    private static final String tag = Global.tagPrefix + "AppStartActionObserverImpl";

    private final AppStartEventFactory segmentFactory = new AppStartEventFactory();

    @Override
    public void onAppStartAction(AppStartAction appStartAction) {
        TrackingSession session = appStartAction.getParentAction();
        if (session == null || session.isClosed()) {
            if (Global.debug) {
                AgentUtils.logDebug(tag, "Parent action is not available anymore, discard action '" + appStartAction.getName() + "'");
            }
            return;
        }

        // Runs only while settings say the app has not started yet; a null operator is skipped.
        if (AppConfig.getInstance().getSettings().started == false) {
            Operator operator = Operator.getInstance();
            if (operator != null)
                operator.onAppStart();
        }

        if (BiometricUtils.isEnabled()) {
            AppStartEvent event = segmentFactory.createEvent(appStartAction, session.getSession(), session.getSequenceNumber());
            AgentCore.submit(event);
        }

        Reporter reporter = appStartAction.getReporter();
        AgentCore.unregister(reporter);
        reporter.close();

        // now we can release session
        session.release();
    }
}
