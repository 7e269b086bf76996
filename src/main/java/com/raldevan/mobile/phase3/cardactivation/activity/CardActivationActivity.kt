/*
 * Runs the card activation flow in one fragment container, starting either on the PIN entry screen
 * or, when the intent asks for it, on the max-attempts error screen. Fragments call the public
 * setters to change the toolbar title, its visibility and its level. The stored title and
 * screenState are what the toolbar getters return. The subtitle is rebuilt from the card id extra
 * each time it is read. onCreate must inflate the layout and load the title before choosing the
 * start screen, because the PIN path puts that title on the toolbar.
 */
package com.raldevan.mobile.phase3.cardactivation.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationErrorFragment
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationSuccessFragment
import com.raldevan.mobile.phase3.cardactivation.fragments.EnterCardPinFragment
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setVisibilityByFlag
import account.dashboard.AccountsDashboardTiles
import app.ui.base2.BaseActivity.ToolbarMode
import app.binding.ActivityCardActivationBinding
import app.ui.callback.AccountActionListener

class CardActivationActivity : HiltCardActivationActivity(), AccountActionListener {

    /**
     * Null until onCreate inflates the layout, so setLayoutVisible has no effect before then.
     */
    private var binding: ActivityCardActivationBinding? = null

    /**
     * Starts at L2, and setScreenState falls back to L2 when passed null.
     */
    private var screenState: ToolbarMode =
        ToolbarMode.L2

    /**
     * Empty until onCreate loads it from resources; setTitle later replaces it.
     */
    private var title: String = ""

    /**
     * Shows the maximum attempts fragment when the intent flag is set,
     * else the card pin fragment.
     */
    private fun showStartScreen() {
        if (intent.hasExtra("maximum_attempt_screen") &&
            intent.getBooleanExtra("maximum_attempt_screen", false)
        ) {
            showMaxAttemptsFragment()
        } else {
            showCardDetailsFragment()
        }
    }

    private fun getBinding(): ActivityCardActivationBinding? {
        return binding
    }

    private fun getCardLabel(): String {
        // A missing card id extra is passed on as an empty id.
        val cardId = intent.getStringExtra("key_card_id") ?: ""
        val card = CardUtils.getCardById(cardId)
        // The label is the card type display name, then a space, then the card number.
        return AccountsDashboardTiles.getCardTypeDisplayName(this, card) +
            " " + card.cardNumber
    }

    private fun showCardDetailsFragment() {
        setLevel2Titles(
            title,
            getCardLabel()
        )
        // The PIN fragment gets every intent extra, including key_card_id, so it works on the same
        // card as the subtitle.
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragmentContainer,
            EnterCardPinFragment.newInstance(intent.extras),
        )
    }

    private fun showMaxAttemptsFragment() {
        val cardType = intent?.getStringExtra("key_card_type") ?: ""
        // The error fragment is pushed onto the back stack, but Back still finishes the activity
        // while it is showing.
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragmentContainer,
            CardActivationErrorFragment.newInstance(
                bundleOf(
                    "screenType" to "INPUT_COUNT_MAX_ATTEMPTS",
                    "key_card_type" to cardType
                )
            )
        )
    }

    override fun getPresenter() = this

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun getSubtitle(): String = getCardLabel()

    override fun getToolbarTitle(): String = title

    override fun getScreenName(): String = "javaClass"

    override fun getAppBarLevel(): ToolbarMode = screenState

    override fun onDismiss() {
        onBackPressed()
    }

    fun setTitle(title: String) {
        this.title = title
        // The title is stored so that getToolbarTitle returns it later, and it is also shown as
        // the level-3 title.
        setLevel3Title(title)
    }

    fun setLayoutVisible(visible: Boolean) {
        getBinding()?.defaultToolbar?.root?.setVisibilityByFlag(visible)
    }

    fun setScreenState(state: ToolbarMode?) {
        screenState = state ?: ToolbarMode.L2
    }

    override fun onBackPressed() {
        val currentFragment = FragmentHelper.findFragmentById2(
            this@CardActivationActivity,
            R.id.fragmentContainer
        )
        val backStackCount = FragmentHelper.getBackStackCount(this)
        // Back finishes the activity while an error or success fragment is showing, so
        // onAccountAction and onDismiss close it there. Elsewhere a pushed fragment is popped, and
        // an empty back stack finishes the activity.
        when (currentFragment) {
            is CardActivationErrorFragment, is CardActivationSuccessFragment -> finish()
            else ->
                if (backStackCount > 0) {
                    FragmentHelper.popBackStackImmediate(this)
                } else {
                    finish()
                }
        }
    }

    override fun setStatusBarColor(color: Int) {
        // The status bar colour is not changed once the activity is finishing.
        if (!isFinishing) {
            applyStatusBarColor(color)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardActivationBinding.inflate(layoutInflater)
        setContentView(getBinding()?.root)
        applyStatusBarColor(R.color.white)
        // This must run before showStartScreen, because the PIN path passes the title to
        // setLevel2Titles.
        title = getString(R.string.title_card_activation)
        showStartScreen()
    }

    companion object
}
