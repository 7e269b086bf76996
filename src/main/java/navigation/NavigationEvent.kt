package navigation

import android.os.Bundle

/**
 * A screen asks its host to go somewhere: [code] says where (each screen numbers its own
 * destinations), [bundle] carries the arguments, [isEnabled] says whether the move is allowed.
 */
class NavigationEvent @JvmOverloads constructor(
    val code: Int = 0,
    val bundle: Bundle? = null,
    val isEnabled: Boolean = true,
) {
    /** The destination code, under the names some screens read it by. */
    val type: Int get() = code
    val destination: Int get() = code

    /** The arguments, under the names some screens read them by. */
    val data: Bundle? get() = bundle
    val extras: Bundle? get() = bundle
}
