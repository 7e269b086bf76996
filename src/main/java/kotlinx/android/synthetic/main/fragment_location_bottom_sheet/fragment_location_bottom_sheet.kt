/*
 * Fragment extension properties for the location bottom sheet layout: image, text, edit text, two
 * progress bars and a seek bar. Each getter fetches the fragment's view with requireView and finds
 * the id under it on every access. The properties are only usable while that view exists and only
 * match views when this layout was inflated.
 */
package kotlinx.android.synthetic.main.fragment_location_bottom_sheet

import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Views of layout fragment_location_bottom_sheet, found by id (they were generated from the layout by the removed
 * synthetic-views compiler plugin).
 */
val Fragment.fragment_location_bottom_sheet_hide_keyboard_image_view: AppCompatImageView
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_hide_keyboard_image_view)

val Fragment.fragment_location_bottom_sheet_done_button: OpenSansTextView
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_done_button)

val Fragment.fragment_location_bottom_sheet_done_progress: ProgressBar
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_done_progress)

/**
 * A text watcher or other callback that can fire after onDestroyView and reads this property will
 * throw there, since requireView has no view to search by then.
 */
val Fragment.etLocationPincode: AppCompatEditText
    get() = requireView().findViewById(R.id.etLocationPincode)

val Fragment.fragment_location_bottom_sheet_search_address_text_view: OpenSansTextView
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_search_address_text_view)

val Fragment.fragment_location_bottom_sheet_current_location_text_view: OpenSansTextView
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_current_location_text_view)

/**
 * This and the done progress property share the ProgressBar type. Only their ids in R tell them
 * apart, so swapping the ids would compile without error.
 */
val Fragment.fragment_location_bottom_sheet_location_progress_bar: ProgressBar
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_location_progress_bar)

val Fragment.fragment_location_bottom_sheet_current_location_message_text_view: OpenSansTextView
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_current_location_message_text_view)

/**
 * The seek bar's range and listener are set up by the caller; this property only locates the view.
 */
val Fragment.fragment_location_bottom_sheet_radius_seek_bar: SeekBar
    get() = requireView().findViewById(R.id.fragment_location_bottom_sheet_radius_seek_bar)
