/*
 * Sets up the documents and statements screen and handles its back navigation. onCreate inflates
 * the layout, builds the card subtitle from the "SELECTED_CARD_ID" extra or, without it, from the
 * current card, and then adds either the statements list or the documents fragment to flContainer,
 * depending on the "statement_list" extra. The toolbar getters read the title, cardHeader and
 * selectedFilter fields. onAccountAction and onDismiss both call onBackPressed. That method checks
 * the fragment on top of the container, may stop there, and otherwise pops the back stack or
 * finishes the activity.
 */
package com.raldevan.mobile.phase3.documentsandstatements.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.documentsandstatements.fragments.CloseButtonFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsAndStatementsFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsStatementsFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.StatementDetailFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.statements.ui.ConfirmationFragment
import app.binding.DocumentsStatementsBinding

/**
 * Hosts the documents and statements screens in a single fragment container.
 */
class DocumentsAndStatementsActivityNew :
    DocumentsActivityBase(),
    AccountActionListener {
    private var binding: DocumentsStatementsBinding? = null
    /**
     * Starts at L2 and changes only through setFilter, which also maps null back to L2.
     */
    private var selectedFilter: ToolbarMode = ToolbarMode.L2
    /**
     * Stays empty until onCreate sets the default title. The "title" extra can replace it in
     * showStatementsFragment or on back navigation.
     */
    private var title: String = ""
    private var cardHeader: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DocumentsStatementsBinding.inflate(layoutInflater)
        setContentView(getBinding()?.root)
        applyStatusBarColor(R.color.white)
        title = getString(R.string.documents_statements)

        // The safe call and getStringExtra both give null when there is no intent or no extra,
        // which selects the current-card branch below.
        val cardId = intent?.getStringExtra("SELECTED_CARD_ID")
        if (cardId != null) {
            val selectedCard = CardUtils.getCardFromCardId(cardId)
            cardHeader = AppUtils.formatCardDisplay(selectedCard)
        } else {
            cardHeader = AppUtils.formatCardDisplay(CardUtils.getCurrentCard())
        }

        // A missing "statement_list" extra reads as false, so the documents fragment is the
        // default screen.
        if (intent.getBooleanExtra("statement_list", false)) {
            showStatementsFragment()
        } else {
            showDocumentsFragment()
        }
    }

    override fun getPresenter(): DocumentsAndStatementsActivityNew = this

    override fun getAppBarLevel(): ToolbarMode = selectedFilter

    /**
     * Sets the app bar level, falling back to [ToolbarMode.L2] when null.
     */
    fun setFilter(filter: ToolbarMode?) {
        selectedFilter = filter ?: ToolbarMode.L2
    }

    override fun getSubtitle(): String = cardHeader

    override fun getScreenName(): String = DocumentsAndStatementsActivityNew::class.java.simpleName

    override fun getToolbarTitle(): String = title

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // This call runs on every back press, before the early returns below.
        AccessibilityUtils.setupForAccessibility(fragmentManager)
        val currentFragment = FragmentHelper.findFragmentById2(this, R.id.flContainer)
        if (currentFragment != null) {
            // The top fragment gets onDismiss first, even when it is one of the fragments below
            // that stop the back action.
            if (currentFragment is AccountActionListener) {
                currentFragment.onDismiss()
            }
            // On a ConfirmationFragment or CloseButtonFragment, back does nothing more: no header
            // update, no pop and no finish. CloseButtonFragment leaves only through its own
            // button.
            if (currentFragment is ConfirmationFragment) {
                return
            }
            if (currentFragment is CloseButtonFragment) {
                return
            }
            // The headers are chosen from the fragment that is on top before the pop, not from the
            // one that the pop reveals.
            updateHeaderForFragment(currentFragment)
        }

        // A count of 1 means only the first fragment is left, so the activity finishes instead of
        // emptying the container. For example, with the list plus one pushed screen the count is 2
        // and one entry is popped; the next back press sees 1 and finishes.
        if (FragmentHelper.getBackStackCount(this) > 1) {
            FragmentHelper.popBackStackIfNotSaved(this)
        } else {
            finish()
        }
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    /**
     * Restores the header titles for the fragment on top of the container when going back.
     */
    private fun updateHeaderForFragment(fragment: Fragment) {
        when (fragment) {
            is DocumentsStatementsFragment -> {
                // A "title" extra overrides the title field only. Without one, both level-2 titles
                // are reset to the default text and the card header.
                val fragmentTitle = intent?.getStringExtra("title")
                if (fragmentTitle != null) {
                    this.title = fragmentTitle
                } else {
                    setLevel2Titles(
                        getString(R.string.documents_statements),
                        cardHeader,
                    )
                }
            }
            is StatementDetailFragment, is EnrollmentStatusFragment -> {
                setLevel2Titles(
                    getString(R.string.documents_statements),
                    cardHeader,
                )
            }
        }
    }

    private fun showDocumentsFragment() {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.flContainer,
            DocumentsAndStatementsFragment.newInstance(intent.extras),
        )
    }

    private fun showStatementsFragment() {
        // The title has to be set before the fragment is added, so that the toolbar already shows
        // the title from the extra.
        intent?.let { templateIntent ->
            templateIntent.getStringExtra("title")?.let {
                title = it
            }
        }
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.flContainer,
            DocumentsStatementsFragment.newInstance(intent.extras),
        )
    }

    /**
     * Despite its name, this sets the status bar color. CloseButtonFragment calls it, and the
     * color is not applied once the activity is finishing.
     */
    fun setToolbarColor(color: Int) {
        if (!isFinishing) {
            applyStatusBarColor(color)
        }
    }

    private fun getBinding(): DocumentsStatementsBinding? {
        return binding
    }
}
