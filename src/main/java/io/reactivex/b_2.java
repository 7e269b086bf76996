package io.reactivex;

import io.reactivex.functions.Action;

/**
 * The app's name for Completable; f(action) is Completable.fromAction.
 */
public abstract class b_2 extends Completable {

    public static Completable f(Action action) {
        return Completable.fromAction(action);
    }
}
