/*
 * Adds Fragment extension properties for the views of this layout: text views, a WebView, a
 * ProgressBar, a scroll view and two ConstraintLayout containers. A read takes the fragment's
 * current root view through requireView and looks the id up in it again each time. So every
 * property follows the view's lifetime and works on any fragment, but only finds something if that
 * fragment inflated this layout.
 */
package kotlinx.android.synthetic.main.fragment_cli_application_letter

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_cli_application_letter, found by id (they were generated from the
 * layout by the removed synthetic-views compiler plugin).
 */
val Fragment.tvClicshead: OpenSansTextView
    get() = requireView().findViewById(R.id.tvClicshead)

/**
 * If the fragment's layout has no view with this id, findViewById returns null and the read throws
 * NullPointerException, because the declared type is non-null.
 */
val Fragment.tvDesc: OpenSansTextView
    get() = requireView().findViewById(R.id.tvDesc)

/**
 * Each read returns whatever view is in the hierarchy now. After the fragment's view is recreated
 * it yields the new WebView, not a reference held from before.
 */
val Fragment.webViewCli: WebView
    get() = requireView().findViewById(R.id.webViewCli)

val Fragment.pbCli: ProgressBar
    get() = requireView().findViewById(R.id.pbCli)

val Fragment.tvDoNotHaveConfirmation: OpenSansTextView
    get() = requireView().findViewById(R.id.tvDoNotHaveConfirmation)

val Fragment.tvHaveConfirmation: OpenSansTextView
    get() = requireView().findViewById(R.id.tvHaveConfirmation)

val Fragment.tvOk: OpenSansTextView
    get() = requireView().findViewById(R.id.tvOk)

val Fragment.ivDeclinedClose: AppCompatImageView
    get() = requireView().findViewById(R.id.ivDeclinedClose)

val Fragment.nsvContent: NestedScrollView
    get() = requireView().findViewById(R.id.nsvContent)

val Fragment.clCliIntro: ConstraintLayout
    get() = requireView().findViewById(R.id.clCliIntro)

val Fragment.clClis: ConstraintLayout
    get() = requireView().findViewById(R.id.clClis)

val Fragment.tvGoodNews: OpenSansTextView
    get() = requireView().findViewById(R.id.tvGoodNews)

val Fragment.tvClisContinue: OpenSansTextView
    get() = requireView().findViewById(R.id.tvClisContinue)
