/*
 * Immutable app start event built through its nested builder, carrying a name and two timing
 * segments, and turned into a query string by AppStartQueryBuilder when createEventData is called.
 * The private constructor copies builder values into Segment fields, so the builder is the only
 * way to make one.
 */
package app.analytics.tracking;

import agent.Segment;
import agent.ShapeContent;
import sessions.SessionInfo;
import timing.DeviceInfo2;
import util.AgentUtils;

public class AppStartEvent extends Segment {
    private final String actionName;
    private final DeviceInfo2 primarySegment;
    private final DeviceInfo2 secondarySegment;

    public String getActionName() {
        return actionName;
    }

    public DeviceInfo2 getSecondarySegment() {
        return secondarySegment;
    }

    public DeviceInfo2 getPrimarySegment() {
        return primarySegment;
    }

    @Override
    public StringBuilder createEventData() {
        return new AppStartQueryBuilder().buildQuery(this);
    }

    private AppStartEvent(AppStartEventBuilder builder) {
        super(builder.actionName, 15, builder.session, builder.sequence);
        // The stored name goes through AgentUtils.truncate with a limit of 250, while the
        // superclass receives the raw builder name.
        this .actionName = AgentUtils.truncate(builder.actionName, 250);
        this .eventType = builder.type;
        // Sequence number and timestamp come from the primary segment and override the builder's
        // sequence, so a builder without a primary segment makes this constructor throw
        // NullPointerException.
        this .sequenceNumber = builder.primarySegment.getSequenceNumber();
        this .timestamp = builder.primarySegment.getTimestamp();
        this .startTime = builder.startTime;
        this .primarySegment = builder.primarySegment;
        this .secondarySegment = builder.secondarySegment;
        // Set complete here, because every value is filled in at construction.
        this .complete = true;
    }


    /**
     * Setters return the builder for chaining and do no checks; any field left unset keeps its
     * Java default of null or zero.
     */
    public static class AppStartEventBuilder {
        private DeviceInfo2 primarySegment;

        private DeviceInfo2 secondarySegment;

        private String actionName;

        private SessionInfo session;

        private int sequence;

        private ShapeContent type;

        private long startTime;



        public AppStartEvent build() {

            return new AppStartEvent(this);
        }


        public AppStartEventBuilder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public AppStartEventBuilder setSecondarySegment(DeviceInfo2 secondarySegment) {
            this.secondarySegment = secondarySegment;
            return this;
        }

        public AppStartEventBuilder setType(ShapeContent type) {
            this.type = type;
            return this;
        }

        public AppStartEventBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public AppStartEventBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public AppStartEventBuilder setSession(SessionInfo session) {
            this.session = session;
            return this;
        }

        public AppStartEventBuilder setPrimarySegment(DeviceInfo2 primarySegment) {
            this.primarySegment = primarySegment;
            return this;
        }

        public AppStartEventBuilder() {
        }
    }
}
