/*
 * Shows the terms for adding a second account or authorized user in a WebView and lets the user
 * agree or disagree before submitting the request held by AddAuthorizedUserActivity. onCreate
 * reads the card and offer identifiers from the CARD_SELECTED bundle. onViewCreated then restores
 * the SecondAccountResponse and product dimension, records analytics and loads the terms page. The
 * submit button is enabled only once the page has finished loading and the user has chosen to
 * agree. Pressing it either re-offers rush processing through the host or sends the request with
 * Retrofit, and the result is routed to the activity as a success, a validation error or a
 * snackbar message. If the user arrived from offers and leaves without submitting, a cancellation
 * disposition is logged when the view is destroyed.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DispositionRequestFactory;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.gson.Gson;

import app.api.ApiServiceProvider;
import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.ui.base2.BaseWebFragment;

import host.AddAuthorizedUserHost;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsConditionFragment extends BaseWebFragment {
  private static final String TAG = TermsConditionFragment.class.getSimpleName();

  @BindView(R.id.tv_agree_detail)
  OpenSansTextView agreeDetailTv;

  @BindView(R.id.main_layout)
  RelativeLayout mainLayout;

  @BindView(R.id.tv_agree)
  OpenSansTextView agreeTv;

  @BindView(R.id.webview_terms)
  WebView mWebView;

  @BindView(R.id.fl_progress_layout)
  FrameLayout progressBar;

  @BindView(R.id.tv_dont_agree)
  OpenSansTextView dontAgreeTv;

  @BindView(R.id.btn_submit)
  Button btnSubmit;

  @BindView(R.id.tv_terms_and_conditions_header)
  OpenSansTextView termsAndConditionsHeaderTv;

  /**
   * Read from the arguments in onViewCreated. It supplies the embedded and PDF terms paths and the
   * rush processing offer checked in handleNextClick.
   */
  private SecondAccountResponse secondAccountResponse;

  /**
   * These identifiers come from the CARD_SELECTED bundle in onCreate. Those that were present are
   * copied onto the request and used when logging dispositions.
   */
  private String cardId;
  private String interactionId;
  private String propositionId;
  private int offerId;
  private String productGroupName;
  private String productDimension;
  private boolean isFromOffers;
  /**
   * Becomes true as soon as a submit passes the network check. onDestroyView uses it to decide
   * whether to log a cancellation.
   */
  private boolean submitted = false;
  /**
   * pageLoaded and termsAgreed together gate the submit button; both must be true before it is
   * enabled.
   */
  private boolean pageLoaded = false;
  private boolean termsAgreed = false;

  /**
   * Fills any null section of the activity's request with an empty instance before it is sent.
   * Each section is an inner class, so it is created through request.new and is tied to that
   * request. Sections that are already set are left as they are.
   */
  private SecondAccountRequest prepareRequest() {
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

  private void submitSecondAccount() {
    if (getActivity() == null) {
      return;
    }

    if (!AppUtils.hasNetwork(getActivity())) {
      showNoInternetError();
      return;
    }

    // The views are disabled while the call is in flight so that a second tap cannot start a
    // second submission.
    submitted = true;
    AppUtils.showAndDisableViews(progressBar, btnSubmit, dontAgreeTv, agreeTv, agreeDetailTv);

    final SecondAccountRequest secondAccountRequest;
    if (getActivity() != null) {
      secondAccountRequest = prepareRequest();
    } else {
      secondAccountRequest = null;
    }

    CardServices cardService = getCardServices();

    // The call is abandoned when there is no card service, or when there is neither a request nor
    // a card id. The views are re-enabled and the generic message for code 0 is shown.
    if ((secondAccountRequest == null && cardId == null) || cardService == null) {
      AppUtils.hideAndEnableViews(progressBar, btnSubmit, dontAgreeTv, agreeTv, agreeDetailTv);
      showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
      return;
    } else {
      // The identifiers, version strings and offer data are copied only when both the request and
      // the card id are present. Otherwise the request is sent as the activity built it.
      if (secondAccountRequest != null && cardId != null) {
        secondAccountRequest.setCardId(cardId);
        secondAccountRequest.setInteractionId(interactionId);
        secondAccountRequest.setPropositionId(propositionId);
        secondAccountRequest.setAppVersion(CommonUtils.getVersionWithCode(getApp()));
        secondAccountRequest.setMobileOsVersion(CommonUtils.getAndroidVersion());
        secondAccountRequest.setOfferId(offerId);
        secondAccountRequest.setProductGroupName(productGroupName);
      }
    }

    Call<SubmitSecondAccountResponse> call = cardService.submitSecondAccount(secondAccountRequest);
    // Host state is reset before the call is queued, so it is cleared whatever the outcome.
    resetHostState();
    call.enqueue(new Callback<SubmitSecondAccountResponse>() {
      @Override
      public void onFailure(Call<SubmitSecondAccountResponse> call, Throwable t) {
        // On a network failure the offer badge is refreshed, the views are unlocked and the
        // generic code 0 error is shown. The throwable's message is only logged.
        OfferUtils.sendOfferBadgeBroadcast(null, getApp());
        AppUtils.hideAndEnableViews(progressBar, btnSubmit, dontAgreeTv, agreeTv, agreeDetailTv);
        showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        DebugLogger.logInfo(TAG, t.getMessage());
      }

      @Override
      public void onResponse(Call<SubmitSecondAccountResponse> call,
                             Response<SubmitSecondAccountResponse> response) {
        // The views are re-enabled before the response is handled, so they are usable again
        // whichever branch follows.
        AppUtils.hideAndEnableViews(progressBar, btnSubmit, dontAgreeTv, agreeTv, agreeDetailTv);
        handleSubmitResponse(response);
      }
    });
  }

  /**
   * Enabled, activated and clickable are always set together. For example, a loaded page with
   * "don't agree" selected gives true and false, so the button stays disabled.
   */
  private void updateSubmitButtonState() {
    boolean shouldEnable = pageLoaded && termsAgreed;
    btnSubmit.setEnabled(shouldEnable);
    btnSubmit.setActivated(shouldEnable);
    btnSubmit.setClickable(shouldEnable);
  }

  /**
   * Joins the stored WebsiteHomeUrl preference with the embedded terms path. If the path is empty
   * or the preference is missing, a fixed default page is used. For example, a home of "H" and a
   * path of "/t" give "H/t".
   */
  private String getTermsUrl() {
    String termsPath = null;
    if (null != secondAccountResponse && null != secondAccountResponse.getPathTermsConditionsEmbedded()) {
      termsPath = secondAccountResponse.getPathTermsConditionsEmbedded();
    }
    return (!TextUtils.isEmpty(termsPath) && null != AppPreferences.getString("WebsiteHomeUrl")) ?
        AppPreferences.getString("WebsiteHomeUrl") + termsPath :
        "https://www.cardissuer.example/home.aspx";
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupTermsView() {
    // JavaScript is enabled for the terms page, and zoom is turned off.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setSupportZoom(false);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppUtils.hideAndEnableViews(progressBar, agreeTv, dontAgreeTv, agreeDetailTv);
        pageLoaded = true;
        updateSubmitButtonState();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppUtils.showAndDisableViews(progressBar, agreeTv, dontAgreeTv, agreeDetailTv);
      }
    });
    // The WebView is handed to the base class before loading starts.
    attachWebView(mWebView);
    mWebView.loadUrl(getTermsUrl());
    if (getActivity() != null) {
      AppUtils.hideKeyboard(getActivity());
    }
    // pageLoaded is still false here, so this call leaves the submit button disabled until
    // onPageFinished.
    updateSubmitButtonState();
    setupHeaderText();

    FontManager fontManager = FontManager.getInstance();
    // The agreement text is built as the header message, a space, the clickable terms link and a
    // space, then the closing message. The link is added only when an activity and a FontManager
    // exist.
    agreeDetailTv.setText(String.format("%s%s",
        getString(R.string.message_header_terms_condition), getString(R.string.empty_space)));
    if (getActivity() != null && fontManager != null) {
      // The result of applyTypeface is cast to SpannableString, so the span can be attached
      // directly to the semibold link text.
      SpannableString ss1 = (SpannableString) AppUtils.applyTypeface(getString(R.string.terms_and_conditions), fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Semibold.ttf"));
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          widget.invalidate();
          // A click opens the non-embedded terms path in the PDF page rather than the embedded
          // path shown in the WebView.
          String termsUrl = secondAccountResponse.getPathTermsConditions();
          openPdfPage(getString(R.string.terms_and_conditions), termsUrl, null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // The link is drawn without an underline. The primary colour is applied only while the
          // activity is alive and not finishing.
          ds.setUnderlineText(false);
          if (getActivity() != null && !getActivity().isFinishing()) {
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
          }
        }
      };
      ss1.setSpan(clickableSpan, 0, ss1.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
      agreeDetailTv.setMovementMethod(LinkMovementMethod.getInstance());
      agreeDetailTv.append(ss1);
    }
    agreeDetailTv.append(
        String.format("%s%s", getString(R.string.empty_space), getString(R.string.message_end_terms_condition)));
  }

  /**
   * The response is stored as a parcelable and the card bundle is nested under CARD_SELECTED.
   * onViewCreated and onCreate read these keys back.
   */
  public static TermsConditionFragment newInstance(SecondAccountResponse secondAccountResponse,
      Bundle bundle) {
    TermsConditionFragment fragment = new TermsConditionFragment();
    Bundle args = new Bundle();
    args.putParcelable("SECOND_ACCOUNT_RESPONSE", secondAccountResponse);
    args.putBundle("CARD_SELECTED", bundle);
    fragment.setArguments(args);
    return fragment;
  }

  private void handleSubmitResponse(Response<SubmitSecondAccountResponse> response) {
    // When the base handler has dealt with the response, only the offer badge broadcast is sent.
    // Otherwise the offer for this product group and card is removed, the badge is refreshed and
    // an offer sync is started.
    if (getActivity() != null && !handleApiResponse(response)) {
      OfferUtils.removeOfferByProductGroup(productGroupName,cardId);
      OfferUtils.sendOfferBadgeBroadcast(null, getApp());
      OfferUtils.startOfferSync(2, getApp());
      // Success needs a successful status, exactly 200, and a non-null body. Any other outcome is
      // treated as a failure.
      if (response.isSuccessful() && response.code() == 200
          && response.body() != null) {
        handleSubmitSuccess(response);
      } else {

        if (getActivity() != null) {
          SecondAccountRequest secondAccountRequest =
              ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
          // On failure the fromTermsAndCondition flag is cleared, and the request is stored back
          // only while the fragment is still attached.
          secondAccountRequest.setFromTermsAndCondition(false);
          if (isAdded()) {
            ((AddAuthorizedUserActivity) getActivity())
                .setSecondAccountRequest(secondAccountRequest);
          }
        }
        // A 400 with a body is parsed as validation errors. Every other failure shows the message
        // mapped from its status code.
        if (response.code() == 400 && response.errorBody() != null) {
          handleErrorBody(response.errorBody());
        } else {
          showSnackBar(ApiErrorUtils.getErrorMessageForCode(response.code()));
        }
      }
    } else {
      if (getBaseActivity() != null && getBaseActivity().getApplication() != null) {
        OfferUtils.sendOfferBadgeBroadcast(null, getBaseActivity().getApplication());
      }
    }
  }

  private void handleSubmitSuccess(Response<SubmitSecondAccountResponse> response) {
    if (getActivity() instanceof AddAuthorizedUserActivity) {
      ((AddAuthorizedUserActivity) getActivity()).handleSubmitResponse(response.body());
    }
  }

  /**
   * The body is parsed with Gson and passed to the activity while the fragment is attached. Read
   * or parse exceptions are only logged, so the user sees no message in that case.
   */
  private void handleErrorBody(ResponseBody responseBody) {
    try {
      ErrorResponse errorResponse = new Gson().fromJson(responseBody.string(), ErrorResponse.class);
      if (isAdded()) {
        ((AddAuthorizedUserActivity) getActivity()).handleValidationError(errorResponse);
      }
    } catch (Exception e) {
      DebugLogger.logInfo(TAG, e.getMessage());
    }
  }

  /**
   * The disposition request carries the card, interaction and proposition ids and fixed channel
   * and page names. It is sent through the shared offer helper.
   */
  private void logDisposition(String dispositionText) {
    LogDispositionRequest dispositionRequest = DispositionRequestFactory.buildDispositionRequest(
        dispositionText, cardId, interactionId, propositionId,
        "MobileMultipleAccount", "MobileMainPage");
    ApiServiceProvider.getInstance(getApp()).getOfferHelper()
        .logDisposition(dispositionRequest);
  }

  /**
   * With an activity and a FontManager, the header title is set in semibold and the detail in
   * light type. Otherwise, or if an exception is thrown, the plain text "title detail" is shown.
   */
  private void setupHeaderText() {
    FontManager fontManager = FontManager.getInstance();
    final String termsAndConditionsHeaderTvMain =
        getString(R.string.terms_and_conditions_header);
    final String termsAndConditionsHeaderTvDetail =
        getString(R.string.terms_and_conditions_header_detail);
    try {
      if (getActivity() != null && fontManager != null) {
        final SpannableStringBuilder termsAndConditionsHeaderTvMessage =
            new SpannableStringBuilder();

        // Header title in semibold, detail in light typeface
        final SpannableString termsAndConditionsHeaderTvMainSpannableString =
            (SpannableString) AppUtils.applyTypeface(termsAndConditionsHeaderTvMain,
                fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Semibold.ttf"));
        termsAndConditionsHeaderTvMessage.append(termsAndConditionsHeaderTvMainSpannableString)
            .append(getString(R.string.empty_space));

        final SpannableString termsAndConditionsHeaderTvDetailSpannableString =
            (SpannableString) AppUtils.applyTypeface(termsAndConditionsHeaderTvDetail,
                fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Light.ttf"));

        termsAndConditionsHeaderTvMessage.append(termsAndConditionsHeaderTvDetailSpannableString);
        termsAndConditionsHeaderTv.setText(termsAndConditionsHeaderTvMessage, TextView.BufferType.SPANNABLE);
      } else {
        termsAndConditionsHeaderTv.setText(
            String.format("%s %s", termsAndConditionsHeaderTvMain, termsAndConditionsHeaderTvDetail));
      }
    } catch (Exception e) {
      DebugLogger.logInfo(TAG, e.getMessage());
      termsAndConditionsHeaderTv.setText(
          String.format("%s %s", termsAndConditionsHeaderTvMain, termsAndConditionsHeaderTvDetail));
    }
  }

  /**
   * Tracking is skipped when there is no context or no product dimension.
   */
  private void trackAgreementEvent(final String trackingEvent, final String productDimension) {
    if (getContext() != null && productDimension != null) {
      AnalyticsHelper.trackProductAction(getContext(),
          getString(R.string._multiple_account), getString(R.string._disclosure),
          trackingEvent, productDimension);
    }
  }

  /**
   * Like trackAgreementEvent, nothing is sent when there is no context or the product dimension is
   * null.
   */
  private void trackCategoryEvent(final String subcategory, final String subSubCategory,
                                  final String event, final String productDimension) {
    if (getContext() != null && productDimension != null) {
      AnalyticsHelper.trackProductState(getContext(), getString(R.string.category),
          subcategory, subSubCategory,
          getString(R.string.sub_sub_subcategory_empty), event, productDimension);
    }
  }

  /**
   * Submits directly unless rush processing is offered and available, the request has a rush
   * section, and that section is not selected. In that one case the user is sent back to the rush
   * processing prompt instead.
   */
  private void handleNextClick() {
    SecondAccountRequest accountRequest =
        ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();

    // Offer rush processing again when it is available but was not selected
    if (secondAccountResponse == null || secondAccountResponse.getRushProcessingOffer() == null ||
        !secondAccountResponse.getRushProcessingOffer().isAvailable() || accountRequest == null
        || accountRequest.getRushProcessing() == null || accountRequest.getRushProcessing().isSelected()) {
      submitSecondAccount();
    } else if (getActivity() instanceof AddAuthorizedUserHost) {
      AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
      if (host != null) {
        // The flag is set and the request stored back before the host shows the reprompt. A failed
        // submit clears the flag again.
        accountRequest.setFromTermsAndCondition(true);
        ((AddAuthorizedUserActivity) getActivity()).setSecondAccountRequest(accountRequest);
        host.showRushProcessingReprompt();
        if (getBaseActivity() != null) {
          getBaseActivity().trackEvent(getString(R.string.category), getString(R.string.sub_category_additional_account), getString(R.string.subsub_category_additional_acc_rush_processing_reprompt),
              getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.pagename_additional_acc_rush_processing_reprompt));
        }
      }
    }
  }

  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_dont_agree:
        trackAgreementEvent(getString(R.string.sub_sub_category_clicked_disagree), productDimension);
        dontAgreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
        termsAgreed = false;
        // Setting clickable to false first disables the button even before updateSubmitButtonState
        // runs, since termsAgreed is now false.
        btnSubmit.setClickable(false);
        updateSubmitButtonState();
        break;
      case R.id.tv_agree:
        trackAgreementEvent(getString(R.string.sub_sub_category_clicked_agree), productDimension);
        agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        dontAgreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
        termsAgreed = true;
        updateSubmitButtonState();
        break;
      case R.id.btn_submit:
        handleNextClick();
        break;
      default:
        DebugLogger.logDebug(TAG, getString(R.string.invalid_view));
        break;
    }
  }

  /**
   * Bundle.getInt returns 0 when accountOfferId is absent. isFromOffers is true only when the
   * stored string equals "is_from_offers".
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null && getArguments().getBundle("CARD_SELECTED") != null) {
      Bundle bundle = getArguments().getBundle("CARD_SELECTED");
      if (bundle != null) {
        cardId = bundle.getString("SELECTED_CARD_ID");
        interactionId = bundle.getString("interactionId");
        propositionId = bundle.getString("propositionId");
        offerId = bundle.getInt("accountOfferId");
        productGroupName = bundle.getString("productGroupName");
        isFromOffers = "is_from_offers".equals(bundle.getString("is_from_offers"));
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_terms_condition, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // The cancellation is logged only for users who came from offers and never reached a
    // submission.
    if (!submitted && isFromOffers) {
      logDisposition("CanceledByCardMemberDuringFulfillment");
    }
    super.onDestroyView();
  }
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The response is read here rather than in onCreate, and it must be set before setupTermsView
    // builds the URL from it.
    if (getArguments() != null && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
      secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
    }

    // If the cache has no product dimension, it stays null, and both tracking helpers then skip
    // their events.
    if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
      productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
    }
    showStep(R.string.ua_multiple_account_disclosure);
    trackCategoryEvent(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_disclosure), getString(R.string.page_name_multiple_account_disclosure), productDimension);
    // setupTermsView runs last because it depends on secondAccountResponse and on the bound views.
    setupTermsView();
  }
}
