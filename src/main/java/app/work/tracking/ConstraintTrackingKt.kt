/*
 * Private helpers that complete a worker's result future with success or failure and return
 * whether this call was the one that set it, next to a prefixed log tag.
 */
package app.work.tracking

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

private val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

private fun isSucceeded(future: SettableFuture<ListenableWorker.Result>): Boolean {
    return future.set(ListenableWorker.Result.success())
}

private fun isFailed(future: SettableFuture<ListenableWorker.Result>): Boolean {
    return future.set(ListenableWorker.Result.failure())
}
