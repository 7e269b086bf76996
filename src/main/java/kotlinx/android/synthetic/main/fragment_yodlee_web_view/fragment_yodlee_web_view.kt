package kotlinx.android.synthetic.main.fragment_yodlee_web_view

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_yodlee_web_view, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.webView: WebView
    get() = requireView().findViewById(R.id.webview)

val Fragment.progressLayout: FrameLayout
    get() = requireView().findViewById(R.id.progressLayout)

val Fragment.tvError: OpenSansTextView
    get() = requireView().findViewById(R.id.tvError)
