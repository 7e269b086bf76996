/*
 * Gives any Fragment read-only properties for the views of the category bottom sheet layout. Each
 * read calls requireView and then searches that view tree by id, with nothing cached. A read
 * before the view exists or after it is destroyed throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_category_bottom_sheet

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_category_bottom_sheet, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.fragment_category_bottom_sheet_apply_button: OpenSansTextView
    get() = requireView().findViewById(R.id.fragment_category_bottom_sheet_apply_button)

val Fragment.tvCategoryReset: OpenSansTextView
    get() = requireView().findViewById(R.id.tvCategoryReset)

val Fragment.fragment_category_more_rewards_clear_layout: LinearLayout
    get() = requireView().findViewById(R.id.fragment_category_more_rewards_clear_layout)

val Fragment.category_clear_selected_image: AppCompatImageView
    get() = requireView().findViewById(R.id.category_clear_selected_image)

/**
 * A fragment whose layout lacks this id gets null from findViewById, and the non-null declared
 * type then makes the read throw NullPointerException.
 */
val Fragment.fragment_category_bottom_sheet_recycler_view: RecyclerView
    get() = requireView().findViewById(R.id.fragment_category_bottom_sheet_recycler_view)
