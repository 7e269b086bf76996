package io.reactivex.observers;

/**
 * Single observer of the app's requests (onSuccess/onError).
 */
public abstract class f_2<T> extends DisposableSingleObserver<T> {
}
