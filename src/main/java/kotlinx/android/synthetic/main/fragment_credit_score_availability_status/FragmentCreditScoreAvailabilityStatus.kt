package kotlinx.android.synthetic.main.fragment_credit_score_availability_status

import android.view.View
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_credit_score_availability_status, found by id (they were generated
 * from the layout by the removed synthetic-views compiler plugin).
 */
val Fragment.enrollTextView: OpenSansTextView
    get() = requireView().findViewById(R.id.enrollTextView)

val Fragment.errorLayout: View
    get() = requireView().findViewById(R.id.errorLayout)

val Fragment.contentLayout: View
    get() = requireView().findViewById(R.id.contentLayout)

val Fragment.statusLayout: View
    get() = requireView().findViewById(R.id.statusLayout)
