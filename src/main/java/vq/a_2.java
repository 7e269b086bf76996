package vq;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Background schedulers: b the io pool, c a new thread.
 */
public final class a_2 {

    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }

    public static Scheduler c() {
        return Schedulers.newThread();
    }
}
