package app.logging

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransformers {

    @JvmStatic
    fun <T> singleSchedulers(): SingleTransformer<T, T> {
        // subscribeOn runs the subscription and upstream work on the io pool; observeOn delivers
        // results and errors on the Android main thread.
        return SingleTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun completableSchedulers(): CompletableTransformer {
        // Same pairing; a Completable has no value, so only its terminal signal moves.
        return CompletableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun <T> maybeSchedulers(): MaybeTransformer<T, T> {
        // Same pairing; an empty completion also arrives on the main thread.
        return MaybeTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


    @JvmStatic
    fun <T> observableSchedulers(): ObservableTransformer<T, T> {
        // Same pairing; every item hops to the main thread in emission order.
        return ObservableTransformer { upstream ->
            upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
