package gestures;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Detects the hidden "version" gesture on the settings footer (SupportItemViewHolder): a run of
 * quick taps. Each tap must follow the previous one within TAP_WINDOW_MS; the gesture fires on
 * the TAPS_NEEDED-th tap and the count starts again.
 */
public abstract class TouchGestureDetector {

    private static final int TAPS_NEEDED = 5;
    private static final long TAP_WINDOW_MS = 500L;

    private int tapCount;
    private long lastTapTime;

    /** Called once the gesture is complete. */
    public abstract void onGestureDetected();

    /**
     * Feeds one touch event. Returns true only for the event that completes the gesture, so other
     * touches (and the views' clicks) go on as usual.
     */
    public boolean handleTouch(MotionEvent event) {
        if (event == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        tapCount = (now - lastTapTime <= TAP_WINDOW_MS) ? tapCount + 1 : 1;
        lastTapTime = now;
        if (tapCount >= TAPS_NEEDED) {
            tapCount = 0;
            onGestureDetected();
            return true;
        }
        return false;
    }
}
