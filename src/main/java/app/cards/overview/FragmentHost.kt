/*
 * A host contract that shows a fragment in a container set by id.
 */
package app.cards.overview

import androidx.fragment.app.Fragment

interface FragmentHost {
    fun showFragment(frag:Fragment)
    fun setContainerId(container:Int)
}
