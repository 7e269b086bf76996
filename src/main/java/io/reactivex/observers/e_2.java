package io.reactivex.observers;

/**
 * Observable observer of the app's streams (onNext/onError/onComplete).
 */
public abstract class e_2<T> extends DisposableObserver<T> {
}
