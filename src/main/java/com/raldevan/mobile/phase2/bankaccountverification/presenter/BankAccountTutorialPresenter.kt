/*
 * Builds the bank-verification tutorial steps when the finish callback fires and hands them to the
 * StepsView in one call. Each step comes from a TutorialContent.Builder with an image resource,
 * heading, subheading and animation flag. The first step uses a drawable with animation off. The
 * other three use raw resources with animation on.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import app.contract.FinishListener
import app.contract.StepsView
import app.tutorial.TutorialContent
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountTutorialFragment

class BankAccountTutorialPresenter(
    application: Application,
    private val view: StepsView
) :
    ParentPresenter(application), FinishListener {

    override fun onFinish() {
        // Steps are added in build order. A build() that returns null is skipped, so the list has
        // from zero to four entries.
        val steps = ArrayList<BankAccountTutorialFragment>()
        TutorialContent.Builder().setTutorialImage(R.drawable.ic_verification_tutorial_1)
            .setHeading(getString(R.string.tutorial_one_heading))
            .setSubHeading("")
            .setShowAnimation(false)
            .build()?.let { steps.add(it) }
        TutorialContent.Builder().setTutorialImage(R.raw.ic_verification_tutorial_2)
            .setHeading(getString(R.string.tutorial_two_heading))
            .setSubHeading(getString(R.string.tutorial_two_subheading))
            .setShowAnimation(true)
            .build()?.let { steps.add(it) }
        TutorialContent.Builder().setTutorialImage(R.raw.ic_verification_tutorial_3)
            .setHeading(getString(R.string.tutorial_three_heading))
            .setSubHeading("")
            .setShowAnimation(true)
            .build()?.let { steps.add(it) }
        TutorialContent.Builder().setTutorialImage(R.raw.ic_verification_tutorial_4)
            .setHeading(getString(R.string.tutorial_four_heading))
            .setSubHeading("")
            .setShowAnimation(true)
            .build()?.let { steps.add(it) }
        // This call is made even if every build() returned null and the list is empty.
        view.showSteps(steps)
    }
}
