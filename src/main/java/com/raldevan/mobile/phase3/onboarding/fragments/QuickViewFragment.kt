/*
 * Shows a list of cards and refreshes it through a quick login. Two view models work together:
 * QuickViewScreenViewModel owns the adapter, the items, the error rows and the analytics events,
 * and LoginViewModel runs the login and token steps. refreshCards either starts a quick login or
 * reloads cards from the cache. A successful login, reached directly or through the token and
 * sign-in chain, loads the cached cards. Failures strip empty items and show an error. Most
 * observers act only while the view lifecycle is RESUMED, so values that arrive in any other state
 * are skipped.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.raldevan.base.models.ClickedQuickViewCardLayout
import com.raldevan.base.models.SubSubClickedPayBill
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.QuickViewScreenViewModel
import com.raldevan.mobile.ui.onboarding.activities.VelleVelWebBrowserActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.isResumed as isLifecycleResumed
import kotlinx.android.synthetic.main.fragment_quick_view.recyclerView
import navigation.NavigationEvent
import resource.ApiSuccess
import resource.ResourceError

/**
 * Both view models come from viewModels() with no owner argument, so they are scoped to this
 * fragment and not shared with the host activity.
 */
class QuickViewFragment : OnBoardingScreenFragmentBase() {
    private val quickViewViewModel: QuickViewScreenViewModel by viewModels()
    private val loginViewModel: LoginViewModel by viewModels()

    companion object {
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_quick_view, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model's own event wiring is started before the observers below are registered.
        quickViewViewModel.observeEvents()
        observeViewModels()
    }

    private fun observeViewModels() {
        // LiveData also delivers while the view is only STARTED, and this check skips such a
        // value. A skipped value is not delivered again when the view later resumes, unless a new
        // value is posted.
        quickViewViewModel.navigationIntent.observe(viewLifecycleOwner) { intent: Intent? ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                intent?.let {
                    startActivity(it)
                }
            }
        }

