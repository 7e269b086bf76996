/*
 * Immutable screen display event made through its nested builder, holding a session-relative
 * timing segment and up to four lifecycle offsets. DisplayQueryBuilder reads the getters when
 * createEventData is called. Any lifecycle segment may be null and is then left out of the query.
 * The private constructor copies builder values into the inherited Segment fields and marks the
 * event complete.
 */
package app.analytics.tracking;

import agent.Segment;
import agent.ShapeContent;
import sessions.SessionInfo;
import timing.DeviceInfo2;

public class DisplayEvent extends Segment {
    private final DeviceInfo2 firstSegment;
    private final DeviceInfo2 secondSegment;
    private final DeviceInfo2 thirdSegment;
    private final DeviceInfo2 fourthSegment;

    /**
     * Built fresh on each call from the inherited getDuration and this event's sequence number, so
     * it is never stored and follows any change to those values.
     */
    public DeviceInfo2 getTotalSegment() {
        long duration = getDuration();
        return new DeviceInfo2(duration, sequenceNumber);
    }

    public DeviceInfo2 getFirstSegment() {
        return firstSegment;
    }

    public DeviceInfo2 getFourthSegment() {
        return fourthSegment;
    }

    public DeviceInfo2 getThirdSegment() {
        return thirdSegment;
    }

    public DeviceInfo2 getSecondSegment() {
        return secondSegment;
    }

    @Override
    public StringBuilder createEventData() {
        return new DisplayQueryBuilder().buildQuery(this);
    }

    @Override
    protected int getSize() {
        return super.getSize();
    }


    private DisplayEvent(DisplayEvent.DisplayEventBuilder builder) {
        super(builder.actionName, 15, builder.session, builder.sequence);
        this .eventType = builder.type;
        // Sequence number and timestamp come from the timing segment and override the builder's
        // sequence; building without setTimingSegment throws NullPointerException.
        this .sequenceNumber = builder.timingSegment.getSequenceNumber();
        this .timestamp = builder.timingSegment.getTimestamp();
        this .startTime = builder.startTime;
        // The four lifecycle segments are stored as given and may be null when that step was not
        // captured.
        this .firstSegment = builder.firstSegment;
        this .secondSegment = builder.secondSegment;
        this .thirdSegment = builder.thirdSegment;
        this .fourthSegment = builder.fourthSegment;

        this .complete = true;
    }


    /**
     * Setters chain and do no checks; unset fields stay null or zero.
     */
    public static class DisplayEventBuilder {

        /**
         * Start of the action relative to the session start; the constructor requires it.
         */
        private DeviceInfo2 timingSegment;

        /**
         * The first three hold offsets from the action's start for ON_CREATE, ON_START and
         * ON_RESUME, and the fourth holds the offset for the action's end segment, as filled in by
         * DisplayEventFactory.
         */
        private DeviceInfo2 firstSegment;

        private DeviceInfo2 secondSegment;

        private DeviceInfo2 thirdSegment;

        private DeviceInfo2 fourthSegment;

        private String actionName;

        private SessionInfo session;

        private int sequence;

        private ShapeContent type;

        private long startTime;



        public DisplayEvent build() {

            return new DisplayEvent(this);
        }

        public DisplayEvent.DisplayEventBuilder setTimingSegment(DeviceInfo2 timingSegment) {
            this.timingSegment = timingSegment;
            return this;
        }

        public DisplayEvent.DisplayEventBuilder setFirstSegment(DeviceInfo2 firstSegment) {
            this.firstSegment = firstSegment;
            return this;
        }

        public DisplayEvent.DisplayEventBuilder setFourthSegment(DeviceInfo2 fourthSegment) {
            this.fourthSegment = fourthSegment;
            return this;
        }


        public DisplayEvent.DisplayEventBuilder setType(ShapeContent type) {
            this.type = type;
            return this;
        }

        public DisplayEvent.DisplayEventBuilder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }


        public DisplayEvent.DisplayEventBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }
        public DisplayEvent.DisplayEventBuilder setThirdSegment(DeviceInfo2 thirdSegment) {
            this.thirdSegment = thirdSegment;
            return this;
        }

        public DisplayEvent.DisplayEventBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public DisplayEvent.DisplayEventBuilder setSession(SessionInfo session) {
            this.session = session;
            return this;
        }


        public DisplayEvent.DisplayEventBuilder setSecondSegment(DeviceInfo2 secondSegment) {
            this.secondSegment = secondSegment;
            return this;
        }

        public DisplayEventBuilder() {
        }

    }
}
