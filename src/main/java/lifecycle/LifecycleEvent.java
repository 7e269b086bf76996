/*
 * Immutable event record that pairs an enum constant with the timestamp and sequence number read
 * from a DeviceInfo2 when the event is built. Equality and hashing both use all three fields, so
 * two events of the same type built with identical device values compare equal and hash alike.
 */
package lifecycle;

import device.DeviceInfo2;

public class LifecycleEvent<T extends Enum<T>> {

    private final T type;
    private final long timestamp;
    private final int sequenceNumber;

    public LifecycleEvent(T type, DeviceInfo2 deviceInfo) {
        this.type = type;
        // Both values are copied into primitive fields once, so later reads from deviceInfo do not
        // change this event.
        this.timestamp = deviceInfo.getTimestamp();
        this.sequenceNumber = deviceInfo.getSequenceNumber();
    }

    public T getType() {
        return type;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LifecycleEvent that = (LifecycleEvent) o;
        if (this.timestamp != that.timestamp) {
            return false;
        }
        if (this.sequenceNumber != that.sequenceNumber) {
            return false;
        }
        // Identity comparison is enough because each enum constant is a single instance.
        return this.type == that.type;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high and low halves.
        result =  31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + sequenceNumber;
        return result;
    }

    @Override
    public String toString() {
        return "LifecycleEvent{" +
                "eventType=" + type +
                ", timestamp=" + timestamp +
                ", sequenceNumber=" + sequenceNumber +
                '}';
    }
}
