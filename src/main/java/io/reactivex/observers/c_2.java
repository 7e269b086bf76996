package io.reactivex.observers;

/**
 * Completable observer of the app's requests (onComplete/onError).
 */
public abstract class c_2 extends DisposableCompletableObserver {
}
