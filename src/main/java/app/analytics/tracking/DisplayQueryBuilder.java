/*
 * Builds the query string for a DisplayEvent as key=value pairs joined by ampersands, with type,
 * name, thread, action ids, the total segment and whichever lifecycle segments exist.
 */
package app.analytics.tracking;

import timing.DeviceInfo2;
import util.AgentUtils;

public class DisplayQueryBuilder {
    public StringBuilder buildQuery(DisplayEvent event) {
        // The total segment carries the event's duration in t0, not an offset.
        DeviceInfo2 total = event.getTotalSegment();

        DeviceInfo2 s1 = event.getFirstSegment();
        DeviceInfo2 s2 = event.getSecondSegment();
        DeviceInfo2 s3 = event.getThirdSegment();
        DeviceInfo2 s4 = event.getFourthSegment();

        StringBuilder out = new StringBuilder();

        out.append("et").append("=").append(event.getEventType().getId());
        // Unlike the app start query, the name is always appended, so a null name still reaches
        // AgentUtils.encode.
        out.append("&").append("na").append("=").append(AgentUtils.encode(event.getName()));
        // This is the thread of the caller of buildQuery.
        out.append("&").append("it").append("=").append(Thread.currentThread().getId());
        out.append("&").append("ca").append("=").append(event.getActionId());
        out.append("&").append("pa").append("=").append(event.getParentActionId());
        out.append("&").append("s0").append("=").append(total.getSequenceNumber());
        out.append("&").append("t0").append("=").append(total.getTimestamp());

        // lifecycle segments are only sent when they were captured
        if (s1 != null) {
            out.append("&").append("s1").append("=").append(s1.getSequenceNumber());
            out.append("&").append("t1").append("=").append(s1.getTimestamp());
        }


        // Parameter numbers follow the segment, not its position in the output, so gaps can occur:
        // a REDISPLAY without ON_CREATE sends s0 and t0, then s2 onward, with no s1 or t1.
        if (s2 != null) {
            out.append("&").append("s2").append("=").append(s2.getSequenceNumber());
            out.append("&").append("t2").append("=").append(s2.getTimestamp());
        }


        if (s3 != null) {
            out.append("&").append("s3").append("=").append(s3.getSequenceNumber());
            out.append("&").append("t3").append("=").append(s3.getTimestamp());
        }

        if (s4 != null) {
            out.append("&").append("s4").append("=").append(s4.getSequenceNumber());
            out.append("&").append("t4").append("=").append(s4.getTimestamp());
        }

        return out;
    }
}
