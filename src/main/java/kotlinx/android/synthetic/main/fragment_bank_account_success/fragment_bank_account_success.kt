package kotlinx.android.synthetic.main.fragment_bank_account_success

import android.widget.Button
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_bank_account_success, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.continueButton: Button
    get() = requireView().findViewById(R.id.continueButton)

val Fragment.messageText: OpenSansTextView
    get() = requireView().findViewById(R.id.messageText)

val Fragment.titleText: OpenSansTextView
    get() = requireView().findViewById(R.id.titleText)
