/*
 * Carries a tutorial page's image resource, an optional heading and subheading, and an animation
 * flag. The constructor is private, so values are set on the nested Builder, whose setters return
 * the builder itself for chaining. build() then hands a new TutorialContent to
 * BankAccountTutorialFragment.newFragment. Fields never set fall back to 0, null, null and false.
 */
package app.tutorial

import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountTutorialFragment

class TutorialContent private constructor(val tutorialImage: Int, val heading: String?, val subHeading: String?, val showAnimation: Boolean) {

    data class Builder(private var tutorialImage: Int = 0, private var heading: String? = null, private var subHeading: String? = null, private var showAnimation:Boolean = false) {
        fun setTutorialImage(tutorialImage: Int) = apply { this.tutorialImage = tutorialImage }
        fun setHeading(heading: String?) = apply { this.heading = heading }
        fun setSubHeading(subHeading: String?) = apply { this.subHeading = subHeading }
        fun setShowAnimation(showAnimation: Boolean) = apply { this.showAnimation = showAnimation }
        /**
         * build() returns a new fragment from BankAccountTutorialFragment.newFragment that wraps the
         * content, not a TutorialContent.
         */
        fun build() = BankAccountTutorialFragment.newFragment(TutorialContent(tutorialImage, heading, subHeading, showAnimation))
    }
}
