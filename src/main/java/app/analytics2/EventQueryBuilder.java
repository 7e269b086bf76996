package app.analytics2;

import ug.c_2;

/**
 * Builder to create the query string for rage tap event
 * <p>The query string is as follows
 * {@code et=<type>[&na=<name>]&s0=...&t0=<start time>&t1=<end time>&nt=<tap count>}
 */
public class EventQueryBuilder {
    /**
     * Example: a named event with s0 value 3, start 1200, end value 300 and 5 taps gives
     * "et=...&na=...&s0=3&t0=1200&t1=300&nt=5".
     */
    public StringBuilder toQueryString(RageTapEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append("et=").append(event.i().b());
        // The na pair is written only when the event has a name. Its value passes through c_2.q,
        // and every other value is appended as is.
        if (event.getName() != null) {
            builder.append("&").append("na").append("=")
                    .append(c_2.q(event.k()));
        }
        return builder.append("&")
                .append("s0")
                .append("=")
                .append(event.j())
                .append("&")
                .append("t0")
                .append("=")
                .append(event.getStartTime())
                .append("&")
                .append("t1")
                .append("=")
                .append(event.getEndTime())
                .append("&")
                .append("nt")
                .append("=")
                .append(event.getTapCount());
    }
}
