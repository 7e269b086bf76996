package app.setupaccount.view

import android.os.Bundle

/**
 * Presenter of the savings account screen: starts from the fragment's arguments (the card id and
 * the savings account info).
 */
interface SavingsAccountPresenter {
    fun initFromBundle(bundle: Bundle?)
}
