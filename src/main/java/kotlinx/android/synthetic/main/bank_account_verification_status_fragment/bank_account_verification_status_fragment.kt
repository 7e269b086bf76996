package kotlinx.android.synthetic.main.bank_account_verification_status_fragment

import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout bank_account_verification_status_fragment, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.btnContinue: Button
    get() = requireView().findViewById(R.id.btnContinue)

val Fragment.ivStatus: AppCompatImageView
    get() = requireView().findViewById(R.id.ivStatus)

val Fragment.tvDetailText: OpenSansTextView
    get() = requireView().findViewById(R.id.tvDetailText)

val Fragment.tvHeader: OpenSansTextView
    get() = requireView().findViewById(R.id.tvHeader)

val Fragment.tvStep: OpenSansTextView
    get() = requireView().findViewById(R.id.tvStep)

val Fragment.tvTitle: OpenSansTextView
    get() = requireView().findViewById(R.id.tvTitle)
