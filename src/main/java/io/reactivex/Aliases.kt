package io.reactivex

/** The app's name for Single. */
typealias v_2<T> = Single<T>
