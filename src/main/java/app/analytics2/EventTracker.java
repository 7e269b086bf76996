/*
 * Implements callback a of fh.c_2: only when q_2.c() is true does it take a key from tg.a_2,
 * encode it, have EventFactory build a RageTapEvent and hand that event to j_2.p.
 */
package app.analytics2;

import gg.j_2;
import gg.q_2;
import mg.b_2;

/**
 * An implementation of the {@link fh.c_2} that is used to track user interaction events.
 */
public class EventTracker implements fh.c_2 {

    private final EventFactory factory;
    private final hh.b_2 encoder;

    public EventTracker() {
        this.factory = new EventFactory();
        this.encoder = new xg.d_2();
    }

    @Override
    public void a(b_2 retailAppAllowanceId, fh.a_2 tracker, boolean isSameRetailAppAllowanceId) {
        if (q_2.c()) {
            String key = tg.a_2.g()
                    .e();
            // A null key skips the encoder and stays null.
            key = key == null ? null : encoder.a(key);
            // b_2.d receives the negated same-id flag together with the tracker's start value.
            RageTapEvent event = factory.createEvent(
                    tracker,
                    key,
                    b_2.d(!isSameRetailAppAllowanceId, tracker.a().a().a()),
                    gg.b_2.e().c);
            j_2.f().b();
            j_2.p(event);
        }
    }
}
