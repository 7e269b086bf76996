/*
 * Hosts the documents-and-statements flow in one container, choosing at creation between the
 * documents screen and the statements list from a boolean intent extra. Each fragment is added to
 * the back stack. Back handling looks at the fragment now in the container: it notifies it if it
 * listens for account actions, leaves some fragments in place, adjusts the toolbar titles, then
 * pops one level or finishes. The title, card header and page state fields are exposed to the
 * toolbar through the getter overrides.
 */
package com.raldevan.mobile.phase2.documentstatements.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import app.ui.callback.PositionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.documentsandstatements.fragments.CloseButtonFragment
import com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.statements.ui.ConfirmationFragment
import app.statements.ui.DocumentStatementsFragment
import app.statements.ui.DocumentsStatementsFragment
import app.statements.ui.NoDocumentFragment
import app.statements.ui.PaperlessNoEmailFragment

class DocumentsAndStatementsActivity : DocumentsAndStatementsBaseActivity(),
    PositionListener, AccountActionListener {
    /**
     * Returned by getAppBarLevel; it starts as two-line and changes only through setPageState.
     */
    private var pageState = ToolbarMode.TWO_LINE
    private var title = ""
    private var cardHeader = ""

    companion object {}

    //Show documents and statements fragment
    private fun showDocumentsFragment() {
        FragmentHelper.addFragmentToBackStack(
            this, R.id.flContainer, DocumentsStatementsFragment.create(
                intent.extras
            )
        )
    }

    //Show statements list fragment
    private fun showStatementListFragment() {
        // onCreate sets the default title before calling this, so a title extra, when present,
        // replaces it.
        intent?.getStringExtra("title")?.let { title = it }
        FragmentHelper.addFragmentToBackStack(
            this, R.id.flContainer, DocumentStatementsFragment.newInstance(
                intent.extras
            )
        )
    }

    private fun updateTitleForFragment(currentFragment: Fragment) {
        if (currentFragment is DocumentStatementsFragment) {
            // The assignment makes let return a non-null Unit, so the elvis branch runs only when
            // the title extra is missing.
            intent?.getStringExtra("title")?.let { title = it }
                ?: setLevel2Titles(getString(R.string.documents_statements), cardHeader)
        } else if (currentFragment is NoDocumentFragment || currentFragment is EnrollmentStatusFragment) {
            setLevel2Titles(getString(R.string.documents_statements), cardHeader)
        }
    }

    override fun onCardSelected(visibility: Int) {
        // Takes a View visibility constant, which hides or shows the toolbar as the card selection
        // changes.
        getToolbar()?.visibility = visibility
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    fun setPageState(pageState: ToolbarMode) {
        this.pageState = pageState
    }

    override fun onBackPressed() {
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        val currentFragment = FragmentHelper.findFragmentById2(this, R.id.flContainer)
        // This runs before the early returns, so even fragments that keep the back press still get
        // onDismiss.
        if (currentFragment is AccountActionListener) {
            currentFragment.onDismiss()
        }
        // For these fragments the back press ends here, with no title change, no pop and no
        // finish.
        if (currentFragment is ConfirmationFragment) {
            return
        }
        if (currentFragment is PaperlessNoEmailFragment || currentFragment is CloseButtonFragment) {
            return
        }
        updateTitleForFragment(currentFragment)
        // A launch straight into the statements list leaves one entry, so the count is 1 and back
        // finishes the activity.
        if (FragmentHelper.getBackStackCount(this) > 1) {
            FragmentHelper.popBackStackIfNotSaved(this)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_documents_statements)
        applyStatusBarColor(R.color.white)
        title = getString(R.string.documents_statements)
        cardHeader = AmountFormatter.formatCardDisplay(CardUtils.getSelectedCard())
        // A missing extra defaults to false, which opens the documents fragment.
        if (intent.getBooleanExtra("statement_list", false)) {
            showStatementListFragment()

        }else{
            showDocumentsFragment()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through the same back logic, and the super result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * onDismiss and onAccountAction both lead into onBackPressed.
     */
    override fun onDismiss() {
        onBackPressed()
    }

    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getAppBarLevel(): ToolbarMode {
        return pageState
    }

    fun setToolbarTitle(@ColorRes color: Int) {
        // This changes only the status bar colour, and skips it once the activity is finishing.
        if (!isFinishing){
            applyStatusBarColor(color)
        }
    }

    override fun getSubtitle(): String {
        return cardHeader
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun getScreenName(): String {
        return "DocumentsAndStatementsActivity"
    }

}
