package fragment

import com.raldevan.mobile.R

/**
 * Shown by FeedbackLoadingActivity when the survey form failed to load (MedalliaManager
 * onFormError).
 */
class PrimaryFeedbackFragment : FeedbackMessageFragment() {
    override val titleRes: Int = R.string.feedback_form_error_title
    override val messageRes: Int = R.string.feedback_form_error_message
}
