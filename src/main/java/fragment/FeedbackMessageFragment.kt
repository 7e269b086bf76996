package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * The message screen FeedbackLoadingActivity falls back to when the Medallia survey cannot be
 * shown: a title, a message and a Close button that ends the activity.
 */
abstract class FeedbackMessageFragment : BaseWebFragment() {

    protected abstract val titleRes: Int
    protected abstract val messageRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feedback_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<OpenSansTextView>(R.id.tvFeedbackTitle).setText(titleRes)
        view.findViewById<OpenSansTextView>(R.id.tvFeedbackMessage).setText(messageRes)
        view.findViewById<Button>(R.id.btnFeedbackClose).setOnClickListener { activity?.finish() }
    }
}
