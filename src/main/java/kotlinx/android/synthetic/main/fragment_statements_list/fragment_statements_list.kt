package kotlinx.android.synthetic.main.fragment_statements_list.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R

/**
 * Views of layout fragment_statements_list, found by id under a view (they were generated from the
 * layout by the removed synthetic-views compiler plugin).
 */
val View.layout_list: RecyclerView
    get() = findViewById(R.id.layout_list)
