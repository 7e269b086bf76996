/*
 * Builds a DisplayEvent from a lifecycle action, reading its segment map and its start and end
 * segments under the action's lock and rebasing each timestamp. The start segment is measured from
 * the session start, while the lifecycle and end segments are measured from the action's start.
 * For example, a start at 10000 in a session begun at 9000 gives 1000, and an ON_RESUME at 10350
 * gives 350.
 */
package app.analytics.tracking;

import actions.NameFormatter;
import agent.Global;
import agent.ShapeContent;
import formatting.DefaultNameFormatter;
import lifecycle.LifecycleEventType;
import lifecycleactions.LifecycleAction;
import sessions.SessionInfo;
import timing.DeviceInfo2;
import util.AgentUtils;

import java.util.Map;

public class DisplayEventFactory {

    private static final String tag = Global.tagPrefix + "DisplaySegmentFactory";

    /**
     * Null in gives null out, so missing lifecycle steps become null segments.
     */
    private static DeviceInfo2 shiftSegment(long ts, DeviceInfo2 segment) {
        if (segment == null)
            return null;
        long t = segment.getTimestamp() - ts;
        return new DeviceInfo2(t, segment.getSequenceNumber());
    }

    public DisplayEvent createEvent(LifecycleAction<LifecycleEventType> lifecycleAction, SessionInfo session, int sequenceNo) {

        // Locks the action while reading it; this only keeps out other code that synchronizes on
        // the same action object.
        synchronized (lifecycleAction) {

            if (Global.debug) {
                AgentUtils.logDebug(tag, "captured lifecycle action: " + lifecycleAction);
            }
            Map<LifecycleEventType, DeviceInfo2> segments = lifecycleAction.getSegments();

            long sessionStartTs = session.getStartTime();
            long parentActionTs = lifecycleAction.getStartSegment().getTimestamp();

            DeviceInfo2 primarySegment = shiftSegment(sessionStartTs, lifecycleAction.getStartSegment());

            NameFormatter nameFormat = new DefaultNameFormatter();

            DisplayEvent event = new DisplayEvent.DisplayEventBuilder()
                    .setActionName(nameFormat.format(lifecycleAction.getName()))
                    .setSession(session)
                    .setSequence(sequenceNo)
                    .setStartTime(lifecycleAction.getParentAction() != null ? lifecycleAction.getParentAction().getStartTime() : 0)
                    .setType(segments.containsKey(LifecycleEventType.ON_CREATE) ? ShapeContent.DISPLAY : ShapeContent.REDISPLAY)
                    .setTimingSegment(primarySegment)
                    .setFirstSegment(shiftSegment(parentActionTs, segments.get(LifecycleEventType.ON_CREATE)))
                    .setSecondSegment(shiftSegment(parentActionTs, segments.get(LifecycleEventType.ON_START)))
                    .setThirdSegment(shiftSegment(parentActionTs, segments.get(LifecycleEventType.ON_RESUME)))
                    .setFourthSegment(shiftSegment(parentActionTs, lifecycleAction.getEndSegment()))
                    .build();

            return event;
        }
    }
}
