/*
 * Shows the rush processing yes/no step of the additional-account flow, with the offer's cost in
 * the prompt, and can also submit the whole SecondAccountRequest from here. onCreate reads card
 * and offer identifiers from the "CARD_SELECTED" bundle. onViewCreated reads the
 * SecondAccountResponse argument, builds the prompt and restores an earlier choice from the
 * activity's shared request. On Next, the choice is written to that request. If the request is
 * marked as coming from terms and conditions, the request is completed and sent through
 * CardServices; otherwise the flow moves to the authorized user step or the summary. Submit
 * results go to the activity or to error handling, and leaving an offers flow without submitting
 * logs a cancel disposition.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.ErrorResponse;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.api.models.cards.SubmitSecondAccountResponse;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DispositionRequestFactory;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.gson.Gson;

import app.api.ApiServiceProvider;
import app.ui.base2.BaseWebFragment;
import host.AddAuthorizedUserHost;
import app.logging.DebugLogger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRushProcessingFragment extends BaseWebFragment {

    private static final String TAG = "AddRushProcessingFragment";

    @BindView(R.id.rush_processing_tv)
    OpenSansTextView rushProcessingTv;

    @BindView(R.id.yes_tv)
    OpenSansTextView yesTv;

    @BindView(R.id.no_tv)
    OpenSansTextView noTv;

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.progress_bar)
    FrameLayout progressBar;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    private SecondAccountResponse secondAccountResponse;

    /**
     * Defaults to false; set by the yes/no taps or by restoreSelection.
     */
    private boolean rushProcessingSelected;
    //Flag to submit request from rush processing page.
    private boolean fromTermsAndCondition;
    /**
     * This id and the ones below come from the CARD_SELECTED bundle in onCreate and are copied
     * into the submitted request and the disposition log.
     */
    private String cardId;
    /**
     * True only when the bundle's "is_from_offers" value equals that same string; it enables the
     * cancel log in onDestroy.
     */
    private boolean isFromOffers;
    private String interactionId;
    private String propositionId;
    private String productGroupName;
    /**
     * Becomes 0 when the bundle has no "accountOfferId".
     */
    private int offerId;
    /**
     * Set just before submitRequest is called from Next; once true, onDestroy logs no cancel
     * disposition, even if the submit later fails.
     */
    private boolean requestSubmitted = false;

    /**
     * Returns the activity's shared request with each of the four nested sections (authorized
     * user, rush processing, credit protection, personal information) created empty if missing, so
     * none is null at submit time; returns null without an activity.
     */
    private SecondAccountRequest buildRequest() {
        if (getActivity() == null) {
            return null;
        }
        SecondAccountRequest request =
                ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();

        if (request.getAuthorizedUser() == null) {
            request.setAuthorizedUser(request.new AuthorizedUser());
        }

        if (request.getRushProcessing() == null) {
            request.setRushProcessing(request.new RushProcessing());
        }

        if (request.getCreditProtection() == null) {
            request.setCreditProtection(request.new CreditProtection());
        }

        if (request.getPersonalInformation() == null) {
            request.setPersonalInformation(request.new PersonalInformation());
        }
        return request;
    }

    /**
     * Submits the second account request directly from the rush processing page.
     */
    private void submitRequest() {
        if (getActivity() == null) return;

        // Without a network, only the error is shown; nothing is sent and no state changes.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            showNoInternetError();
            return;
        }

        // The early exit below and both callbacks call hideProgress with the same views, so every
        // path after this line undoes the progress state.
        AppUtils.showProgress(progressBar, yesTv, noTv, btnNext);

        SecondAccountRequest request = null;

        if (getActivity() != null) {
            request = buildRequest();
        }

        CardServices service = getCardServices();

        // Stops with the generic error for code 0 when there is neither a request nor a card id,
        // or when no service is available.
        if ((request == null && cardId == null) || service == null) {
            AppUtils.hideProgress(progressBar, yesTv, noTv, btnNext);
            showSnackBar(ApiErrorUtils.getErrorMessage(0));
            return;
        }

        // Card and offer fields, app version and OS version are set only when both a request and a
        // card id exist; a request without a card id is sent without them.
        if (request != null && cardId != null) {
            request.setCardId(cardId);
            request.setInteractionId(interactionId);
            request.setPropositionId(propositionId);
            request.setProductGroupName(productGroupName);
            request.setOfferId(offerId);
            request.setAppVersion(CommonUtils.getVersionWithCode(getApp()));
            request.setMobileOsVersion(CommonUtils.getAndroidVersion());
        }

        Call<SubmitSecondAccountResponse> call = service.submitSecondAccount(request);

        resetHostState();

        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<SubmitSecondAccountResponse>() {
            @Override
            public void onResponse(Call<SubmitSecondAccountResponse> call,
                                   Response<SubmitSecondAccountResponse> response) {
                AppUtils.hideProgress(progressBar, yesTv, noTv, btnNext);
                handleSubmitResponse(response);

            }

            @Override
            public void onFailure(Call<SubmitSecondAccountResponse> call, Throwable t) {
                // On a transport failure, the pending offer is cleared, the generic error is shown
                // and the message is logged.
                OfferUtils.setPendingOffer(null, getApp());
                AppUtils.hideProgress(progressBar, yesTv, noTv, btnNext);
                showSnackBar(ApiErrorUtils.getErrorMessage(0));
                DebugLogger.error(TAG, t.getMessage());
            }
        });
    }

    /**
     * Passes five category and page-name strings to showAlertDialog, hides the keyboard and
     * disables Next until a choice is made. It then builds the text as: light prompt, space,
     * semibold dollar cost, light question mark. It relies on secondAccountResponse being set,
     * which onViewCreated checks first.
     */
    private void populateView() {
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_additional_account), getString(R.string.subsub_category_additional_acc_rush_processing),
                getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.pagename_additional_acc_rush_processing));

        if (getActivity() != null) AppUtils.hideKeyboard(getActivity());

        btnNext.setEnabled(false);

        FontManager fontManager = FontManager.getInstance();
        if (getActivity() != null) {
            String rushProcessingText = getString(R.string.add_rush_processing_details);
            // Cost stays 0.0 when the response has no rush processing offer, so the prompt then
            // shows the dollar sign followed by the formatted zero amount.
            Double itemCost = 0.0;

            if (secondAccountResponse.getRushProcessingOffer() != null) {
                itemCost = secondAccountResponse.getRushProcessingOffer().getCost();
            }
            String cost = String.format("%s%s", getString(R.string.dollar_sign),
                    AppUtils.formatAmount(itemCost));
            String optionText = getString(R.string.question_mark);

            try {
                if (getActivity() != null && fontManager != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    builder.append((SpannableString) AppUtils.applyTypeface(rushProcessingText,
                            fontManager.getTypeface(getActivity(), "OpenSans-Light.ttf")))
                            .append(getString(R.string.empty_space));

                    builder.append((SpannableString) AppUtils.applyTypeface(cost,
                            fontManager.getTypeface(getActivity(), "OpenSans-Semibold.ttf")));

                    builder.append((SpannableString) AppUtils.applyTypeface(optionText,
                            fontManager.getTypeface(getActivity(), "OpenSans-Light.ttf")));

                    rushProcessingTv.setText(builder, TextView.BufferType.SPANNABLE);
                } else {
                    // In the plain fallback, one space separates the prompt from the cost, and the
                    // question mark follows the cost directly, matching the styled layout.
                    rushProcessingTv.setText(String.format("%s %s%s", rushProcessingText, cost,
                            optionText));
                }
            } catch (Exception e) {
                DebugLogger.error(TAG, e.getMessage());
                rushProcessingTv.setText(String.format("%s %s%s", rushProcessingText, cost,
                        optionText));
            }
        }
    }

    /**
     * Packs the response and the card bundle under the keys that onViewCreated and onCreate read
     * back.
     */
    public static AddRushProcessingFragment newInstance(SecondAccountResponse response,
                                                        Bundle cardData) {
        AddRushProcessingFragment fragment = new AddRushProcessingFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelable("SECOND_ACCOUNT_RESPONSE", response);
        bundle.putBundle("CARD_SELECTED", cardData);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Handles the submit API response. A successful body is passed to the
     * activity, otherwise the error is shown.
     *
     * @param response {@link SubmitSecondAccountResponse}
     */
    private void handleSubmitResponse(Response<SubmitSecondAccountResponse> response) {
        // If the activity is gone, or the base class's handleApiResponse returns true, only the
        // pending offer is cleared and nothing else happens.
        if (getActivity() == null || handleApiResponse(response)) {
            OfferUtils.setPendingOffer(null, getApp());
            return;
        }
        // Reached for both success and error statuses: the offer is tracked as submitted, the
        // pending offer cleared and the offer step set to 2 before the status is checked.
        OfferUtils.trackOfferSubmitted(productGroupName,cardId);
        OfferUtils.setPendingOffer(null, getApp());
        OfferUtils.setOfferStep(2, getApp());
        // Success needs a successful status that is exactly 200 plus a body; for example, a 201
        // goes to the error branch.
        if (response.isSuccessful() && (response.code() == 200) && response.body() != null) {
            handleSubmitSuccess(response);
        } else {
            // On error, the terms-and-conditions flag is cleared on the shared request, so the
            // next Next tap on this page navigates instead of submitting again.
            if (getActivity() != null) {
                SecondAccountRequest request = ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
                request.setFromTermsAndCondition(false);
                if (isAdded()) {
                    ((AddAuthorizedUserActivity) getActivity()).setSecondAccountRequest(request);

                }
            }
            // A 400 with an error body is parsed for validation errors; any other failure shows
            // the message for its status code.
            if (response.code() == 400 && response.errorBody() != null) {
                handleErrorBody(response.errorBody());
            } else {
                showSnackBar(ApiErrorUtils.getErrorMessage(response.code()));
            }
        }
    }

    /**
     * Passes the body to the activity; nothing happens under any other host type.
     */
    private void handleSubmitSuccess(Response<SubmitSecondAccountResponse> response) {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity =
                    (AddAuthorizedUserActivity) getActivity();
            activity.handleSubmitResponse(response.body());
        }
    }

    /**
     * Reads the body as text, parses it as an ErrorResponse with Gson, and hands it to the
     * activity while the fragment is still added. Read or parse failures are only logged.
     */
    private void handleErrorBody(ResponseBody errorBody) {
        try {
            ErrorResponse errorResponse = new Gson().fromJson(errorBody.string(),
                    ErrorResponse.class);

            if (isAdded() && getActivity() != null) {
                AddAuthorizedUserActivity activity =
                        (AddAuthorizedUserActivity) getActivity();

                activity.handleValidationError(errorResponse);
            }
        } catch (Exception e) {
            DebugLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * Builds a disposition request from the given value, the card and offer ids and two fixed
     * source labels, then sends it through the offer helper.
     */
    private void logDisposition(String disposition) {
        LogDispositionRequest request = DispositionRequestFactory.buildDispositionRequest(
                disposition,
                cardId,
                interactionId,
                propositionId,
                "MobileMultipleAccount",
                "MobileMainPage");

        ApiServiceProvider.getInstance(getApp())
                .getOfferHelper().
                logDisposition(request);
    }

    /**
     * Copies the request's terms-and-conditions flag into fromTermsAndCondition, which decides
     * what Next does, then replaces RushProcessing with a new entry holding the current choice.
     * Under any other host type, nothing is saved and the flag keeps its previous value.
     */
    private void saveRushSelection() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity = (AddAuthorizedUserActivity) getActivity();
            SecondAccountRequest request = activity.getSecondAccountRequest();

            fromTermsAndCondition = request.isFromTermsAndCondition();

            SecondAccountRequest.RushProcessing rushProcessing =
                    request.new RushProcessing();

            rushProcessing.setSelected(rushProcessingSelected);
            request.setRushProcessing(rushProcessing);

            activity.setSecondAccountRequest(request);
        }
    }

    /**
     * Redraws a stored rush choice and enables Next, except when the request is marked as coming
     * from terms and conditions. In that case the user must choose again, and Next stays disabled
     * from populateView. The cast requires the host to be an AddAuthorizedUserActivity.
     */
    private void restoreSelection() {
        if (getActivity() == null) return;

        AddAuthorizedUserActivity host = (AddAuthorizedUserActivity) getActivity();
        SecondAccountRequest request = host.getSecondAccountRequest();

        if (request != null && request.getRushProcessing() != null) {
            if (request.isFromTermsAndCondition()) return;
            if (request.getRushProcessing().isSelected()) {
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                btnNext.setEnabled(true);
                rushProcessingSelected = true;
            } else {
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                btnNext.setEnabled(true);
                rushProcessingSelected = false;
            }
        }
    }

    /**
     * Reads the identifiers once per fragment instance; missing keys give null strings and an
     * offer id of 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getBundle("CARD_SELECTED") != null) {
            Bundle cardData = getArguments().getBundle("CARD_SELECTED");
            if (cardData != null) {
                cardId = cardData.getString("SELECTED_CARD_ID");
                interactionId = cardData.getString("interactionId");
                propositionId = cardData.getString("propositionId");
                offerId = cardData.getInt("accountOfferId");
                productGroupName = cardData.getString("productGroupName");
                isFromOffers = "is_from_offers".equals(cardData.getString("is_from_offers"));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_rush_processing, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Logs a cancel disposition when an offer flow is left without submitting.
     */
    @Override
    public void onDestroy() {
        // requestSubmitted is set before the submit result is known, so a submit that fails still
        // suppresses this log.
        if (!requestSubmitted && isFromOffers) {
            logDisposition("CanceledByCardMemberDuringFulfillment");
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
            secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
        }
        // Without a response, the view keeps its layout defaults: no prompt text and no restored
        // choice.
        if (secondAccountResponse == null) return;

        populateView();
        restoreSelection();
    }

    /**
     * Yes and no swap the checked and grey-circle icons, set the flag and enable Next. Next saves
     * first because saveRushSelection also refreshes fromTermsAndCondition. That flag then chooses
     * between submitting here and moving to the authorized user step or the summary.
     */
    @OnClick({R.id.btn_next, R.id.no_tv, R.id.yes_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes_tv:
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle, 0, 0, 0);
                btnNext.setEnabled(true);
                rushProcessingSelected = true;
                break;
            case R.id.no_tv:
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle, 0, 0, 0);
                btnNext.setEnabled(true);
                rushProcessingSelected = false;
                break;
            case R.id.btn_next:
                saveRushSelection();

                if (fromTermsAndCondition) {
                    requestSubmitted = true;
                    submitRequest();
                } else if (getActivity() instanceof AddAuthorizedUserActivity) {
                    AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
                    if (host != null) {
                        // An available authorized-user offer leads to that step; a missing or
                        // unavailable one leads to the summary.
                        if (secondAccountResponse.getAuthorizedUserOffer() != null
                                && secondAccountResponse.getAuthorizedUserOffer().isAvailable()) {
                            host.showAuthorizedUser();
                        } else {
                            host.showSummary();
                        }
                    }
                }

                break;
            default:
                DebugLogger.debug(TAG, "Invalid view");
        }
    }
}
