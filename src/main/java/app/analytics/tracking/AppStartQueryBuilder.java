/*
 * Builds the query string for an AppStartEvent as key=value pairs joined by ampersands: event
 * type, the name when present, thread, action and parent action ids, and the two timing segments.
 */
package app.analytics.tracking;

import timing.DeviceInfo2;
import util.AgentUtils;

public class AppStartQueryBuilder {
    public StringBuilder buildQuery(AppStartEvent event) {
        DeviceInfo2 primary = event.getPrimarySegment();
        DeviceInfo2 secondary = event.getSecondarySegment();
        StringBuilder out = new StringBuilder();

        out.append("et").append("=").append(event.getEventType().getId());

        // the name is only sent when the action had one
        if (event.getActionName() != null) {
            out.append("&").append("na").append("=").append(AgentUtils.encode(event.getActionName()));
        }

        // This is the id of the thread calling buildQuery, not of the thread that captured the app
        // start.
        out.append("&").append("it").append("=").append(Thread.currentThread().getId());

        out.append("&").append("ca").append("=").append(event.getActionId());

        out.append("&").append("pa").append("=").append(event.getParentActionId());

        // t0 is the offset from the session start and t1 the offset from the app start segment, as
        // set by AppStartEventFactory.
        out.append("&").append("s0").append("=").append(primary.getSequenceNumber());

        out.append("&").append("t0").append("=").append(primary.getTimestamp());

        out.append("&").append("s1").append("=").append(secondary.getSequenceNumber());

        out.append("&").append("t1").append("=").append(secondary.getTimestamp());

        return out;
    }
}
