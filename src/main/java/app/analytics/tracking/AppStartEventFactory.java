/*
 * Turns a captured app start action into an AppStartEvent, rebasing its timing so the values are
 * offsets rather than absolute timestamps.
 */
package app.analytics.tracking;

import agent.Global;
import agent.ShapeContent;
import app.analytics.AppStartAction;
import formatting.DefaultNameFormatter;
import sessions.SessionInfo;
import timing.DeviceInfo2;
import util.AgentUtils;

public class AppStartEventFactory {

    private static final String tag = Global.tagPrefix + "AppStartSegmentFactory";

    /**
     * Returns null for a null segment; otherwise returns a new segment with the same sequence
     * number and its timestamp minus ts, e.g. 5200 with ts 5000 gives 200.
     */
    private DeviceInfo2 shiftSegment(long ts, DeviceInfo2 segment) {
        if (segment == null)
            return null;
        long t = segment.getTimestamp() - ts;
        return new DeviceInfo2(t, segment.getSequenceNumber());
    }

    public AppStartEvent createEvent(AppStartAction appStartAction, SessionInfo session, int sequenceNo) {

        if (Global.debug) {
            AgentUtils.logDebug(tag, "captured AppStart action: " + appStartAction);
        }


        long sessionStartTs = session.getStartTime();
        long appStartActionTs = appStartAction.getAppStartSegment().getTimestamp();

        // Two bases are used: the app start segment is measured from the session start, and the
        // process segment from the app start segment itself.
        DeviceInfo2 appStartSegment = shiftSegment(sessionStartTs, appStartAction.getAppStartSegment());
        DeviceInfo2 processSegment = shiftSegment(appStartActionTs, appStartAction.getProcessSegment());
        // A null name stays null, which AppStartQueryBuilder reads as a reason to leave out the
        // name parameter.
        String actionName = appStartAction.getName() != null ? new DefaultNameFormatter().format(appStartAction.getName()) : null;

        AppStartEvent event = new AppStartEvent.AppStartEventBuilder()
                .setActionName(actionName)
                .setSession(session)
                .setSequence(sequenceNo)
                .setStartTime(appStartAction.getParentAction() != null ? appStartAction.getParentAction().getStartTime() : 0)
                .setType(ShapeContent.APP_START)
                .setPrimarySegment(appStartSegment)
                .setSecondarySegment(processSegment)
                .build();

        return event;
    }
}
