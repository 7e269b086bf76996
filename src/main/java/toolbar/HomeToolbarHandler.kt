package toolbar

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Keeps the home shell's toolbar in step with the fragment on top.
 */
interface HomeToolbarHandler {
    /** Applies the toolbar layout that belongs to the given fragment. */
    fun bindFragment(fragment: Fragment)

    /** Tints the toolbar and status bar with the given colour (the card colour on the overview). */
    fun setToolbarFor(context: Context, containerId: Int)
}