        // Only a true value acts. Each one sets the adapter again and creates a new
        // LinearLayoutManager, and false or null is ignored.
        quickViewViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            when (isLoading) {
                true -> setupRecyclerView()
                else -> Unit
            }
        }

        // ApiSuccess loads the cards from the cache. ResourceError removes the empty placeholder
        // items, and any other resource type is ignored.
        loginViewModel.getOldLoginResultLive().observe(viewLifecycleOwner) { loginDataResponse ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                when (loginDataResponse) {
                    is ApiSuccess -> quickViewViewModel.loadCards(CardUtils.getAllCardsFromCache())
                    is ResourceError -> quickViewViewModel.removeEmptyItems()
                    else -> {}
                }
            }
        }

        // The Okta sign-in (callOktaLogin, after the token refresh below) reports its success here;
        // its failures come through oldLoginResultLive like the bank's own login.
        loginViewModel.getOktaLoginResultLive().observe(viewLifecycleOwner) { loginDataResponse ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && loginDataResponse is ApiSuccess) {
                quickViewViewModel.loadCards(CardUtils.getAllCardsFromCache())
            }
        }

        loginViewModel.getNoInternetDialogState().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    showNoInternetError()
                    quickViewViewModel.removeEmptyItems()
                }
            }
        }
        // Unlike most observers here, this one dials the number without checking the lifecycle
        // state.
        loginViewModel.getPhoneNumber().observe(viewLifecycleOwner) { phoneNumber ->
            phoneNumber?.let {
                dialPhoneNumber(it)
            }
        }

        loginViewModel.getActionLive().observe(viewLifecycleOwner) { event ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                event?.let { handleEvent(event) }
            }
        }

        loginViewModel.getLoadingIndicatorLazyValue().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                if (it) {
                    showCertMismatchDialog()
                }
            }
        }

        // This path is not gated on RESUMED either. The placeholders are removed before the error
        // is shown.
        loginViewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            message?.let {
                quickViewViewModel.removeEmptyItems()
                quickViewViewModel.showError(it)
            }
        }
        // Both tracked events share the quick-view category and send an empty third label. If the
        // fragment is detached, context is null and nothing is tracked.
        quickViewViewModel.analyticsEvents.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it) {
                    SubSubClickedPayBill -> {
                        context?.let { ic ->
                            AnalyticsHelper.trackAction(
                                ic,
                                getString(R.string.sub_category_quick_view),
                                getString(R.string.sub_sub_category_clicked_quick_pay),
                                getString(R.string.empty),
                            )
                        }
                    }

                    ClickedQuickViewCardLayout -> {
                        context?.let { ic ->
                            AnalyticsHelper.trackAction(
                                ic,
                                getString(R.string.sub_category_quick_view),
                                getString(R.string.sub_sub_category_clicked_account_cell),
                                getString(R.string.empty),
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
        // Despite the parameter name, the value carries an accessToken. That token is passed to
        // callOktaLogin, whose success the observer above turns into a cache load.
        loginViewModel.getOauthTokenResponseLive().observe(viewLifecycleOwner) { resourceError ->
            if (isLifecycleResumed()) {
                resourceError?.let {
                    loginViewModel.callOktaLogin(it.accessToken)
                }
            }
        }

        loginViewModel.getTokenErrorMessageLive().observe(viewLifecycleOwner) {
            if (isLifecycleResumed()) {
                // A non-empty message is only shown when it reports an invalid grant
                if (!it.isNotNullOrEmpty() && !it.isNullOrEmpty()) {
                    val invalidGrant = getString(R.string.invalid_grant)
                    if (!it.contains(invalidGrant)) return@observe
                }
                // When this point is reached, the generic quick-view message is shown in place of
                // the received text.
                val defaultErrorMessage = getString(R.string.quick_view_error_message)
                quickViewViewModel.removeEmptyItems()
                quickViewViewModel.showError(defaultErrorMessage)
            }
        }
    }

    /**
     * The list is cleared only when it holds an error item. Otherwise the cards stay as they are.
     */
    fun handleBack() {
        if (quickViewViewModel.hasErrorItem()) {
            quickViewViewModel.clearItems()
        }
    }

    /**
     * Both branches show the empty state first. With no items, a quick login fetches the data, and
     * the cards appear later through the login observers. With items present, the cards are
     * reloaded straight from the cache and no login runs.
     */
    fun refreshCards() {
        if (quickViewViewModel.hasItems().not()) {
            quickViewViewModel.showEmptyState()
            loginViewModel.login(isQuickLogin = true)
        } else {
            quickViewViewModel.showEmptyState()
            quickViewViewModel.loadCards(CardUtils.getAllCardsFromCache())
        }
    }

    /**
     * This uses the synthetic view reference, so it must run only while the view exists. In this
     * class the loading observer calls it.
     */
    fun setupRecyclerView() {
        recyclerView.let {
            it.adapter = quickViewViewModel.adapter
            it.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Event codes other than 7 are ignored.
     */
    private fun handleEvent(event: NavigationEvent) {
        // Action 7 opens the in-app web browser
        when (event.code) {
            7 -> {
                openWebBrowser(event)
            }
        }
    }

    /**
     * The event's extras, if any, are copied onto the intent. Nothing starts when the fragment has
     * no activity.
     */
    private fun openWebBrowser(event: NavigationEvent) {
        activity?.let {
            val intent = Intent(requireActivity(), VelleVelWebBrowserActivity::class.java)
            event.extras?.let { intent.putExtras(it) }
            it.startActivity(intent)
        }
    }

    /**
     * This only records a tracking action under the cert-mismatch category, with two empty labels.
     */
    private fun showCertMismatchDialog() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_cert_mismatch),
            String.getEmptyString(),
            String.getEmptyString(),
        )
    }
}
