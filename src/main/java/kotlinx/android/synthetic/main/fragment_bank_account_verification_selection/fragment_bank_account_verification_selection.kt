package kotlinx.android.synthetic.main.fragment_bank_account_verification_selection

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R

/**
 * Views of layout fragment_bank_account_verification_selection, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.btnContinueSelection: Button
    get() = requireView().findViewById(R.id.btnContinueSelection)

val Fragment.rvBankAccounts: RecyclerView
    get() = requireView().findViewById(R.id.rvBankAccounts)
