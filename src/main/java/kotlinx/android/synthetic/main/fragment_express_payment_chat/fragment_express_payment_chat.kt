package kotlinx.android.synthetic.main.fragment_express_payment_chat

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R

/**
 * Views of layout fragment_express_payment_chat, found by id (they were generated from the layout
 * by the removed synthetic-views compiler plugin).
 */
val Fragment.wvExpressPaymentChat: WebView
    get() = requireView().findViewById(R.id.wvExpressPaymentChat)
