/*
 * Receives stack events: emptied, fragment added or removed with a root flag, and tab switches.
 */
package navigation

import androidx.fragment.app.Fragment

interface FragmentStackListener {
  fun stackEmpty()
  fun fragmentAdded(
    fragment: Fragment,
    isRootFragment: Boolean
  )

  fun switchTab(fragmentId: Int)
  fun fragmentRemoved(
    fragment: Fragment,
    isRootFragment: Boolean
  )
}
