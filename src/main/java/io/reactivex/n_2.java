package io.reactivex;

/**
 * The app's name for Observable; its factories (fromIterable, range...) are Observable's.
 */
public abstract class n_2<T> extends Observable<T> {
}
