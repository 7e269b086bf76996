package kotlinx.android.synthetic.main.fragment_maf_add_authorized_user_priming

import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_maf_add_authorized_user_priming, found by id (they were generated from
 * the layout by the removed synthetic-views compiler plugin).
 */
val Fragment.authorizedReadMore: OpenSansTextView
    get() = requireView().findViewById(R.id.authorizedReadMore)

val Fragment.authorizedUserDescription: OpenSansTextView
    get() = requireView().findViewById(R.id.authorizedUserDescription)

val Fragment.yesAuthorizedUser: OpenSansTextView
    get() = requireView().findViewById(R.id.yesAuthorizedUser)

val Fragment.noThanks: OpenSansTextView
    get() = requireView().findViewById(R.id.noThanks)
