/*
 * Hosts the FAQ screen. onCreate inflates FaqSupportBinding, starts a Firebase login through
 * CommonUtils when no user is logged in, and then adds SupportFaqFragment into flContainer using
 * the intent extras. titleText records the last title pushed by setToolbarTitle, so
 * getToolbarTitle reports the same text. The up button, onAccountAction and onDismiss all route
 * through onBackPressed, which retries the fragment's load instead of leaving while the FAQ
 * fragment occupies the container.
 */
package com.raldevan.mobile.phase2.supporthelp.activity

import android.os.Bundle
import android.view.MenuItem
import app.ui.base2.BaseActivity as AppBarConfig
import app.ui.callback.AccountActionListener
import app.binding.FaqSupportBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.supporthelp.fragment.SupportFaqFragment
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import tracing.ClickTracer

class FAQSupportActivity : HiltFaqSupportActivity(), AccountActionListener {
    private var titleText = ""
    private val screenName = "FAQSupportActivity"
    override fun getScreenName(): String {
        return screenName
    }

    private var binding: FaqSupportBinding? = null

    private fun getBinding(): FaqSupportBinding? {
        return binding
    }

    private fun showFaqFragment() {
        setToolbarTitle("FAQs")
        // The activity's intent extras are handed to newInstance as the fragment's input.
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flContainer,
            SupportFaqFragment.newInstance(intent.extras)
        )
    }

    override fun onAccountAction() {
        onBackPressed()
    }
    /**
     * The activity serves as its own AccountActionListener, so onAccountAction and onDismiss are
     * handled here.
     */
    override fun getPresenter(): AccountActionListener = this
    override fun getAppBarLevel() = AppBarConfig.ToolbarMode.TWO_LINE
    override fun getToolbarTitle(): String = titleText
    override fun getSubtitle(): String = ""

    override fun onDismiss() {
        onBackPressed()
    }

    fun setToolbarTitle(str: String) {
        titleText = str
        setLevel2Titles(str, "")
    }

    override fun onBackPressed() {
        val frag = FragmentHelper.findFragmentById2(this, R.id.flContainer)

        // While SupportFaqFragment is in flContainer, back calls retryLoad and the activity stays
        // open. Any other fragment, or an empty container (a null result fails the is check),
        // finishes the activity.
        if (frag is SupportFaqFragment) {
            frag.retryLoad()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FaqSupportBinding.inflate(layoutInflater)
        setContentView(getBinding()?.root)
        applyStatusBarColor(R.color.white)
        // This check runs before showFaqFragment, so the login call is made before the fragment is
        // added.
        if (!CommonUtils.isUserLoggedIn()) {
            CommonUtils.loginToFirebase(this)
        }
        showFaqFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.begin(item)
        // The try/finally pairs every ClickTracer.begin with an end, even when
        // super.onOptionsItemSelected throws.
        return try {
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> {
                    super.onOptionsItemSelected(item)
                }
            }
        } finally {
            ClickTracer.end()
        }
    }
}
