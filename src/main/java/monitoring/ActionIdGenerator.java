package monitoring;

import random.RandomProvider;

/**
 * Generates session ids
 */
public class ActionIdGenerator {

    /**
     * Static, so every ActionIdGenerator instance draws from the same provider.
     */
    static RandomProvider random = new RandomProvider();

    /**
     * Generates and returns a new session ID
     * @return the session Id
     */
    public int generateSessionId(Configuration configuration) {
        if (null != configuration) {
            if (configuration.enabled)
                return generateId();
        }

        // 1 is returned when configuration is null or disabled; generated ids are always negative,
        // so the two never coincide.
        return 1;
    }


    /**
     * generate Id as random value between -2 and -32768
     */
    private int generateId() {
        // nextInt(32767) gives 0 to 32766, so the result runs from -2 (for 0) to -32768 (for
        // 32766).
        return -random.random().nextInt(32767)-2;
    }
}
