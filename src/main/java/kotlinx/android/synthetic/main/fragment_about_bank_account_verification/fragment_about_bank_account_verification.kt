package kotlinx.android.synthetic.main.fragment_about_bank_account_verification

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_about_bank_account_verification, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.tv_tutorial_video: OpenSansTextView
    get() = requireView().findViewById(R.id.tv_tutorial_video)

val Fragment.view_group_content: LinearLayout
    get() = requireView().findViewById(R.id.view_group_content)

val Fragment.view_state_loading_home: FrameLayout
    get() = requireView().findViewById(R.id.view_state_loading_home)

val Fragment.btn_state_save: Button
    get() = requireView().findViewById(R.id.btn_state_save)

val Fragment.txt_state_title: OpenSansTextView
    get() = requireView().findViewById(R.id.txt_state_title)
