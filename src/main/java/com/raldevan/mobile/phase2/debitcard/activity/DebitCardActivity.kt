package com.raldevan.mobile.phase2.debitcard.activity

import android.os.Bundle
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.debitcard.fragment.DebitCardDetailsFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.ui.base2.BaseActivity

class DebitCardActivity : DebitCardBaseActivity(), AccountActionListener {
    private val screenTag = "DebitCardActivity"
    override fun onAccountAction() {
        onBackPressed()
    }

    private fun addContentFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fl_container,
            DebitCardDetailsFragment.newInstance(intent?.extras ?: Bundle())
        )
    }

    override fun onBackPressed() {
        // While the details fragment fills the container, back saves the changes, which finishes
        // with the result.
        // Default handling runs only for another fragment or an empty container.
        val fragment = FragmentHelper.findFragmentById2(this, R.id.fl_container)
        if (fragment is DebitCardDetailsFragment) {
            fragment.onSaveClicked()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debit_card)
        addContentFragment()
        applyStatusBarColor(R.color.white)
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): BaseActivity.ToolbarMode {
        return BaseActivity.ToolbarMode.L2
    }

    override fun getSubtitle(): String {
        return ""
    }

    // Also pushes the title into the level-2 toolbar
    override fun getToolbarTitle(): String {
        // Runs on every read of the title, so each read sets the level-2 titles again. The blank
            // subtitle matches getSubtitle.
            setLevel2Titles(getString(R.string.payment_card_information), "")
            return getString(R.string.payment_card_information)
        }

    override fun getScreenName(): String {
        return screenTag
    }
}
