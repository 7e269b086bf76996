package kotlinx.android.synthetic.main.fragment_paperless_no_email

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R

/**
 * Views of layout fragment_paperless_no_email, found by id (they were generated from the layout by the
 * removed synthetic-views compiler plugin).
 */
val Fragment.close: ImageView
    get() = requireView().findViewById(R.id.close)
