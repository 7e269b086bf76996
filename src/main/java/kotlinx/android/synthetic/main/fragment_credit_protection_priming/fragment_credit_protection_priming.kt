package kotlinx.android.synthetic.main.fragment_credit_protection_priming

import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_credit_protection_priming, found by id (they were generated from the
 * layout by the removed synthetic-views compiler plugin).
 */
val Fragment.vw_id_add_cp_button: OpenSansTextView
    get() = requireView().findViewById(R.id.vw_id_add_cp_button)

val Fragment.vw_id_no_thanks_button: OpenSansTextView
    get() = requireView().findViewById(R.id.vw_id_no_thanks_button)
