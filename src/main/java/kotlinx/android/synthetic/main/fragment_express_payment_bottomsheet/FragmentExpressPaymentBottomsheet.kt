/*
 * Extension properties on Fragment that find this bottom sheet's views by id in the view returned
 * by requireView, one fresh search per read. btnMakePayment here is an OpenSansTextView, while the
 * pay bill detail package declares a Button under the same name. The import in the calling file
 * decides which one applies.
 */
package kotlinx.android.synthetic.main.fragment_express_payment_bottomsheet

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_express_payment_bottomsheet, looked up in the fragment's view by id
 * (what the removed synthetic-properties plugin generated). Valid only between onCreateView and
 * onDestroyView.
 */
val Fragment.btnMakePayment: OpenSansTextView get() = requireView().findViewById(R.id.btnMakePayment)
val Fragment.iv_bank_account_type_icon: ImageView get() = requireView().findViewById(R.id.iv_bank_account_type_icon)
val Fragment.iv_debit_atm_type_icon: ImageView get() = requireView().findViewById(R.id.iv_debit_atm_type_icon)
/**
 * The view under this id must be a RelativeLayout or a subclass of it. Any other class makes the
 * read fail with ClassCastException.
 */
val Fragment.rlPayBankAccount: RelativeLayout get() = requireView().findViewById(R.id.rlPayBankAccount)
val Fragment.rlPayDebitAtm: RelativeLayout get() = requireView().findViewById(R.id.rlPayDebitAtm)
val Fragment.tv_bank_account_description: OpenSansTextView get() = requireView().findViewById(R.id.tv_bank_account_description)
val Fragment.tv_bank_account_name: OpenSansTextView get() = requireView().findViewById(R.id.tv_bank_account_name)
val Fragment.tv_cancel_payment: OpenSansTextView get() = requireView().findViewById(R.id.tv_cancel_payment)
val Fragment.tv_debit_atm_description: OpenSansTextView get() = requireView().findViewById(R.id.tv_debit_atm_description)
val Fragment.tv_debit_atm_name: OpenSansTextView get() = requireView().findViewById(R.id.tv_debit_atm_name)
val Fragment.tv_good_to_know: OpenSansTextView get() = requireView().findViewById(R.id.tv_good_to_know)
