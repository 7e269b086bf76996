/*
 * Extension properties that find the income information layout's views by id in requireView's
 * result. A fresh search runs on each read.
 */
package kotlinx.android.synthetic.main.fragment_maf_income_information

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout

/**
 * Views of layout fragment_maf_income_information, found by id (they were generated from the
 * layout by the removed synthetic-views compiler plugin).
 */
val Fragment.etMonthlyIncome: CustomEditText
    get() = requireView().findViewById(R.id.etMonthlyIncome)

val Fragment.tilMonthlyIncome: CustomTextInputLayout
    get() = requireView().findViewById(R.id.tilMonthlyIncome)

val Fragment.ivIncomeInfo: AppCompatImageView
    get() = requireView().findViewById(R.id.ivIncomeInfo)

val Fragment.ivIncomeInfoError: AppCompatImageView
    get() = requireView().findViewById(R.id.ivIncomeInfoError)

/**
 * Declared as OpenSansTextView here, while the bank account verification status package declares
 * btnContinue as Button. The import picks which one applies.
 */
val Fragment.btnContinue: OpenSansTextView
    get() = requireView().findViewById(R.id.btnContinue)
