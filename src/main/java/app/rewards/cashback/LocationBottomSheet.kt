/*
 * Shows a bottom sheet where the user sets a location filter by ZIP code, by current location and
 * with a radius slider, then returns the result to the caller. newInstance stores the listener in
 * the companion, and the arguments reach a LocationFilterPresenter through restoreState in
 * onViewCreated. Text, slider, keyboard and click events go into the presenter, which drives the
 * sheet back through the LocationFilterView methods. Those methods include asking for location
 * permissions and resolving location settings with request code 100. Done swaps the button for a
 * spinner until showLocationFilter hands the model to the listener and dismisses the sheet.
 */
package app.rewards.cashback

import android.Manifest
import android.content.IntentSender
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import android.widget.TextView
import app.callbacks3.FilterSelectionListener
import app.dialog2.ActionBottomSheet
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.phase2.augeo.offer.presenter.LocationFilterPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.clearText
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.android.synthetic.main.fragment_location_bottom_sheet.*
import offer.views.contracts.LocationFilterView
import offer.views.contracts.PermissionView
import tracing.ClickTracer

class LocationBottomSheet : ActionBottomSheet(), LocationFilterView {

	companion object Factory {
		/**
		 * Shared by all instances and replaced on each newInstance call; onDestroy sets it to
		 * null, after which a result is not delivered.
		 */
		private var callbackListener: FilterSelectionListener? = null

		fun newInstance(bundle: Bundle, listener: FilterSelectionListener): LocationBottomSheet {
			val fragmentShare = LocationBottomSheet()
			fragmentShare.arguments = bundle
			callbackListener = listener
			return fragmentShare
		}
	}

