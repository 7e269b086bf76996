/*
 * Hosts the add-card-to-wallet flow. onCreate inflates the binding, sets the content view and adds
 * AddCardToWalletFragment2 to fragmentContainer, passing on the activity's intent extras. The
 * fragments call back into updateTitle, setProductName, setWalletButtonHighlighted and
 * setStatusColor to style the toolbar and status bar, and the product name they set is attached to
 * later analytics events. The wallet flow's outcome comes back through onActivityResult and
 * becomes success or failure telemetry. Back handling pops the back stack while
 * AddCardToWalletFragment is showing and otherwise finishes the activity.
 */
package com.raldevan.mobile.phase3.quariVo.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.quariVo.fragments.AddCardToWalletFragment
import com.raldevan.mobile.phase3.quariVo.fragments.AddCardToWalletFragment2
import com.raldevan.mobile.utils.addFragmentIfNotSaved
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.findFragmentById
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.setAccessibilityFocus
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setupForAccessibility
import com.raldevan.mobile.utils.AnalyticsHelper.trackProductStateWithData
import app.binding.QuariVoBinding
import app.ui.callback.AccountActionListener

class QuariVoActivity : QuariVoActivityBase(), AccountActionListener {
    private var binding: QuariVoBinding? = null
    /**
     * Returned by getAppBarLevel; it is only assigned here, so the app bar level stays L2.
     */
    private var wizardStep = BaseActivity.ToolbarMode.L2
    /**
     * Set by updateTitle and read back by getToolbarTitle.
     */
    private var title = ""
    /**
     * Stays empty until setProductName is called, and is sent with every event from
     * trackAnalyticsEvent.
     */
    private var productName = String.getEmptyString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuariVoBinding.inflate(layoutInflater)
        supportFragmentManager.setupForAccessibility()
        setContentView(binding?.root)
        // Runs after setContentView so that fragmentContainer exists when the fragment is added.
        showAddCardFragment()
    }

    /**
     * The framework's onActivityResult is deprecated in AndroidX, so the override needs the
     * suppression.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleAddToWalletResult(requestCode, resultCode, data)
    }

    /**
     * Handles the result of the add-card-to-wallet flow
     * Side effects: Triggers telemetry for success or failures
     */
    private fun handleAddToWalletResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        if (requestCode == 1001) {
            val tokenId = data?.getStringExtra("extra_issuer_token_id")
            // The when has no else, so a token with RESULT_CANCELED, or no token with RESULT_OK,
            // records nothing and shows nothing.
            when {
                isNotNullOrEmpty(tokenId) && resultCode == RESULT_OK -> {
                    trackCardAddedSuccess()
                }
                tokenId.isNullOrEmpty() && resultCode == RESULT_CANCELED -> {
                    trackAddCardFailure()
                    showSnackbar(getString(R.string.card_not_added_to_wallet))
                }
            }
        }
    }

    private fun showAddCardFragment() {
        supportFragmentManager.setupForAccessibility()
        updateTitle("Add Card to Wallets")
        addFragmentIfNotSaved(
            R.id.fragmentContainer,
            AddCardToWalletFragment2.newInstance(intent.extras),
        )
    }

    override fun onBackPressed() {
        // AddCardToWalletFragment is the screen that the intro fragment's continue click swaps in,
        // so popping returns to the intro. Focus moves to the black back label, which is the one
        // visible while the toolbar is highlighted.
        if (findFragmentById(R.id.fragmentContainer) is AddCardToWalletFragment) {
            supportFragmentManager.popBackStack()
            binding?.toolbar?.l2AppBar?.tvBlackAppbarBack?.setAccessibilityFocus()
        } else {
            finish()
        }
    }

    override fun getToolbarTitle(): String = title
    override fun getSubtitle() = String.getEmptyString()
    override fun getPresenter(): QuariVoActivity = this
    /**
     * Account actions and onDismiss both go through the same back handling.
     */
    override fun onAccountAction() = onBackPressed()
    override fun getScreenName() = "javaClass"
    override fun getAppBarLevel() = wizardStep

    override fun onDismiss() {
        onBackPressed()
    }

    fun updateTitle(title: String) {
        this.title = title
        // The level-2 subtitle is always cleared when the title changes.
        this.setLevel2Titles(title, String.getEmptyString())
    }

    fun setProductName(productName: String) {
        this.productName = productName
    }

    fun setWalletButtonHighlighted(isHighlighted: Boolean) {
        // Skips styling when the activity is already closing.
        if (isFinishing) return
        // Both branches set the same four properties, so each call fully replaces the previous
        // styling whatever state it left.
        if (isHighlighted) {
            binding?.toolbar?.l2AppBar?.apply {
                setGone(rlDivider)
                appBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this@QuariVoActivity, R.color.light_electric_blue
                    )
                )
                setVisible(tvBlackAppbarBack)
                setGone(tvAppbarBack)
            }
        } else {
            binding?.toolbar?.l2AppBar?.apply {
                setVisible(rlDivider)
                appBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this@QuariVoActivity, R.color.white
                    )
                )
                setGone(tvBlackAppbarBack)
                setVisible(tvAppbarBack)
            }
        }
    }

    private fun trackCardAddedSuccess() {
        trackAnalyticsEvent(
            getString(R.string.category_add_to_wallets),
            getString(R.string.sub_sub_category_add_card_to_wallet),
            getString(R.string.page_name_card_enabled)
        )
    }

    private fun trackAddCardFailure() {
        trackAnalyticsEvent(
            getString(R.string.category_add_to_wallets),
            getString(R.string.sub_sub_category_card_failed_to_add),
            getString(R.string.page_name_card_failed_to_add)
        )
    }

    /**
     * Places the caller's three strings between the shared category and the empty
     * sub-sub-subcategory, then appends productName and a fixed wallet attribute map.
     */
    private fun trackAnalyticsEvent(eventName: String, subCategory: String, pageName: String) {
        trackProductStateWithData(
            this,
            getString(R.string.category),
            eventName,
            subCategory,
            getString(R.string.sub_sub_subcategory_empty),
            pageName,
            productName,
            hashMapOf<String, Any>("Wallet" to "Google Wallet")
        )
    }

    fun setStatusColor(colorId: Int) {
        // Same guard as setWalletButtonHighlighted: no status bar change once the activity is
        // finishing.
        if (isFinishing) return
        applyStatusBarColor(colorId)
    }

    companion object
}
