/*
 * Callback for tick start, each tick, end and reset, each given an offset index.
 */
package ticker;

public interface TickListener {
    void onTick(int offsetIndex);

    void onTickEnd(int offsetIndex);

    void onTickStart(int offsetIndex);

    void onTickReset(int offsetIndex);
}
