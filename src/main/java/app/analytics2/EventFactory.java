/*
 * Builds a RageTapEvent from a tracker, a name and a b_2 value, moving the start time back by
 * b_2.i() and taking the level from c_2.c().
 */
package app.analytics2;

import mg.b_2;
import ug.c_2;

/**
 * Creates rage tap events from the data of a given tracker.
 */
public class EventFactory {
    public RageTapEvent createEvent(fh.a_2 tracker, String keyboard, b_2 retailAppAllowanceId, int maxAverage) {

        long cpiPcpFreeAllowance = retailAppAllowanceId.i();
        long startTime = tracker.a().a().a() - cpiPcpFreeAllowance;
        // Start already has the offset taken off, so this reduces to tracker.b().b().a() minus
        // tracker.a().a().a(); e.g. values 1000 and 1500 with offset 200 give start 800 and end
        // 500.
        long endTime = tracker.b().b().a() - startTime - cpiPcpFreeAllowance;
        int tapCount = c_2.c();

        return new RageTapEvent.Builder()
                .setParams(retailAppAllowanceId)
                .setPriority(maxAverage)
                .setName(keyboard)
                .setLevel(tapCount)
                .setStartTime(startTime)
                .setEndTime(endTime)
                .setTapCount(tracker.c())
                .build();
    }
}
