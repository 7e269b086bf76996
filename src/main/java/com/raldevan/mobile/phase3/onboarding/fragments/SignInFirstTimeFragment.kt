/*
 * Runs the first-time sign-in screen. Once the view is laid out, it slides the logo, welcome text
 * and footer into place, and it passes taps on the buttons to SignInFirstTimeViewModel. LiveData
 * from the view model drives the rest: opening activities, showing the environment label and
 * picker, sending progress to the host, and handling navigation events. Each observer acts only
 * while the view lifecycle is resumed. The host activity is cast to AutoPayFlowView in onAttach,
 * and onViewCreated resets the view model before it starts observing.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import autopay.flow.AutoPayFlowView

import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase3.onboarding.viewmodel.SignInFirstTimeViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView

import dialog.PickerDialog
import navigation.NavigationEvent

class SignInFirstTimeFragment : OnBoardingSecondFragmentBase() {
    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: SignInFirstTimeViewModel by viewModels()
    /**
     * Set in onAttach. It stays null when the host does not implement AutoPayFlowView, and every
     * call on it is then a no-op through the safe call.
     */
    private var listener: AutoPayFlowView? = null

    private fun animateViews() {
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // getSize fills size with the display width and height in pixels; only y is used.
        display.getSize(size)
        val height = size.y / 2
        val ivHeront = requireView().findViewById<ImageView>(R.id.ivHeront)
        // The view's y is its top within its parent, which is set only after layout. That is why
        // animateViews is posted from onViewCreated.
        val logoHeight = ivHeront.y / 2
        // Half the screen height minus half the logo's y, in pixels. For
        // example, a 2000 px tall screen and a logo at y = 300 give 1000 - 150 = 850 px.
        val adjustedHeight = (height - logoHeight).toInt()
        // The logo starts shifted down by adjustedHeight and slides back to its layout position,
        // translation 0.
        val translationIvHeront = ObjectAnimator.ofFloat(ivHeront, "TranslationY", adjustedHeight.toFloat(), 0f)

        val rlFooter = requireView().findViewById<RelativeLayout>(R.id.rlFooter)
        // The footer starts 50 px lower and rises into place.
        val translationRlBottom = ObjectAnimator.ofFloat(rlFooter, "TranslationY", 50f, 0f)

        val tvWelcome = requireView().findViewById<OpenSansTextView>(R.id.tvWelcome)
        // Uses the same start offset as the logo, so the welcome text travels with it.
        val translationTvWelcome =
            ObjectAnimator.ofFloat(tvWelcome, "TranslationY", adjustedHeight.toFloat(), 0f)

        val animatorSet = AnimatorSet()

        translationIvHeront.interpolator = AccelerateDecelerateInterpolator()
        translationRlBottom.interpolator = AccelerateDecelerateInterpolator()
        translationTvWelcome.interpolator = AccelerateDecelerateInterpolator()

        // A duration set on the AnimatorSet overrides the child animators' own, so all three run
        // for 500 ms after a 20 ms delay.
        animatorSet.duration = 500
        animatorSet.startDelay = 20

        animatorSet.playTogether(translationIvHeront, translationTvWelcome, translationRlBottom)

        animatorSet.start()
    }

    private fun observeViewModel() {
        with(viewModel) {
            // Values that arrive while the view is not resumed are dropped by this check, not
            // replayed later.
            getNavigationIntent().observe(viewLifecycleOwner) { intent ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    intent?.let {
                        startActivity(it)
                    }
                }
            }

            getTestEnvironmentLabel().observe(viewLifecycleOwner) { environment ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    environment?.let { showEnvironment(it) }
                }
            }

            // Only an exact true enables the picker; false and null leave the label hidden.
            getConfigLoaded().observe(viewLifecycleOwner) { loaded ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && loaded == true) {
                    setupEnvironmentView()
                }
            }

            // A null value is skipped. True and false go to the same two host calls that
            // startProgress and hideProgressBar use.
            getLoadingState().observe(viewLifecycleOwner) { isLoading ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isLoading != null) {
                    if (isLoading) {
                        listener?.showDatePicker()
                    } else {
                        listener?.showConfirmation()
                    }
                }
            }

            // Only null is filtered out, so any non-null value, even false, shows the no-internet
            // error.
            observeNoInternet().observe(viewLifecycleOwner) { showDialog ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    showDialog?.let {
                        showNoInternetError()
                    }
                }
            }

            getActionState().observe(viewLifecycleOwner) { action ->
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    action?.let { handleEvent(it) }
                }
            }
            // Needs an exact true here; it then records the cert-mismatch analytics action.
            getNoInternetDialogVisibility().observe(viewLifecycleOwner) { showDialog ->
                if (viewLifecycleOwner.isResumed() && showDialog == true) {
                    showCertMismatch()
                }
            }
        }
    }

    /**
     * requireView throws if there is no view, so this must run after onCreateView, as it does from
     * onViewCreated.
     */
    private fun setupClickListeners() = with(requireView()) {
        val btnSetupAccount = findViewById<OpenSansTextView>(R.id.btnSetupAccount)
        btnSetupAccount.setOnClickListener { viewModel.onSetupAccountClicked() }

        val btnRetry = findViewById<OpenSansTextView>(R.id.btnRetry)
        btnRetry.setOnClickListener { viewModel.onRetryClicked() }

        val tvSupport = findViewById<OpenSansTextView>(R.id.tvSupport)
        tvSupport.setOnClickListener { viewModel.onSupportClicked() }
    }

    /**
     * Runs only after the config-loaded observer sees true. It shows the environment label and
     * makes the logo tap open the picker.
     */
    private fun setupEnvironmentView() = with(requireView()) {
        findViewById<OpenSansTextView>(R.id.tvEnvironment).setVisible()
        findViewById<ImageView>(R.id.ivHeront).setOnClickListener {
            showEnvironmentPicker()
        }
    }

    private fun showEnvironmentPicker() {
        // The picker's first callback argument is ignored; only the chosen url reaches the view
        // model.
        PickerDialog(activity) { _, url -> viewModel.setTestEnvironmentUrl(url) }.show()
    }

    private fun handleEvent(event: NavigationEvent) {
        // Type 8 opens the error screen, type 16 ends the flow through the host, and all other
        // types are ignored.
        when (event.type) {
            8 -> showErrorScreen(event)
            16 -> listener?.finishFlow()
            else -> Unit
        }
    }

    private fun showErrorScreen(event: NavigationEvent) {
        // Nothing starts when the fragment is detached and activity is null.
        activity?.let {
            val intent = Intent(it, ErrorScreenActivity::class.java)
            // The event's bundle becomes the error screen's extras. Without one, the intent
            // carries no extras.
            event.bundle?.let { bundle ->
                intent.putExtras(bundle)
            }
            startActivity(intent)
        }
    }

    private fun showCertMismatch() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_cert_mismatch),
            String.getEmptyString(),
            String.getEmptyString()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host lacks the interface.
        listener = context as? AutoPayFlowView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_sign_in_first_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records the screen-state analytics event each time the view is created.
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_subcategory_sign_in_first_time),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_subcategory_sign_in_first_time)
        )

        // Posted from onViewCreated so it runs after the first layout pass of this view.
        view.post { animateViews() }
        setupClickListeners()

        // Runs before the observers attach, so the first values they receive are those left after
        // the reset.
        viewModel.resetState()
        observeViewModel()
    }

    override fun startProgress() {
        listener?.showDatePicker()
    }

    override fun hideProgressBar() {
        listener?.showConfirmation()
    }

    fun showEnvironment(environment: String) {
        // Reached only from the resumed environment observer, so requireView has a view here.
        val tvEnvironment = requireView().findViewById<OpenSansTextView>(R.id.tvEnvironment)
        tvEnvironment.text = environment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to be created.
         */
        fun newInstance(): SignInFirstTimeFragment = SignInFirstTimeFragment()
    }
}
