/*
 * Shows the current card's contact details (main phone, secondary phone and email address) and
 * lets the user start changing them. onViewCreated creates the presenter, asks it to show the
 * current card, then registers fragment-result listeners and tap handlers. The presenter calls
 * back through the ContactInfoView overrides (showContactInfo, showEmail, showPhone,
 * showVerificationPrompt), which fill in the views and switch which ones are visible. The
 * missingEmail flag is shared state, written only by setMissingEmailState; it decides whether
 * tapping a phone's save icon reaches the presenter or shows the add-email prompt. Bundles
 * returned by the update screens are passed to the presenter's restoreCardState.
 */
package com.raldevan.mobile.phase2.profile.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener

import analytics.MedalliaManager

import app.ui.base2.BaseWebFragment

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse
import app.callback4.BundleCallback
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView

import app.bank.ui.CardDetailsView
import app.bank.ui.ContactInfoView

import app.bank.presenter.PhoneEmailPresenter

class PhoneAndEmailAddressNewFragment : BaseWebFragment(), ContactInfoView {

    /**
     * Being lateinit, any use before the assignment in onViewCreated throws
     * UninitializedPropertyAccessException, so tap handlers and result listeners must be set up
     * only after it.
     */
    private lateinit var presenter: CardDetailsView
    private val TAG: String = "PhoneAndEmailAddressNewFragment"

    private var rootView: View? = null
    /**
     * Read once, when the fragment instance is built rather than when its view is. This is the
     * card handed to showCard, while showPhone fetches the card again for tracking.
     */
    private var currentCard: Card = CardUtils.getCurrentCard()
    /**
     * Stays false until showContactInfo or showEmail calls setMissingEmailState. Until contact
     * info arrives, phone saves therefore go straight to the presenter.
     */
    private var missingEmail: Boolean = false
    /**
     * Milliseconds the success text stays shown after sliding down, before animateTextIn slides it
     * up and hides it.
     */
    private val animationDelay: Long = 2000

    /**
     * method to animate the text
     */
    private fun animateTextIn(slideUp: Animation?) {
        // This runs from a post delayed by animationDelay, so the view may be gone by then.
        // requireView throws IllegalStateException when there is no view.
        if (isViewAttached()) {
            requireView().findViewById<OpenSansTextView>(R.id.tv_profile_email_phone_success).startAnimation(slideUp)
            requireView().findViewById<OpenSansTextView>(R.id.tv_profile_email_phone_success).setGone()
        }
    }

    /**
     * Register listeners for results from UPDATE_EMAIL and UPDATE_PHONE
     */
    private fun registerResultListeners() {
        // The two keys differ in form ("_KEY" and "_RESULT"), so each must match exactly what the
        // sending screen uses. Registering again with the same key replaces the earlier listener,
        // and results arrive only while the fragment is at least STARTED.
        setFragmentResultListener("UPDATE_EMAIL_KEY") { _, bundle ->
            forwardToPresenter(bundle)
        }

        setFragmentResultListener("UPDATE_PHONE_RESULT") { _, bundle ->
            forwardToPresenter(bundle)
        }
    }

    /**
     * The presenter decides what the bundle means, and a null bundle is ignored.
     */
    private fun forwardToPresenter(bundle: Bundle?) {
        //Check if any arguments were received
        if (bundle != null) {
            presenter.restoreCardState(bundle)
        }
    }

    /**
     * Initialize click listeners for UI elements
     */
    private fun setClickListeners() {

        //Save email address on tap
        requireView().findViewById<AppCompatImageView>(R.id.ivSaveEmail).setOnClickListener { saveEmailAddress() }

        //Save phone number on tap
        requireView().findViewById<AppCompatImageView>(R.id.ivSaveMainPhone).setOnClickListener { saveMainPhone() }

        // The secondary number has its own handler, which differs from the main one only in the
        // views it reads and the flag it passes.
        requireView().findViewById<AppCompatImageView>(R.id.ivSaveSecondaryPhone).setOnClickListener { saveSecondaryPhone() }

        // Skipping reveals the phone views but leaves missingEmail true, so phone saves stay
        // blocked.
        requireView().findViewById<OpenSansTextView>(R.id.tv_skip_pedi).setOnClickListener { skipAddingEmail() }

        requireView().findViewById<OpenSansTextView>(R.id.tv_add_email).setOnClickListener { startAddEmailFlow() }
    }

