package app.bank.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.bank.ui.ActionListener
import app.bank.ui.BackStackView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter

/**
 * Drives the settings profile host: opens the screen named by the launch intent's
 * "navigation_title" extra and keeps the title in step with the back stack.
 */
class SettingsPresenterImpl(
    application: Application,
    private val view: ActionListener
) : ParentPresenter(application), BackStackView {

    /**
     * A missing or empty title, or one that names no profile screen, opens nothing.
     */
    override fun handleBackIntent(intent: Intent?) {
        val title = intent?.getStringExtra("navigation_title")
        if (title.isNullOrEmpty()) {
            return
        }
        when (title) {
            "Phone Numbers and Email Address" -> view.onActionDone()
            "Manage Password" -> view.onActionConfirm()
            // The launch extras (add-bank flags) become the bank list's arguments.
            "Bank Account Information" -> view.onActionState(intent?.extras ?: Bundle(), title)
            "Mailing Address" -> {
                view.onActionText(title)
                view.onActionCancelled()
            }
            "Income Information", getString(R.string.title_income_information) -> {
                view.onActionText(title)
                view.onActionRetry()
            }
            "Payment Due Date" -> {
                view.onActionText(title)
                view.onActionReset()
            }
            getString(R.string.card_holder_agreement) -> {
                view.onActionText(title)
                view.onActionSkip()
            }
        }
    }

    /**
     * Hands the top entry (count - 1) back to the host; an empty back stack has none.
     */
    override fun showBackStackEntry(id: Int) {
        if (id > 0) {
            view.onActionIndex(id - 1)
        }
    }

    /**
     * Entries are added under their screen title, so the title is restored from the entry name.
     */
    override fun onBackStackChanged(entry: FragmentManager.BackStackEntry) {
        val name = entry.name
        if (!name.isNullOrEmpty()) {
            view.onActionText(name)
        }
    }

    /**
     * With entries on the back stack the top one is popped; on the first screen the host closes.
     */
    override fun popToEntry(i: Int) {
        if (i > 0) {
            view.onActionStarted()
        } else {
            view.onActionDismiss()
        }
    }

    /**
     * Only the toolbar home item is handled: it goes back like the back button.
     */
    override fun hasBackStackEntry(id: Int): Boolean {
        if (id == android.R.id.home) {
            view.onActionClose()
            return true
        }
        return false
    }

    override fun onRefresh2() {
        dispose()
    }
}
