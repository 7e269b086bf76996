/*
 * Maps a view type and a parent ViewGroup to an InflatingViewHolder of Any.
 */
package app.ui.savings

import android.view.ViewGroup
import app.base.InflatingViewHolder

interface SavingsViewHolderFactory {
    fun createViewHolder(viewType: Int, parent: ViewGroup): InflatingViewHolder<Any>
}
