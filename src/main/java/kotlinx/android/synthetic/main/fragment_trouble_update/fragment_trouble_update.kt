/*
 * Maps the trouble update layout's views, mostly OpenSansTextView plus one LinearLayout, to
 * Fragment extension properties. Each one resolves its id in the fragment's current view through
 * requireView on every access.
 */
package kotlinx.android.synthetic.main.fragment_trouble_update

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_trouble_update, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.title_text_view: OpenSansTextView
    get() = requireView().findViewById(R.id.title_text_view)

val Fragment.title: OpenSansTextView
    get() = requireView().findViewById(R.id.title)

val Fragment.main_title: OpenSansTextView
    get() = requireView().findViewById(R.id.main_title)

val Fragment.sub_header: OpenSansTextView
    get() = requireView().findViewById(R.id.sub_header)

val Fragment.android_body_text: OpenSansTextView
    get() = requireView().findViewById(R.id.android_body_text)

/**
 * This is declared as OpenSansTextView, so the view under this id must be that class or a
 * subclass, or the read throws ClassCastException.
 */
val Fragment.android_update_step_layout: OpenSansTextView
    get() = requireView().findViewById(R.id.android_update_step_layout)

val Fragment.action_link_text_view: OpenSansTextView
    get() = requireView().findViewById(R.id.action_link_text_view)

val Fragment.log_into_c1b: OpenSansTextView
    get() = requireView().findViewById(R.id.log_into_c1b)

/**
 * A layout without this id yields null from findViewById, which the non-null LinearLayout type
 * turns into a NullPointerException.
 */
val Fragment.scroll_container: LinearLayout
    get() = requireView().findViewById(R.id.scroll_container)
