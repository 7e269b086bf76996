/*
 * Manages a fragment stack: adding, replacing by id, removing, popping back to an id and switching
 * tabs. The host and stack listener are supplied through setters.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

interface FragmentNavigator {
  fun setFragmentHost(fragmentHost: FragmentHost)

  fun popBackStackTo(fragmentId: Int)

  fun addFragment(fragment: Fragment)

  fun replaceFragment(
    fragmentId: Int,
    arguments: Bundle
  )

  fun addFragmentForResult(
    fragment: Fragment,
    fragmentId: Int
  )

  fun removeFragment(fragment: Fragment)

  fun setStackListener(stackListener: FragmentStackListener)

  fun getCurrentFragment(): Fragment?

  fun onBackPressed()

  fun navigateToTab(fragmentId: Int)
}
