package viewutils

import io.reactivex.disposables.Disposable
import kotlin.collections.lastIndex

/**
 * Container for tracking disposable resources attached to a view.
 */
internal class DisposableRegistry {
    private val disposables = mutableListOf<Disposable>()

    // Disposes in reverse order of registration.
    fun disposeAll() {
        // With an empty list lastIndex is -1 and the loop does not run.
        for (i in disposables.lastIndex downTo 0) {
            disposables[i].dispose()
        }
    }
}
