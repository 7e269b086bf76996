/*
 * Shows one page of a bank account verification tutorial. newFragment packs a TutorialContent into
 * the fragment arguments. Once the view exists, those arguments go to a TutorialPresenter.
 * showResult, the ResultView callback, then fills the heading, the subheading and either an
 * animation or a still image. Showing the first tutorial page also records an analytics state.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.presenter.TutorialPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import app.contract.ResultView
import app.contract.StateRestorer
import kotlinx.android.synthetic.main.fragment_bank_account_verification_tutorial.*
import app.tutorial.TutorialContent
import app.ui.base2.BaseWebFragment

class BankAccountTutorialFragment : BaseWebFragment(), ResultView {
    private lateinit var presenter: StateRestorer

    /**
     * The four keys are private, so newFragment is how a TutorialContent gets into this fragment's
     * arguments.
     */
    companion object TutorialArgsFactory {
        private const val HEADING = "heading"
        private const val SUB_HEADING = "sub_heading"
        private const val TUTORIAL_IMAGE = "tutorial_image"
        private const val SHOW_TUTORIAL_ANIMATION = "show_tutorial_animation"

        fun toBundle(tutorialBuilder: TutorialContent) = Bundle().apply {
            putInt(TUTORIAL_IMAGE, tutorialBuilder.tutorialImage)
            putString(HEADING, tutorialBuilder.heading)
            putString(SUB_HEADING, tutorialBuilder.subHeading)
            putBoolean(SHOW_TUTORIAL_ANIMATION, tutorialBuilder.showAnimation)
        }

        fun newFragment(tutorialBuilder: TutorialContent) =
            BankAccountTutorialFragment().apply {
                arguments = toBundle(tutorialBuilder)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created in onCreate so that it exists before onViewCreated uses it. The
        // lateinit property would throw if restoreState ran earlier.
        presenter = TutorialPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_bank_account_verification_tutorial, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Restoring here rather than in onCreate means the inflated layout's views exist by the
        // time showResult writes to them.
        presenter.restoreState(arguments)
    }

    override fun showResult(
        showAnimation: Boolean,
        resId: Int?,
        heading: String?,
        subHeading: String?
    ) {
        // Analytics are sent only for the first tutorial page, which is recognised by comparing
        // the heading with its string resource. A null heading never matches, so nothing is
        // tracked for it.
        if (heading.equals(getString(R.string.tutorial_one_heading))) {
            AnalyticsHelper.trackStateWithSubCategories(
                activity,
                getString(R.string.category),
                getString(R.string.sub_category_Bank_Account_Verification_Tutorials),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(R.string.page_name_Bank_Account_Verification_Tutorials)
            )
        }
        // When showAnimation is set, the resource is loaded as an animation; otherwise it is
        // loaded as a plain image. A null resId leaves the image view unchanged, but both texts
        // are still set.
        if (showAnimation) {
            resId?.let { animationId ->
                image_tutorial.setAnimation(animationId)
            }
        } else {
            resId?.let { animationId ->
                image_tutorial.setImageResource(animationId)
            }
        }
        tv_title.text = heading
        tv_inst.text = subHeading
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
