package pagination

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This is the View Holder class for the empty row to be shown at the end of the list in the
 * error state.
 */
class EmptyRowViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
