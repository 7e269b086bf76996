/*
 * Provides RxJava transformers that start upstream work on the io scheduler and deliver results on
 * the Android main thread. Each reactive type has its own factory, and the alias methods hand back
 * the same transformers under other names. IoToMainSchedulers implements every transformer
 * interface, so one instance can be passed to compose on a Single, Observable, Maybe, Flowable or
 * Completable. Each factory call creates a new transformer, and nothing is shared between them.
 */
package app.logging

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransformers {

    @JvmStatic
    fun <T> singleSchedulers(): SingleTransformer<T, T> {
        // observeOn affects only what follows it, so operators the caller adds after compose, and
        // the final subscriber, run on the main thread, including onError.
        return SingleTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    /**
     * Completable carries no value, so this factory needs no type parameter.
     */
    @JvmStatic
    fun completableSchedulers(): CompletableTransformer {
        return CompletableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun <T> maybeSchedulers(): MaybeTransformer<T, T> {
        return MaybeTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun <T> observableSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * The same io/main pairing for whichever reactive type composes it.
     */
    @JvmStatic
    fun <T> flowableSchedulers(): IoToMainSchedulers<T> = IoToMainSchedulers()

    /**
     * Returns the multi-type transformer, so the same call works with any of the five reactive
     * types.
     */
    @JvmStatic
    fun <T> applySchedulers(): IoToMainSchedulers<T> = IoToMainSchedulers()

    /**
     * applySchedulersSingle and applySingleSchedulers both delegate to singleSchedulers and behave
     * identically.
     */
    @JvmStatic
    fun <T> applySchedulersSingle(): SingleTransformer<T, T> = singleSchedulers()

    @JvmStatic
    fun <T> applySingleSchedulers(): SingleTransformer<T, T> = singleSchedulers()

    /**
     * The three Observable aliases here all delegate to observableSchedulers.
     */
    @JvmStatic
    fun <T> applySchedulersObservable(): ObservableTransformer<T, T> = observableSchedulers()

    @JvmStatic
    fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> = observableSchedulers()

    @JvmStatic
    fun <T> applyCommonSchedulers(): ObservableTransformer<T, T> = observableSchedulers()

    /**
     * Kotlin picks the apply overload by the upstream's static type, so compose on each reactive
     * type reaches the matching method below.
     */
    class IoToMainSchedulers<T> : SingleTransformer<T, T>, ObservableTransformer<T, T>,
        MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {

        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Flowable keeps its backpressure through observeOn, which buffers items until the main
        // thread consumes them.
        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
