package io.reactivex;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Single observer of the app's requests (onSuccess/onError).
 */
public abstract class w_2<T> extends DisposableSingleObserver<T> {
}
