package app.analytics2;

import gg.m_2;
import gg.s_2;
import mg.b_2;
import ug.c_2;

/**
 * This class is used to create the rage tap event<br>
 * Use {@link Builder} to build the object<br>
 * The query string is generated using the {@link EventQueryBuilder}
 */
public class RageTapEvent extends m_2 {
    private final String name;
    private final long startTime;
    private final long endTime;
    private final int tapCount;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTapCount() {
        return tapCount;
    }

    /**
     * Builds a new query string from the stored fields on every call.
     */
    @Override
    public StringBuilder e() {
        return new EventQueryBuilder().toQueryString(this);
    }

    /**
     * Use {@link Builder} to create the object
     * @param builder builder object used to create the object
     */
    private RageTapEvent(Builder builder) {
        // super receives builder.name unchanged. The name field holds it after c_2.o with 250, and
        // getName and the na check read that field.
        super(builder.name, 16, builder.params, builder.priority);
        // The start time is kept twice: in the inherited b and in startTime.
        this.b = builder.startTime;
        this.j = s_2.RAGE_TAP;
        this.g = builder.level;
        this.name = c_2.o(builder.name, 250);
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.tapCount = builder.tapCount;
        this.e = true;
    }

    /**
     * Builder used to create the {@link RageTapEvent}
     */
    public static class Builder {
        private String name;
        private long startTime;
        private long endTime;
        private int tapCount;
        private int level;
        private int priority;
        private b_2 params;

        /**
         * Nothing is checked here; the constructor copies whatever was set.
         */
        public RageTapEvent build() {
            return new RageTapEvent(this);
        }

        /**
         * Name of the event
         * @param name string representing the name of the event
         * @return The {@link Builder} object
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Starting time of rage tap event
         * @param startTime long representing the startTime of the rage tap event
         * @return The {@link Builder} object
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * End time of the rage tap event
         * @param endTime long representing the endtime of the rage tap event
         * @return The {@link Builder} object
         */
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Tap count for the rage tap in the particular period of time
         * @param tapCount
         * @return The {@link Builder} object
         */
        public Builder setTapCount(int tapCount) {
            this.tapCount = tapCount;
            return this;
        }

        /**
         * Level of the event
         * @param level integer value of the level
         * @return The {@link Builder} object
         */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        /**
         * Priority of the event
         * @param priority integer value of the priority
         * @return The {@link Builder} object
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Parameters of the event
         * @param event the event parameters
         * @return The {@link Builder} object
         */
        public Builder setParams(b_2 event) {
            this.params = event;
            return this;
        }
    }
}
