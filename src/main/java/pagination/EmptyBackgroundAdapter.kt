package pagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R

/**
 * This is the adapter for the empty background to be shown for showing loading progress.
 */

abstract class EmptyBackgroundAdapter<VH : RecyclerView.ViewHolder> : DefaultAdapter<VH>() {

    /**
     * Static instance of EmptyBackgroundAdapter
     */
    companion object {
        /**
         * One shared, stateless instance is the fallback for every wrapper without its own
         * placeholder adapter.
         */
        val emptyBackground =
        object : EmptyBackgroundAdapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot false keeps the parent's layout params but lets RecyclerView add
                // the view.
                val view =
                    layoutInflater.inflate(R.layout.layout_empty_background, parent, false)
                return EmptyBackgroundViewHolder(view)
            }
        }
    }
}
