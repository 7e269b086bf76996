/*
 * A view contract that is told which position was selected.
 */
package app.cards.list

import com.raldevan.mobile.phase2.base.BaseView

interface SelectionView :BaseView {
    fun onSelected(position:Int)
}
