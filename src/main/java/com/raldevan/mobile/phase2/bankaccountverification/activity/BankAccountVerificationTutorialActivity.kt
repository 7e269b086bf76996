/*
 * Runs a paged bank-account verification tutorial with Previous and Next buttons and tab dots tied
 * to a ViewPager. onCreate wires the views first, then creates BankAccountTutorialPresenter and
 * calls its onFinish. showSteps supplies the fragments that fill the pager. currentPage follows
 * the pager through its scroll callback and the two buttons. Finishing from the last page sets
 * RESULT_OK, while back, dismiss and account actions close the screen without setting a result.
 */
package com.raldevan.mobile.phase2.bankaccountverification.activity

import app.adapter.TutorialPagerAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountTutorialFragment
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountTutorialPresenter
import app.contract.FinishListener
import app.contract.StepsView
import kotlinx.android.synthetic.main.activity_bank_account_verification_tutorial.*

class BankAccountVerificationTutorialActivity :
    BaseActivity(),
    StepsView,
    AccountActionListener {

    // Zero-based index of the page on screen, updated on scroll and when a button moves the pager.
    private var currentPage = 0
    private var presenter: FinishListener? = null
    // Assigned only in showSteps; the scroll listener and onNextClicked read its count, so they
    // rely on showSteps having run first.
    private lateinit var tutorialAdapter: TutorialPagerAdapter

    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    override fun getSubtitle(): String = ""

    override fun getToolbarTitle(): String {
        return getString(R.string.how_to_verify_bank_account).also {
            setLevel2Titles(
                getString(R.string.how_to_verify_bank_account), ""
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_account_verification_tutorial)
        applyStatusBarColor(R.color.white)
        setupViews()
        presenter = BankAccountTutorialPresenter(application, this)
        presenter?.onFinish()
    }

    override fun getScreenName(): String = "BankAccountVerificationTutorialActivity"

    override fun showSteps(tutorialList: ArrayList<BankAccountTutorialFragment>) {
        tutorialAdapter = TutorialPagerAdapter(supportFragmentManager, tutorialList)
        view_pager.adapter = tutorialAdapter
    }

    private fun setupViews() {
        setupPageListener()
        tab_layout.setupWithViewPager(view_pager)
        tv_previous.setOnClickListener { onPreviousClicked() }
        tv_next.setOnClickListener { onNextClicked() }
    }

    private fun setupPageListener() {
        view_pager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // On every scroll event, this updates the buttons as well as the page index:
                    // page 0 hides Previous, and the last page relabels Next as done.
                    currentPage = position
                    if (position == 0) {
                        tv_previous.visibility = View.INVISIBLE
                    } else {
                        tv_previous.visibility = View.VISIBLE
                    }
                    // With three pages, position 2 equals count - 1, so the button reads done.
                    if (position == tutorialAdapter.count - 1) {
                        tv_next.text = getString(R.string.done_normal_case)
                    } else {
                        tv_next.text = getString(R.string.next)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }
        )
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    private fun onNextClicked() {
        // With three pages, Next on pages 0 and 1 moves forward; on page 2 it falls through and
        // finishes with RESULT_OK.
        if (currentPage < tutorialAdapter.count - 1) {
            view_pager.currentItem = ++currentPage
            return
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onPreviousClicked() {
        // Previous does nothing on the first page, so the index never drops below zero.
        if (currentPage > 0) {
            view_pager.currentItem = --currentPage
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
    }

    companion object
}