	private lateinit var presenter: PermissionView
	/**
	 * Set by any change to the field, including setText in showAddress, since a TextWatcher also
	 * fires for programmatic edits; it is never reset and only feeds the done analytics.
	 */
	private var zipCodeChanged: Boolean = false
	/**
	 * Set on every progress change, including one from setRadius, because onProgressChanged also
	 * runs when fromUser is false.
	 */
	private var distanceChanged: Boolean = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_location_bottom_sheet, container, false)

		// Logs a screen view each time the view is created.
		AnalyticsHelper.trackStateWithSubCategories(activity, getString(R.string.category), getString(R.string.sub_category_offers), getString(R.string.subsub_category_more_rewards_location), getString(R.string.empty), getString(R.string.pagename_more_rewards_location))

		return view
	}

	override fun onDestroyView() {
		// Hides the soft keyboard before the views are torn down.
		AppUtils.hideKeyboard(activity)
		super.onDestroyView()
	}

	override fun onDestroy() {
		callbackListener = null
		super.onDestroy()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Hands the permission result to the presenter after the framework's own handling.
		presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Created before restoreState and before any listener is attached, since every listener
		// below calls into it.
		presenter = LocationFilterPresenter(this, requireContext())
		presenter.restoreState(arguments)

		fragment_location_bottom_sheet_hide_keyboard_image_view.setOnClickListener { traceHideKeyboard(this@LocationBottomSheet, it) }
		fragment_location_bottom_sheet_done_button.setOnClickListener { traceDoneClick(this@LocationBottomSheet, it) }

		etLocationPincode.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(editable: Editable?) {
				zipCodeChanged = true
				// Passes the whole current text to the presenter after each edit, so typing a
				// five-digit ZIP makes five calls.
				presenter.showError(editable.toString())
			}

			override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
			}

			override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
			}
		})

		fragment_location_bottom_sheet_current_location_text_view.setOnClickListener { traceCurrentLocationClick(this@LocationBottomSheet, it) }

		fragment_location_bottom_sheet_radius_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
				distanceChanged = true
				// fromUser tells the presenter whether the user dragged the thumb or setRadius
				// moved it.
				presenter.setItemChecked(progress, fromUser)
			}

			override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

			override fun onStopTrackingTouch(seekBar: SeekBar?) {
				seekBar?.apply {
					// On release, moves the thumb, with animation, to the position the presenter
					// returns for the raw progress.
					setProgress(presenter.getItemState(progress), true)
				}
			}
		})

		etLocationPincode.setOnEditorActionListener { v, actionId, _ ->
			handleEditorAction(this@LocationBottomSheet, v, actionId)
		}
	}

	/**
	 * Each trace wrapper runs its handler between onClickEnter and onClickExit, with the exit in
	 * finally so it also runs when the handler throws.
	 */
	private fun traceHideKeyboard(caller: LocationBottomSheet, view: View) {
		var tracedView = view
		ClickTracer.onClickEnter(tracedView)
		try {
			hideKeyboardOnPincode(caller, tracedView)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun traceDoneClick(caller: LocationBottomSheet, view: View) {
		var tracedView = view
		ClickTracer.onClickEnter(tracedView)
		try {
			handleDoneClick(caller, tracedView)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun traceCurrentLocationClick(caller: LocationBottomSheet, view: View) {
		var tracedView = view
		ClickTracer.onClickEnter(tracedView)
		try {
			handleCurrentLocationClick(caller, tracedView)
		} finally {
			ClickTracer.onClickExit()
		}
	}

	private fun trackEvent(action: String) = AnalyticsHelper.trackAction(context, getString(R.string.sub_category_Offers), getString(R.string.sub_category_more_rewards_location), action)

	/**
	 * Clears the ZIP field's text through the clearText extension.
	 */
	private fun hideKeyboardOnPincode(caller: LocationBottomSheet, view: View) = caller.etLocationPincode.clearText()

	private fun handleDoneClick(caller: LocationBottomSheet, view: View) = caller.onDoneClick()

	private fun handleCurrentLocationClick(caller: LocationBottomSheet, view: View) {
		caller.trackEvent(caller.getString(R.string.sub_sub_subcategory_more_rewards_clicked_current_location))
		caller.presenter.showPermissionRationale()
	}

	/**
	 * Done on the keyboard takes the same path as the done button and returns true to consume the
	 * action; other actions return false and keep their default handling.
	 */
	private fun handleEditorAction(caller: LocationBottomSheet, v: TextView, actionId: Int): Boolean {
		return when (actionId) {
			EditorInfo.IME_ACTION_DONE -> {
				caller.onDoneClick()
				true
			}

			else -> false
		}
	}

	private fun setSearchEnabled(enabled: Boolean) {
		fragment_location_bottom_sheet_current_location_text_view.apply {
			isEnabled = enabled
			isClickable = enabled
			isActivated = enabled
		}
	}

	/**
	 * Hides the button and shows a spinner until showLocationFilter reverses them. It logs done
	 * plus one event per changed input, so a new ZIP and a new radius give three events.
	 */
	private fun onDoneClick() {
		fragment_location_bottom_sheet_done_button.visibility = View.INVISIBLE
		fragment_location_bottom_sheet_done_progress.visibility = View.VISIBLE

		trackEvent(getString(R.string.sub_sub_category_clicked_done))
		if (zipCodeChanged)
			trackEvent(getString(R.string.sub_sub_subcategory_more_rewards_clicked_entered_Zipcode))
		if (distanceChanged)
			trackEvent(getString(R.string.sub_sub_subcategory_more_rewards_clicked_changed_distance_radius))
		presenter.onDoneClick()
	}

	override fun showLocationMessage(zipCode: String) {
		presenter.showMessage(zipCode)
	}

	override fun showProgress() {
		// Asks for coarse and fine location with request code 100; the answer comes back through
		// onRequestPermissionsResult.
		requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 100)
	}

	override fun resolveLocationSettings(rae: ResolvableApiException) {
		// Starts the system dialog for changing location settings, but only while the sheet has an
		// activity.
		try {
			activity?.apply {
				rae.startResolutionForResult(this, 100)
			}
		} catch (sie: IntentSender.SendIntentException) {
			//ignored
		}
	}

	override fun hideProgress() {
		// Locks the current-location control and shows the location spinner; clearLocation undoes
		// both.
		setSearchEnabled(false)
		fragment_location_bottom_sheet_location_progress_bar.visibility = View.VISIBLE
	}

	override fun showRadius(radius: Int) {
		fragment_location_bottom_sheet_current_location_message_text_view.visibility = radius
	}

	override fun setRadius(pos: Int) {
		fragment_location_bottom_sheet_radius_seek_bar.progress = pos
	}

	override fun clearLocation() {
		setSearchEnabled(true)
		fragment_location_bottom_sheet_location_progress_bar.visibility = View.GONE
	}

	/**
	 * True while attached and while the activity, if there is one, is not finishing.
	 */
	override fun hasLocationPermission() = isAdded && (activity == null || !requireActivity().isFinishing)

	override fun showAddress(value: String) {
		etLocationPincode.apply {
			setText(value)
			// Places the cursor after the last character, for example at 5 for a five-digit ZIP,
			// or at 0 when the text is null.
			setSelection(text?.length ?: 0)
		}
	}

	override fun showLocationFilter(locationFilterModel: AugeoFilterModel.LocationFilterModel) {
		// The synthetic views are null once the view is destroyed, so a late result skips the
		// reset, the callback and dismiss.
		if (fragment_location_bottom_sheet_done_progress != null && fragment_location_bottom_sheet_done_button != null) {
			fragment_location_bottom_sheet_done_progress.visibility = View.GONE
			fragment_location_bottom_sheet_done_button.visibility = View.VISIBLE
			callbackListener?.onLocationSelected(locationFilterModel)
			dismiss()
		}
	}

	override fun setAddress(value: String) {
		fragment_location_bottom_sheet_search_address_text_view.text = value
	}
}
