package kotlinx.android.synthetic.main.fragment_quick_view

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R

/**
 * Views of layout fragment_quick_view, found by id (they were generated from the layout by the
 * removed synthetic-views compiler plugin).
 */
val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)
