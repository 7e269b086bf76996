/*
 * Holds UI text as a formatted string resource, a literal or nothing; resolve yields a String,
 * empty for a resource when context is null.
 */
package app.logging

import android.content.Context

sealed class UiText {
    class ResourceText(val resId: Int, vararg val args: Any?) : UiText()
    data class DynamicString(val value: String) : UiText()
    object EmptyText : UiText()

    fun resolve(context: Context?): String =
        when (this) {
            is ResourceText -> context?.getString(resId, *args).orEmpty()
            is DynamicString -> value
            is EmptyText -> ""
        }
}
