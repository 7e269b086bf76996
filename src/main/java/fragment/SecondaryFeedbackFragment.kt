package fragment

import com.raldevan.mobile.R

/**
 * Shown by FeedbackLoadingActivity when no survey form is available (MedalliaManager
 * onFormUnavailable).
 */
class SecondaryFeedbackFragment : FeedbackMessageFragment() {
    override val titleRes: Int = R.string.feedback_form_unavailable_title
    override val messageRes: Int = R.string.feedback_form_unavailable_message
}
