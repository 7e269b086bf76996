/*
 * Lets a fragment reach the views of the forgot username and password layout through extension
 * properties: four CustomEditText fields, four CustomTextInputLayout views, a text view, a button
 * and two images. Every read goes through requireView, so it throws IllegalStateException when the
 * fragment has no view. It then searches the tree for the id anew.
 */
package kotlinx.android.synthetic.main.fragment_forgot_username_password

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.support.CustomTextInputLayout

/**
 * Views of layout fragment_forgot_username_password, found by id (they were generated from the
 * layout by the removed synthetic-views compiler plugin).
 */
val Fragment.etSsn: CustomEditText
    get() = requireView().findViewById(R.id.etSsn)

/**
 * Reading this twice in one handler searches the tree twice. Keeping the result in a local saves
 * the second search and refers to the same view while the fragment's view lives.
 */
val Fragment.etCardNumber: CustomEditText
    get() = requireView().findViewById(R.id.etCardNumber)

val Fragment.etGoodThruDate: CustomEditText
    get() = requireView().findViewById(R.id.etGoodThruDate)

val Fragment.etSignaturePanelCode: CustomEditText
    get() = requireView().findViewById(R.id.etSignaturePanelCode)

/**
 * Like every property here, this returns no stored reference. Views kept by the caller across
 * onDestroyView stay tied to the old tree.
 */
val Fragment.tilSsn: CustomTextInputLayout
    get() = requireView().findViewById(R.id.tilSsn)

val Fragment.tilCardNumber: CustomTextInputLayout
    get() = requireView().findViewById(R.id.tilCardNumber)

val Fragment.tilGoodThruDate: CustomTextInputLayout
    get() = requireView().findViewById(R.id.tilGoodThruDate)

val Fragment.tilSignaturePanelCode: CustomTextInputLayout
    get() = requireView().findViewById(R.id.tilSignaturePanelCode)

val Fragment.infoText: TextView
    get() = requireView().findViewById(R.id.infoText)

val Fragment.btnVerifyCardFlow: Button
    get() = requireView().findViewById(R.id.btnVerifyCardFlow)

val Fragment.backButton: ImageView
    get() = requireView().findViewById(R.id.backButton)

val Fragment.ivHelp: ImageView
    get() = requireView().findViewById(R.id.ivHelp)
