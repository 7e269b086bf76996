package kotlinx.android.synthetic.main.fragment_bav_locked

import android.widget.Button
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_bav_locked, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.btnBAVLockedDone: Button
    get() = requireView().findViewById(R.id.btnBAVLockedDone)

val Fragment.messageTextView: OpenSansTextView
    get() = requireView().findViewById(R.id.messageTextView)
