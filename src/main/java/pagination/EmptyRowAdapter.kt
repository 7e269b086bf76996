package pagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R

/**
 * This is the adapter for the empty row to be shown at the end of the list in the error state.
 */
abstract class EmptyRowAdapter<VH : RecyclerView.ViewHolder> : DefaultAdapter<VH>() {

    /**
     * Static instance of EmptyRowAdapter
     */
    companion object {
        /**
         * One shared, stateless instance is the fallback for every wrapper without its own error
         * adapter.
         */
        val emptyRow =
        object : EmptyRowAdapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot false keeps the parent's layout params but lets RecyclerView add
                // the view.
                val view = layoutInflater.inflate(R.layout.layout_empty_row, parent, false)
                return EmptyRowViewHolder(view)
            }
        }
    }
}
