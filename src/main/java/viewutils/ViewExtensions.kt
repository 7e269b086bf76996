package viewutils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.allViews
import com.raldevan.mobile.utils.AnalyticsTracker

/**
 * Disposes all registered disposables on this view and its descendants.
 */
fun View.disposeAll() = allViews.forEach { view ->
    view.getOrCreateRegistry().disposeAll()
}

/**
 * Disposes all registered disposables on the immediate children of this ViewGroup.
 */
fun ViewGroup.disposeChildren() = children.forEach { view ->
    view.getOrCreateRegistry().disposeAll()
}

/**
 * Sets a boolean flag on this view.
 *
 * @param flag The flag value to set
 */
fun View.setFlag(flag: Boolean) {
    setTag(flagTagKey, flag)
}

// region Private helpers

private val registryTagKey = AnalyticsTracker.registryKey
/**
 * Both keys come from AnalyticsTracker. View.setTag(int, Object) needs an app resource ID as its
 * key.
 */
private val flagTagKey = AnalyticsTracker.flagKey

/**
 * A registry is created and stored on first use, so disposing a view that had none leaves an empty
 * registry tagged on it.
 */
private fun View.getOrCreateRegistry(): DisposableRegistry {
    return (getTag(registryTagKey) as DisposableRegistry?) ?: DisposableRegistry().also {
        setTag(registryTagKey, it)
    }
}
// endregion
