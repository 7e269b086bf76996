/*
 * Exposes a count of fragments and lookup of one by index.
 */
package navigation

import androidx.fragment.app.Fragment

interface FragmentHost {
  fun getFragmentCount(): Int
  fun getFragmentAt(index: Int): Fragment
}
