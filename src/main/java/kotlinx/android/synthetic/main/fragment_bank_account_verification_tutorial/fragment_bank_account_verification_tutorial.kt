package kotlinx.android.synthetic.main.fragment_bank_account_verification_tutorial

import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_bank_account_verification_tutorial, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.image_tutorial: LottieAnimationView
    get() = requireView().findViewById(R.id.image_tutorial)

val Fragment.tv_title: OpenSansTextView
    get() = requireView().findViewById(R.id.tv_title)

val Fragment.tv_inst: OpenSansTextView
    get() = requireView().findViewById(R.id.tv_inst)
