package kotlinx.android.synthetic.main.fragment_device_authentication

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_device_authentication, found by id (they were generated from the layout
 * by the removed synthetic-views compiler plugin).
 */
val Fragment.send_code: Button
    get() = requireView().findViewById(R.id.send_code)

val Fragment.list_view: RecyclerView
    get() = requireView().findViewById(R.id.list_view)

val Fragment.messages_layout: View
    get() = requireView().findViewById(R.id.messages_layout)

val Fragment.send_message: OpenSansTextView
    get() = requireView().findViewById(R.id.send_message)

val Fragment.new_disclaimer_text: OpenSansTextView
    get() = requireView().findViewById(R.id.new_disclaimer_text)
