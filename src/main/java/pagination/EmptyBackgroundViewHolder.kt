package pagination

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This is the View Holder class for the empty background to be shown for showing loading progress.
 */

class EmptyBackgroundViewHolder internal constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView)
