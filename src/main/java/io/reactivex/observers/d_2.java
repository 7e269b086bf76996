package io.reactivex.observers;

/**
 * Maybe observer of the app's requests (onSuccess/onError/onComplete).
 */
public abstract class d_2<T> extends DisposableMaybeObserver<T> {
}
