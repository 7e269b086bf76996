/*
 * Shows a rewards screen inside a level-2 toolbar. onCreate inflates the layout, subscribes to the
 * view model's cardName and bundle LiveData, has the view model read the launching intent, then
 * sets the toolbar title. A bundle emission adds RewardsFragment2 for PointsEarned or
 * RewardsFragment for any other type; a cardName emission replaces the subtitle. Back presses, the
 * toolbar home button and both AccountActionListener callbacks all go through onBackPressed.
 */
package com.raldevan.mobile.phase3.rewards.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import app.binding.RewardsActivityBinding
import app.rewards.model.PointsEventType
import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity.ToolbarMode
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment2
import com.raldevan.mobile.phase3.rewards.viewmodels.RewardsActivityViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.addFragmentIfNotSaved
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isResumed

class RewardsActivityNew : RewardsActivityNewBase(), AccountActionListener {

    private var binding: RewardsActivityBinding? = null

    private val viewModel by viewModels<RewardsActivityViewModel>()

    /**
     * Cached so getToolbarTitle and getSubtitle return the text last given to setLevel2Titles;
     * both stay empty until onCreate and the cardName observer fill them.
     */
    private var title: String = String.getEmptyString()
    private var subtitle: String = String.getEmptyString()

    /** {@inheritDoc}  */
    override fun getPresenter(): AccountActionListener = this

    /** {@inheritDoc} */
    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    /** {@inheritDoc}  */
    override fun getSubtitle(): String {
        return subtitle
    }

    /** {@inheritDoc}  */
    override fun getToolbarTitle(): String {
        return title
    }

    /** {@inheritDoc} */
    override fun getScreenName(): String = RewardsActivityNew::class.java.name

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RewardsActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        applyStatusBarColor(R.color.white)
        // Observers are attached before the intent is read, and their handlers act only when
        // isResumed reports true for this activity.
        observeViewModel()
        viewModel.readIntentExtras(intent)
        // Must follow readIntentExtras, since it branches on rewardType and the cashback flags
        // held by the view model.
        updateTitle()
    }

    private fun updateTitle() {
        // Four outcomes: PointsEarned checks isFromCashbackRewards, while every other type checks
        // isCashbackMode instead, so the two branches depend on different flags.
        title = if (viewModel.rewardType == PointsEventType.PointsEarned) {
            if (viewModel.isFromCashbackRewards) {
                getString(R.string.earned)
            } else {
                getString(R.string.rewards_earned)
            }
        } else {
            if (viewModel.isCashbackMode) {
                getString(R.string.redeemed)
            } else {
                getString(R.string.rewards_redeemed)
            }
        }
        // The card label shown here is not saved in subtitle; that field changes only through
        // setSubtitle.
        setLevel2Titles(title, AmountFormatter.formatCardLabel(CardUtils.getSelectedCard()))
    }

    private fun observeViewModel() {
        viewModel.apply {
            cardName.observe(this@RewardsActivityNew) {
                if (isResumed(this@RewardsActivityNew)) {
                    // A null card name clears the subtitle to an empty string.
                    setSubtitle(it ?: "")
                }
            }
            bundle.observe(this@RewardsActivityNew) {
                if (isResumed(this@RewardsActivityNew)) {
                    showFragment(it)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Pops one fragment when the back stack has any; only an empty stack closes the activity.
        if (FragmentHelper.getBackStackCount(this) > 0) {
            FragmentHelper.popBackStackImmediate2(this)
        } else {
            finish()
        }
    }

    private fun showFragment(
        bundle: Bundle
    ) {
        replaceFragment(bundle)
    }

    private fun replaceFragment(
        bundle: Bundle
    ) {
        // Runs before the new fragment is added, so it sees only the fragments already in the
        // manager.
        AccessibilityUtils.updateFragmentsAccessibility(supportFragmentManager)
        addFragmentIfNotSaved(
            activity = this,
            fragmentId = R.id.fragmentContainer,
            nextFragment = if (viewModel.rewardType == PointsEventType.PointsEarned) {
                RewardsFragment2.newInstance(bundle)
            } else {
                RewardsFragment.newInstance(bundle)
            }
        )
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        setLevel2Titles(title, subtitle)
    }

    /**
     * Both listener callbacks act exactly like a back press.
     */
    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button takes the same back path as the system back key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            return false
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
