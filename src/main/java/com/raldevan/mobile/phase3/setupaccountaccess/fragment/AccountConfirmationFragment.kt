/*
 * Shows a confirmation screen after account access setup and fills its title, description and an
 * optional secondary line from a model passed in the arguments. Pressing the next button records
 * an analytics action, opens the onboarding activity in a fresh task and finishes the host
 * activity. The host activity, if it implements ToggleCallback, gets the toolbar title when the
 * view is created and again on each resume. The view binding exists only from onCreateView to
 * onDestroyView. When a secondary line is shown, its phone number is made clickable and starts a
 * call.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.alignDrawableToText
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.setVisible

import app.binding.SetupAccessConfirmationBinding
import app.model2.SetUpAccountConfirmationModel
import app.ui.base2.BaseWebFragment
import callbacks2.ToggleCallback

class AccountConfirmationFragment : BaseWebFragment() {
    /**
     * Holds the inflated layout only between onCreateView and onDestroyView. It is cleared there
     * so the fragment keeps no views once its view is gone.
     */
    private var binding: SetupAccessConfirmationBinding? = null
    /**
     * Set only when the attached context implements ToggleCallback. Otherwise it stays null and
     * every toolbar update is skipped.
     */
    private var listener: ToggleCallback? = null

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): AccountConfirmationFragment {
            val fragment = AccountConfirmationFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The companion object has no instance, so these helpers take the fragment as a parameter
         * and act through it.
         */
        private fun onContinueClicked(
            fragment: AccountConfirmationFragment,
            view: View,
        ) {
            navigateToOnboarding(fragment, view)
        }

        private fun navigateToOnboarding(
            fragment: AccountConfirmationFragment,
            view: View,
        ) {
            // The analytics action is sent before the launch, while the fragment can still resolve
            // its strings and activity.
            AnalyticsHelper.trackAction(
                fragment.activity,
                fragment.getString(R.string.sub_category_Security_Questions_Setup_Confirmation),
                fragment.getString(R.string.sub_subcategory_clicked_ok),
                fragment.getString(R.string.empty),
            )
            val context = fragment.activity
            val i = Intent(context, OnBoardingScreen::class.java)
            // Together these flags clear the existing task, so pressing back from onboarding
            // cannot return to this screen. The host activity is also finished explicitly.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            fragment.launchActivity(i)
            fragment.activity?.finish()
        }

        private fun dialPhone(
            fragment: AccountConfirmationFragment,
            it: String,
        ) {
            fragment.startPhoneCall(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ToggleCallback) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SetupAccessConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        trackPageView()
        val assets =
            arguments?.let {
                // API 33 and later use the typed getParcelable overload. Older versions use the
                // untyped call with a safe cast, so a value of the wrong type becomes null instead
                // of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("confirmation_assets", SetUpAccountConfirmationModel::class.java)
                } else {
                    it.getParcelable<Parcelable>("confirmation_assets") as? SetUpAccountConfirmationModel
                }
            }
        // A null model makes populateAssets do nothing.
        populateAssets(assets)
        binding?.nextButton?.setOnClickListener { onContinueClicked(this, it) }
    }

    private fun setupToolbar() {
        hideHostView()
        listener?.onToggleChanged(getString(R.string.setup_account_confirm_toobar), false)
    }

    private fun trackPageView() {
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_account_registration_confirmation),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_registration_confirmation),
        )
    }

    private fun populateAssets(assets: SetUpAccountConfirmationModel?) {
        // Each step below runs only when both the model and the binding are present. The icon also
        // needs an attached activity for Glide.
        assets?.let { model ->
            binding?.let { safeBinding ->
                activity?.let {
                    Glide.with(it).load(model.titleImageResource).into(safeBinding.confirmationIcon)
                }
                safeBinding.confirmationTitle.text = model.title
                model.titleTextColor?.let {
                    safeBinding.confirmationTitle.setTextColor(getColorCompat(it))
                }
                safeBinding.confirmationDescription.text = model.titleDesc
                model.titleTextSize?.let {
                    // getDimension already returns pixels for the resource id. That is why the
                    // size is applied in COMPLEX_UNIT_PX, which avoids scaling it a second time.
                    safeBinding.confirmationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it))
                }
                model.titleDescTextColor?.let {
                    safeBinding.confirmationDescription.setTextColor(getColorCompat(it))
                }
                model.titleDescTextSize?.let {
                    safeBinding.confirmationDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it))
                }
                // When the model has no card activation status, the secondary line is hidden.
                model.cardActivationStatusModel?.let { status ->
                    safeBinding.secondaryDescription.setVisible()
                    status.secondaryImageResource?.let {
                        // Zeros mean there is no drawable on the top, right or bottom, so only the
                        // left drawable is set.
                        safeBinding.secondaryDescription.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                    }
                    safeBinding.secondaryDescription.text = status.secondaryDesc
                    // Uses the support phone number when one is returned and the fixed fallback
                    // otherwise. The same string is passed as the span text and as the number that
                    // is dialed.
                    bindContactLink(SupportUtils.getCustomerServicePhone() ?: "800-555-0100", model)
                    status.secondaryDescTextColor?.let {
                        safeBinding.secondaryDescription.setTextColor(getColorCompat(it))
                    }
                    status.secondaryItemBackground?.let {
                        safeBinding.secondaryDescription.setBackgroundResource(it)
                    }
                    // Only an explicit false schedules the drawable alignment. A null or true
                    // status skips it. The alignment runs on the main thread 200 ms after this
                    // line.
                    if (status.cardActivationStatus == false) {
                        Handler(Looper.getMainLooper()).postDelayed({ animateLinkView(safeBinding) }, 200)
                    }
                } ?: safeBinding.secondaryDescription.setGone()
            }
        }
    }

    private fun animateLinkView(safeBinding: SetupAccessConfirmationBinding) {
        alignDrawableToText(safeBinding.secondaryDescription)
    }

    // pass phone to call
    private fun bindContactLink(
        phone: String,
        assets: SetUpAccountConfirmationModel?,
    ) {
        // Reads the description from the model again. If the status, its description or the
        // binding is missing, no span is applied.
        assets?.cardActivationStatusModel?.secondaryDesc?.let { desc ->
            binding?.secondaryDescription?.let {
                AmountFormatter.setSpanInText(
                    it,
                    desc,
                    phone,
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The call is started only while the fragment's view is still
                            // attached.
                            if (isViewAttached()) dialPhone(this@AccountConfirmationFragment, phone)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Removes the default link underline and draws the span in the cached
                            // semibold font, keeping the color from the default draw state.
                            ds.isUnderlineText = false
                            ds.typeface =
                                FontManager.getInstance().getCachedTypeface(
                                    app,
                                    "fonts/OpenSans-Semibold.ttf",
                                )
                        }
                    },
                    context,
                    R.color.electric_blue,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the toolbar title again on every resume, so it is restored when the user returns
        // to this screen.
        listener?.onToggleChanged(getString(R.string.setup_account_confirm_toobar), false)
    }

    override fun onDestroyView() {
        // The binding is cleared before super so that later null-checked accesses find no views.
        binding = null
        super.onDestroyView()
    }
}