    /**
     * Passes whatever tv_email currently shows, after hiding the root from accessibility services.
     */
    private fun saveEmailAddress() {
        rootView?.let { AccessibilityUtils.hideFromAccessibility(it) }
        presenter.showMaskedNumber(requireView().findViewById<OpenSansTextView>(R.id.tv_email).text.toString())
    }

    private fun saveMainPhone() {
        // While the email is missing, nothing reaches the presenter. The add-email prompt strings
        // go to showAlertDialog and tv_med_error is shown instead.
        if (missingEmail) {//Missing Email
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_settings),
                getString(R.string.sub_sub_category_prompt_add_email),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_prompt_add_email)
            )
            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).run {
                visibility = View.VISIBLE
            }
        } else { //Email Present
            rootView?.let { AccessibilityUtils.hideFromAccessibility(it) }
            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).run {
                visibility = View.GONE
            }
            // Values come from the TextViews, so they are the displayed text, e.g. the number as
            // formatted by AppUtils.formatPhoneNumber in showContactInfo. The last argument is
            // true for the main phone and false for the secondary.
            presenter.showAddress(
                requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no_type).text.toString(),
                requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no).text.toString(),
                requireView().findViewById<OpenSansTextView>(R.id.tv_email).text.toString(),
                true
            )
        }
    }

    /**
     * Mirrors saveMainPhone with the secondary views and false; any change to the missing-email
     * branch should be kept in step in both.
     */
    private fun saveSecondaryPhone() {
        if (missingEmail) {//Missing Email
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_settings),
                getString(R.string.sub_sub_category_prompt_add_email),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_prompt_add_email)
            )
            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).run {
                visibility = View.VISIBLE
            }
        } else { //Email Present
            rootView?.let { AccessibilityUtils.hideFromAccessibility(it) }
            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).run {
                visibility = View.GONE
            }
            presenter.showAddress(
                requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no_type).text.toString(),
                requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no).text.toString(),
                requireView().findViewById<OpenSansTextView>(R.id.tv_email).text.toString(),
                false
            )
        }
    }

    private fun skipAddingEmail() {
        val eventText: String = getString(R.string.subsub_sub_category_clicked_skip_for_now)

        // The clicked-skip string is sent to the presenter before the layout is switched.
        presenter.showCardNumber(eventText)
        // Hides the please-add-email panel and shows the phone/email container, the same switch
        // setMissingEmailState(false) makes, but without changing the flag.
        requireView().findViewById<RelativeLayout>(R.id.rl_pleaseAddEmail).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_EmailPhoneContainer).visibility = View.VISIBLE
    }

    private fun startAddEmailFlow() {
        rootView?.let { AccessibilityUtils.hideFromAccessibility(it) }
        // Edit starts before the clicked-add-email string is sent, and the root is hidden from
        // accessibility first.
        presenter.onEditCard()
        val eventText: String = getString(R.string.sub_sub_sub_category_clicked_add_email)
        presenter.showCardNumber(eventText)
    }

    /**
     * Records the flag, then swaps between the please-add-email panel and the phone/email
     * container. Each branch also sends a result message through showResultMessage, so every call
     * shows a dialog. The false branch shows the success view but does not unhide tv_email or its
     * label; showEmail does that before calling here.
     */
    private fun setMissingEmailState(missing: Boolean) {
        missingEmail = missing
        if (missing) { //Missing Email

            showResultMessage(getString(R.string.subsub_sub_category_missing_email), getString(R.string.page_name_missing_email))
            requireView().findViewById<RelativeLayout>(R.id.rl_pleaseAddEmail).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_EmailPhoneContainer).visibility = View.GONE

            //hide email label
            requireView().findViewById<OpenSansTextView>(R.id.tv_email_label).visibility = View.GONE

            //hide email address element
            requireView().findViewById<OpenSansTextView>(R.id.tv_email).visibility = View.GONE

            //show email error view
            requireView().findViewById<ConstraintLayout>(R.id.emailErrorView).visibility = View.VISIBLE
        } else { //Email Present

            showResultMessage(getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_phone_email))
            requireView().findViewById<RelativeLayout>(R.id.rl_pleaseAddEmail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_EmailPhoneContainer).visibility = View.VISIBLE

            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).visibility = View.GONE
            //show email success view
            requireView().findViewById<ConstraintLayout>(R.id.emailSuccessView).visibility = View.VISIBLE
        }
    }

    /**
     * Every message shares the category, settings and phone_email strings; only the last two
     * arguments vary.
     */
    private fun showResultMessage(subSubTitle: String, pageName: String) {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_settings),
            getString(R.string.sub_subcategory_phone_email),
            subSubTitle,
            pageName
        )
    }

    /**
     * Show appropriate result messages according to which activity returned result.
     */
    private fun showUpdateResult(data: Bundle, args: Bundle) {
        // Order of checks: an email update wins, then a phone update, then add-email. Missing keys
        // read as false, so a bundle with none of them shows nothing. Example:
        // UPDATE_PHONE_RESULT=true with KEY_IS_MAIN_PHONE_NUMBER=false in args gives the
        // secondary-phone message.
        if (data.getBoolean("UPDATE_EMAIL_RESULT")) { //Check for email status
            showResultMessage(getString(R.string.subsub_sub_category_success_email_status), getString(R.string.page_name_success_email_status))
        } else { //Check for phone numbers status
            if (data.getBoolean("UPDATE_PHONE_RESULT")) { //Check for main number
                // Main versus secondary is read from args, not from data.
                if (args.getBoolean("KEY_IS_MAIN_PHONE_NUMBER")) {
                    showResultMessage(getString(R.string.sub_sub_sub_category_change_phone_status), getString(R.string.page_name_success_change_phone_status))
                } else { //For secondary number
                    showResultMessage(getString(R.string.sub_sub_sub_category_success_secondary_phone_status), getString(R.string.page_name_success_change_secondary_phone_status))
                }
            } else if (data.getBoolean("ADD_EMAIL_RESULT")) { //Check for email from add email flow
                showResultMessage(getString(R.string.sub_sub_sub_category_success_add_email), getString(R.string.page_name_success_add_email))
            }
        }
    }

    /**
     * Update the email text view with the new email.
     */
    override fun showEmail(email: String) {
        //If email could be added
        if (!email.isNullOrEmpty()) {
            // An empty email changes nothing, including missingEmail. Otherwise the value and
            // label are unhidden here because setMissingEmailState(false) does not do it.
            requireView().findViewById<OpenSansTextView>(R.id.tv_email).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(R.id.tv_email_label).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(R.id.tv_email).text = email
            requireView().findViewById<ConstraintLayout>(R.id.emailErrorView).visibility = View.GONE
            setMissingEmailState(false)
        }
    }

    override fun showPhone(phoneNumber: String, data: Bundle?) {
        //If phone number could be added or changed
        context?.let {
            // Does nothing when detached from a context. The number is shown in the success banner
            // and slid down, and slide_up is loaded now for use later.
            val slideDown = AnimationUtils.loadAnimation(it, R.anim.slide_down)
            val slideUp = AnimationUtils.loadAnimation(it, R.anim.slide_up)
            requireView().findViewById<OpenSansTextView>(R.id.tv_profile_email_phone_success).setVisible()
            requireView().findViewById<OpenSansTextView>(R.id.tv_med_error).setGone()
            requireView().findViewById<OpenSansTextView>(R.id.tv_profile_email_phone_success).text = phoneNumber
            requireView().findViewById<OpenSansTextView>(R.id.tv_profile_email_phone_success).startAnimation(slideDown)

            val h = Handler(Looper.getMainLooper())
            // The posted callback is not removed anywhere in this class, which is why
            // animateTextIn checks isViewAttached before touching views.
            h.postDelayed({ animateTextIn(slideUp) }, animationDelay)

            // The same bundle is passed as both data and args, so KEY_IS_MAIN_PHONE_NUMBER is read
            // from the result bundle itself.
            data?.let { showUpdateResult(it, it) }

            // Uses the card current at this moment, not the currentCard field.
            MedalliaManager.trackScreen("Update Contact Information Confirmation", CardUtils.getCurrentCard())
        }
    }

    /**
     * Show [PhoneEmailResponse] object received from profile.
     */
    override fun showContactInfo(phoneEmailResponse: PhoneEmailResponse) {
        // Skips the whole update when the response arrives while there is no view, since every
        // step below calls requireView.
        if (view != null) {
            //set the values for medallia
            MedalliaManager.apply {
                // Set before any null check, so the analytics manager gets the raw values even
                // when empty or null.
                setCustomParameter("PhoneNumber", phoneEmailResponse.mainPhoneNumber)
                setCustomParameter("Email", phoneEmailResponse.emailAddress)
            }

            //If the main phone is missing hide the view.
            if (phoneEmailResponse.mainPhoneNumber.isNullOrEmpty()) {
                // Hides the empty number and its type and shows mainPhoneView in their place.
                // showVerificationPrompt is the method that reverses this.
                requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no).visibility = View.GONE
                requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no_type).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.mainPhoneView).visibility = View.VISIBLE
            } else { //Format and display main phone number
                // This branch sets only the text; views hidden by an earlier empty response stay
                // hidden here.
                requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no).text = AppUtils.formatPhoneNumber(phoneEmailResponse.mainPhoneNumber)
            }

            //If the secondary phone is missing hide the view.
            if (phoneEmailResponse.secondPhoneNumber.isNullOrEmpty()) {
                requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no_type).visibility = View.GONE
                requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no).visibility = View.GONE
                // Same swap as the main phone, using secondaryPhoneView.
                requireView().findViewById<ConstraintLayout>(R.id.secondaryPhoneView).visibility = View.VISIBLE
            } else { //Format and display secondary number
                requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no).text = AppUtils.formatPhoneNumber(phoneEmailResponse.secondPhoneNumber)
            }

            //If Email is missing show error view
            if (phoneEmailResponse.emailAddress.isNullOrEmpty()) {
                // Also shows the missing-email result dialog and blocks the phone save buttons
                // through missingEmail.
                setMissingEmailState(true)
            } else { //Display Email
                // The state switch runs before the text is set. It shows the success view and the
                // empty-subcategory dialog.
                setMissingEmailState(false)
                requireView().findViewById<OpenSansTextView>(R.id.tv_email).text = phoneEmailResponse.emailAddress
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the inflated root, which is the same view requireView returns once created, for
        // the accessibility calls.
        rootView = inflater.inflate(R.layout.fragment_phone_email_new, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus goes to the root before the presenter exists.
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // The presenter is first assigned here. It must come before showCard,
        // registerResultListeners and setClickListeners, because each of them reaches it. The cast
        // throws ClassCastException if the host activity does not implement
        // BundleCallback (SettingsProfileActivity).
        presenter = PhoneEmailPresenter(activity as BundleCallback, app, this)

        //Show current card in Fragment.
        presenter.showCard(currentCard)
        registerResultListeners()
        setClickListeners()

        // Runs last, after the presenter, listeners and handlers are in place.
        showStep(R.string.ua_settings_phone_email)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showVerificationPrompt(mainPhone: String, secondaryPhone: String) {
        // Each non-empty number undoes the missing-phone state from showContactInfo: it shows the
        // number and its type, hides the placeholder and sets the text. An empty number leaves its
        // views as they are.
        if (!mainPhone.isNullOrEmpty()) {
            requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no_type).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.mainPhoneView).visibility = View.GONE
            requireView().findViewById<OpenSansTextView>(R.id.tv_prim_no).text = mainPhone
        }

        // Same as the main phone, except that the text is set before the views are shown; on the
        // main thread the order has no visible effect.
        if (!secondaryPhone.isNullOrEmpty()) {
            requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no).text = secondaryPhone
            requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no_type).visibility = View.VISIBLE
            requireView().findViewById<OpenSansTextView>(R.id.tv_sec_no).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.secondaryPhoneView).visibility = View.GONE
        }

    }


    companion object {

    }
}
