/*
 * Shows the offer screen for an additional account and walks the user from loading the offer to
 * choosing the next step. onCreate unpacks the selected-card bundle into fields. onViewCreated
 * creates the view model, subscribes to its three LiveData streams and starts the flow. Depending
 * on a feature flag, the flow may first load product-group content (from ObjectCache or
 * Firestore), and then it fetches the second account through Retrofit. A successful account
 * response can trigger a view-model CHA call and then an e-sign call before the spinner is hidden.
 * Content is then rendered from the Firestore configuration when present, or else from built-in
 * strings. The Next button hands routing to the host activity.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldevan.base.models.responses.aem.CHAResponse;
import com.raldevan.base.models.responses.aem.ESignResponse;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.api.models.phase2.multipleaccount.MultipleAccountRequest;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.phase3.aem.viewmodel.AEMViewModel;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.ui.home.model.offernew.FirebaseOffer;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AnalyticsEventHelper;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.CircleBulletSpan;
import com.raldevan.mobile.utils.CustomTypefaceSpan;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.ui.plastic.CardImageHelper;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import host.AddAuthorizedUserHost;

/**
 * Shared state lives in instance fields: secondAccount and productGroupDetail are filled by
 * asynchronous callbacks and then read by rendering and routing, so these methods depend on the
 * order in which the callbacks complete.
 */
public class AcceptOfferFragment extends AcceptOfferFragmentBase {

    private static final String TAG = "AcceptOfferFragment";
    /**
     * ButterKnife injects these views in onCreateView, so they are only usable between view
     * creation and view destruction.
     */
    @BindView(R.id.card_view)
    FrameLayout cardView;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.img_card)
    ImageView imgCard;
    @BindView(R.id.text_terms_condition)
    OpenSansTextView txtTermsCondition;
    @BindView(R.id.tvBodyHtml)
    OpenSansTextView txtBodyHtml;
    @BindView(R.id.txt_card_title)
    OpenSansTextView acceptCardTv;
    @BindView(R.id.card_layout)
    LinearLayout cardBackground;
    @BindView(R.id.fl_progress_layout)
    FrameLayout progressBar;
    @BindView(R.id.txt_card_details)
    OpenSansTextView txtCardDetails;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    /**
     * Null until handleSecondAccountResponse receives a 200 response with a body; onClick checks
     * it before routing.
     */
    private SecondAccountResponse secondAccount;
    private int accountOfferId;
    /**
     * Taken from SELECTED_CARD_ID; when it is null, fetchSecondAccount shows a generic error
     * instead of calling the service.
     */
    private String cardId;
    /**
     * Sent as the request's offer id when non-null, and also passed to the host by
     * notifyProductName.
     */
    private String offerType;
    /**
     * After its slashes are removed, this names the Firestore document to read; it also gates the
     * entry-point analytics.
     */
    private String productGroupName;
    /**
     * Analytics calls are skipped while this is null; onCreate also caches it under
     * PRODUCT_DIMENSION.
     */
    private String accountOfferType;

    private String cardTitle;
    private String cardDescription;
    private String acceptButtonTitle;
    /**
     * titleHtml, acceptButtonTitle and cardColor are copied from the Firestore configuration in
     * populateFromProductGroup, and the routing methods test the two title strings.
     */
    private String titleHtml;
    private String cardColor;

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created only in onViewCreated
     * when an activity is attached; the CHA and e-sign steps call into it.
     */
    private AEMViewModel viewModel;
    // Product group content loaded from Firestore
    private FirebaseOffer.ProductGroupDetailNew productGroupDetail;

    /**
     * Picks the image URL whose key matches the device density string and caches it under
     * card_image_url, even when it is null. Glide then shows the placeholder both while loading
     * and on error. A null map would throw at the lookup.
     */
    private void setCardImage(HashMap<String, String> productImages) {
        String imageUrl = productImages.get(CardImageHelper.getDensityString(getContext()));
        ObjectCache.getInstance().put("card_image_url", imageUrl);
        if (getContext() != null && imageUrl != null) {
            Glide
                    .with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_card)
                    .error(R.drawable.placeholder_card)
                    .into(imgCard);
        }
    }

    /**
     * Builds the greeting headline from built-in strings. Without an activity or a FontManager it
     * uses a plain formatted string. Otherwise it builds a spannable string whose segments have
     * their own typefaces. If any exception is thrown while building, the plain string is used
     * instead.
     */
    private void setAcceptOfferText() {
        FontManager fontManager = FontManager.getInstance();
        String firstName = getFirstName();
        try {
            // The plain format joins seven values, with "%s%s" placing the dollar sign directly
            // before the formatted credit line, e.g. "Jane, <accept> <card> <with a> $<amount>
            // <credit line>".
            if (getActivity() == null || fontManager == null) {
                acceptCardTv.setText(
                        String.format(
                                "%s, %s %s %s %s%s %s",
                                firstName,
                                getString(R.string.accept_your_new),
                                getString(R.string.mastercard),
                                getString(R.string.with_a),
                                getString(R.string.dollar_sign),
                                AppUtils.formatDecimal(secondAccount.getAdditionalAccountCreditLine()),
                                getString(R.string.credit_line)));
            } else {
                // Segments are appended in order: regular first name and comma, the accept phrase,
                // bold card title, bold registered symbol, an optional bold card word, the "with
                // a" phrase, bold dollar sign and amount, then the regular credit-line text.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Name
                stringBuilder
                        .append(
                                (SpannableString)
                                        AppUtils.applyTypeface(
                                                firstName,
                                                fontManager.getCachedTypeface(
                                                        getActivity(), "fonts/OpenSans-Regular.ttf")))
                        .append(",")
                        .append(getString(R.string.empty_space));
                // Accept your new
                stringBuilder.append(buildAcceptText(fontManager)).append(getString(R.string.empty_space));
                // Card title

                stringBuilder.append(
                        (SpannableString)
                                AppUtils.applyTypeface(
                                        cardTitle,
                                        fontManager.getCachedTypeface(
                                                getActivity(),
                                                "fonts/OpenSans-Bold.ttf")));
                //Symbol
                stringBuilder.append(
                        (SpannableString)
                                AppUtils.applyTypeface(
                                        AppUtils.parseHtml(getString(R.string.reg_symbol)),
                                        fontManager.getCachedTypeface(
                                                getActivity(),
                                                "fonts/OpenSans-Bold.ttf")))
                        .append(getString(R.string.empty_space));

                // This is a case-sensitive exact match against the _95 title resource, the same
                // test buildAcceptText uses. When it matches, the word "card" is added and the
                // details text turns black.
                if (getString(R.string.title_american_express_95).equals(cardTitle)) {
                    stringBuilder.append(
                            (SpannableString)
                                    AppUtils.applyTypeface(
                                            getString(R.string.card),
                                            fontManager.getCachedTypeface(
                                                    getActivity(),
                                                    "fonts/OpenSans-Bold.ttf")))
                            .append(getString(R.string.empty_space));

                    txtCardDetails.setTextColor(getColorCompat(R.color.black));
                }
                // "with a" / "card with a"
                stringBuilder.append(
                        (SpannableString)
                                AppUtils.applyTypeface(
                                        getString(R.string.title_american_express).equalsIgnoreCase(cardTitle) ? getString(R.string.card_with_a) : getString(R.string.with_a),
                                        fontManager.getCachedTypeface(
                                                getActivity(), "fonts/OpenSans-Regular.ttf")))
                        .append(getString(R.string.empty_space));
                // Credit line
                SpannableString stringDollar =
                        (SpannableString)
                                AppUtils.applyTypeface(
                                        getString(R.string.dollar_sign),
                                        fontManager.getCachedTypeface(
                                                getActivity(), "fonts/OpenSans-Bold.ttf"));
                // The dollar span is appended here; when secondAccount is null, the same dollar
                // span is appended again in place of the amount.
                stringBuilder.append(stringDollar);
                stringBuilder.append(
                        secondAccount != null
                                ? (SpannableString)
                                AppUtils.applyTypeface(
                                        AppUtils.formatDecimal(
                                                secondAccount.getAdditionalAccountCreditLine()),
                                        fontManager.getCachedTypeface(
                                                getActivity(),
                                                "fonts/OpenSans-Bold.ttf"))
                                : stringDollar)
                        .append(getString(R.string.empty_space));
                // "credit line"
                stringBuilder.append(
                        (SpannableString)
                                AppUtils.applyTypeface(
                                        getString(R.string.credit_line),
                                        fontManager.getCachedTypeface(
                                                getActivity(), "fonts/OpenSans-Regular.ttf")));
                // SPANNABLE buffer type keeps the typeface spans attached to the text.
                acceptCardTv.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception exp) {
            // Only the exception message is logged, and the plain fallback text below is written
            // in place of the spannable one.
            DebugLogger.logInfo(TAG, exp.getMessage());
            acceptCardTv.setText(
                    String.format(
                            "%s, %s %s %s %s%s %s",
                            firstName,
                            getString(R.string.accept_your_new),
                            getString(R.string.mastercard),
                            getString(R.string.with_a),
                            getString(R.string.dollar_sign),
                            AppUtils.formatDecimal(secondAccount.getAdditionalAccountCreditLine()),
                            getString(R.string.credit_line)));
        }
    }

    /**
     * The button and card are made visible before the isAdded check, so they appear even when
     * rendering is skipped. productGroupDetail decides between Firestore-driven content and the
     * built-in greeting.
     */
    private void showContent() {
        AppUtils.setVisibilityAll(View.VISIBLE, btnNext, cardView);

        if (!isAdded()) return;

        if (productGroupDetail == null) {
            // Fall back to the built-in copy
            setAcceptOfferText();
        } else {
            // Use the content loaded from Firestore
            populateFromProductGroup();
        }
    }

    /**
     * Final step of each successful path (account only, after CHA, or after e-sign): the spinner
     * goes away and the content is drawn.
     */
    private void hideProgressAndShow() {
        AppUtils.hideAndEnableViews(progressBar);
        showContent();
    }

    /**
     * Does nothing when there is no context or accountOfferType is null, so clicks before onCreate
     * has read the offer type are not tracked.
     */
    private void trackSubcategoryEvent(String subCategory, String subSubCategory) {
        if (accountOfferType != null && getContext() != null)
            AnalyticsHelper.trackProductAction(getContext(), getString(R.string.subcategory_multiple_account), subCategory, subSubCategory, accountOfferType);
    }

    /**
     * Sends the category resource, then category and subCategory, then the fixed empty
     * sub-sub-subcategory, then subSubCategory as the page label, with the offer type and the A/B
     * test properties.
     */
    private void trackPageEvent(String category, String subCategory, String subSubCategory, String offerTType) {
        if (getContext() != null && offerTType != null)
            AnalyticsHelper.trackProductStateWithData(getContext(), getString(R.string.category), category,
                    subCategory, getString(R.string.sub_sub_subcategory_empty), subSubCategory, offerTType, AnalyticsEventHelper.INSTANCE.getAbTestProperties());
    }

    /**
     * The CHA result is only saved when the host is AddAuthorizedUserActivity; under any other
     * host it is dropped.
     */
    private void forwardChaResponse(CHAResponse chaResponse) {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            ((AddAuthorizedUserActivity) getActivity()).saveChaResponse(chaResponse);
        }
    }

    /**
     * Chooses the accept phrase by card title. A case-insensitive match with
     * title_american_express is checked first, then an exact match with the _95 title, and
     * anything else, including a null title, gets the default phrase.
     */
    private SpannableString buildAcceptText(FontManager fontManager) {
        if (getString(R.string.title_american_express).equalsIgnoreCase(cardTitle)) {
            return (SpannableString) AppUtils.applyTypeface(
                    getString(R.string.accept_your_new_amex_card),
                    fontManager.getCachedTypeface(
                            getActivity(), "fonts/OpenSans-Regular.ttf"));
        } else if (getString(R.string.title_american_express_95).equals(cardTitle)) {
            return (SpannableString) AppUtils.applyTypeface(
                    getString(R.string.accept_your_new_amex_card_95),
                    fontManager.getCachedTypeface(
                            getActivity(), "fonts/OpenSans-Regular.ttf"));
        } else {
            return (SpannableString) AppUtils.applyTypeface(
                    getString(R.string.accept_your_new),
                    fontManager.getCachedTypeface(
                            getActivity(), "fonts/OpenSans-Regular.ttf"));
        }
    }

    private void notifyProductName() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            ((AddAuthorizedUserActivity) getActivity()).setOfferType(offerType);
        }
    }

    /**
     * Does nothing unless the host is AddAuthorizedUserActivity and the account carries a
     * personal-information block. The required flag inside that block picks which proceed call the
     * host receives.
     */
    private void proceedToNextStep() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserHost addAuthorizedUserActivity =
                    (AddAuthorizedUserHost) getActivity();
            if (addAuthorizedUserActivity != null
                    && secondAccount.getRequiredPersonalInformation() != null) {
                if (secondAccount.getRequiredPersonalInformation().isPersonalInformationRequired()) {
                    routeWithPersonalInfo(addAuthorizedUserActivity, secondAccount);
                } else {
                    // Put into the process-wide ObjectCache before the host is told to proceed, so
                    // it is already set when that call runs.
                    ObjectCache.getInstance().put("INCOME_SCREEN_FIRST", true);
                    routeWithoutPersonalInfo(addAuthorizedUserActivity, secondAccount);
                }
            }
        }
    }

    /**
     * Fetches details of the second account using a MultipleAccountRequest that includes the card id and offer id
     * of the initial account and handles the response.
     **/
    private void fetchSecondAccount() {
        // Without an activity there is no context for the network check or the error UI, so the
        // fetch is abandoned.
        if (getActivity() == null) {
            return;
        }
        // The no-network path returns before the spinner is shown, so there is nothing to hide.
        if (!AppUtils.hasNetwork(getActivity())) {
            showNoInternetError();
            return;
        }
        // From here on, every branch must hide the spinner again: the failure callback, the
        // non-success response branch, and the missing card id or service branch below.
        AppUtils.showAndDisableViews(progressBar);

        final MultipleAccountRequest request = new MultipleAccountRequest();
        final CardServices cardServices = getCardServices();

        // getCardServices may return null; that case takes the same generic-error branch as a
        // missing card id.
        if (cardId != null && cardServices != null) {
            request.setCardId(cardId);
            if (offerType != null) {
                request.setOfferId(offerType);
            }
            final Call<SecondAccountResponse> call = cardServices.secondAccount(request);

            // The session timer is refreshed after the call object is built and before it is
            // enqueued.
            resetHostState();

            // Retrofit on Android delivers these callbacks on the main thread by default, which is
            // why the handlers can touch views directly.
            call.enqueue(
                    new Callback<SecondAccountResponse>() {
                        @Override
                        public void onResponse(
                                @NonNull Call<SecondAccountResponse> call,
                                Response<SecondAccountResponse> response) {
                            handleSecondAccountResponse(response);
                        }

                        @Override
                        public void onFailure(@NonNull Call<SecondAccountResponse> call, Throwable t) {
                            AppUtils.hideAndEnableViews(progressBar);
                            // Code 0 asks ApiErrorUtils for its generic message, because a
                            // transport failure has no HTTP status.
                            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
                            DebugLogger.logInfo(TAG, t.getMessage());
                        }
                    });
        } else {
            AppUtils.hideAndEnableViews(progressBar);
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
        }
    }

    /**
     * Fires only when the product group equals the c1bvisa string resource. The two event types
     * are compared case-sensitively and spelled in different cases ("IS_FROM_ACCOUNTS" and
     * "is_from_offers"); any other value sends nothing.
     */
    private void trackEntryPoint(String eventType) {
        if (productGroupName != null && productGroupName.equals(getString(R.string.c1bvisa))) {
            if (eventType.equals("IS_FROM_ACCOUNTS")) {
                trackPageEvent(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_multiple_account_account_select_offer), getString(R.string.page_name_multiple_account_account_select_offer), accountOfferType);
            } else if (eventType.equals("is_from_offers")) {
                trackPageEvent(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_multiple_account_offers_select_offer), getString(R.string.page_name_multiple_account_offers_select_offer), accountOfferType);
            }
        }
    }

    /**
     * Reads a single document from the AdditionalAccountIntro collection. Slashes are stripped
     * from the name because Firestore uses them as path separators. Success and failure each hide
     * the spinner and then go on to fetch the account.
     */
    private void loadFirestoreIntro() {
        if (!AppUtils.hasNetwork(getActivity())) {
            showNoInternetError();
            return;
        }
        AppUtils.showAndDisableViews(progressBar);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore
                .collection("AdditionalAccountIntro")
                .document(UiExtensionsKt.removeSlashes(productGroupName))
                .get()
                .addOnSuccessListener(
                        intro -> {
                            onIntroLoaded(intro);
                        })
                .addOnFailureListener(
                        failure -> {
                            onIntroFailed(failure);
                        });
    }

    /**
     * Prefers a snapshot that an earlier flow cached under firebase_intro_data. When neither that
     * snapshot nor a non-empty productGroupName exists, neither Firestore nor the account fetch is
     * started.
     */
    private void loadIntroFromCache() {
        if (getActivity() == null) {
            return;
        }
        // gather data from previous flow
        DocumentSnapshot intro = (DocumentSnapshot) ObjectCache.getInstance().get("firebase_intro_data");
        if (intro != null) {
            parseProductGroup(intro);
            fetchSecondAccount();
        } else if (productGroupName != null && !productGroupName.isEmpty()) {
            // if null and product group name exists, load manually
            loadFirestoreIntro();
        }
    }

    /**
     * Defaults to a single space. For a name like "DOE, JANE", the text after the first comma is
     * trimmed to "JANE" and then title-cased; a name without a comma is title-cased whole. When
     * there is no account, the FIRST_NAME preference is used, and any exception there leaves the
     * value read so far.
     */
    private String getFirstName() {
        String firstName = " ";
        if (secondAccount != null) {
            String name = secondAccount.getName();
            if (name.contains(",")) {
                firstName = name.substring(name.indexOf(',') + 1).trim();
            } else {
                firstName = name;
            }
            firstName = AppUtils.toTitleCase(firstName);
        } else if (AppPreferences.getString("FIRST_NAME") != null) {
            try {
                firstName = AppPreferences.getString("FIRST_NAME");
                if (firstName != null) {
                    firstName = firstName.trim();
                }
                firstName = AppUtils.toTitleCase(firstName);
            } catch (Exception exp) {
                DebugLogger.logInfo(TAG, exp.getMessage());
            }
        }
        return firstName;
    }

    /**
     * Returns the FirebaseOffer.ProductGroupDetailNew object retrieved from
     * Cloud Firestore, or null if none was loaded.
     */
    private FirebaseOffer.ProductGroupDetailNew getProductGroupDetail() {
        return productGroupDetail;
    }

    /**
     * Parse the Firestore document into a Product Group Detail object
     */
    private void parseProductGroup(DocumentSnapshot document) {
        // The Firestore map is converted to JSON and then to the Gson model. If parsing fails, the
        // message is logged and productGroupDetail keeps its earlier value (null on a first
        // attempt), which makes showContent fall back to the built-in copy.
        if (document.getData() != null) {
            try {
                final String json =
                        new JSONObject(document.getData()).toString();
                productGroupDetail =
                        new Gson().fromJson(json, FirebaseOffer.ProductGroupDetailNew.class);
            } catch (Exception e) {
                DebugLogger.logInfo(TAG, e.getMessage());
            }
        }
    }

    private void loadIntroOrFetch() {
        // The flag key is matched exactly as written. With the flag off, the intro content is
        // never loaded and only built-in strings are shown.
        if (ApptimizeFlags.isFeatureFlagOn("graduation_additonal_account_intro_flag")) {
            loadIntroFromCache();
        } else {
            fetchSecondAccount();
        }
    }

    /**
     * A null document or a missing activity returns early. Otherwise the spinner is hidden before
     * fetchSecondAccount shows it again for the account call.
     */
    private void onIntroLoaded(@Nullable DocumentSnapshot document) {
        if (getActivity() == null || document == null) {
            return;
        }
        AppUtils.hideAndEnableViews(progressBar);
        parseProductGroup(document);
        fetchSecondAccount();
    }

    private void onIntroFailed(@NonNull Exception error) {
        // A failed load hides the spinner and fetches the account, which then uses the built-in copy.
        if (getActivity() != null) {
            AppUtils.hideAndEnableViews(progressBar);
            fetchSecondAccount();
        }
    }

    private void onESignChanged(@Nullable ESignResponse eSign) {
        // Acts only while the view is at least STARTED, the same state in which LiveData
        // dispatches to an observer.
        if (!getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // A non-null e-sign result is saved to the host and ends the flow by showing content; null
        // is treated as a failure and leads to the fallback screen.
        if (eSign != null) {
            notifyESign(eSign);
            hideProgressAndShow();
        } else {
            handleFailure();
        }
    }

    /**
     * Second step of the chain, reached after handleSecondAccountResponse asks the view model for
     * CHA. The program code is checked again because callElectronicSign needs it. The CHA result
     * and offer type go to the host, and then either e-sign is requested (its answer arrives in
     * onESignChanged) or content is shown directly.
     */
    private void onChaChanged(@Nullable CHAResponse cha) {
        if (!getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        if (cha == null || secondAccount.getProgramCode() == null || secondAccount.getProgramCode().isEmpty()) {
            handleFailure();
            return;
        }

        forwardChaResponse(cha);
        notifyProductName();

        boolean needsESign = secondAccount.getESign() != null && secondAccount.getESign().isESignNeeded();
        if (needsESign) {
            viewModel.callElectronicSign(secondAccount.getProgramCode());
        } else {
            hideProgressAndShow();
        }
    }

    private void onErrorSignal(Boolean flag) {
        if (!getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        // Only a true flag triggers the fallback; false is ignored.
        if (flag) {
            handleFailure();
        }
    }

    /**
     * Hides the spinner and asks the host to show its fallback screen; the host must be
     * AddAuthorizedUserActivity for the cast to succeed.
     */
    private void handleFailure() {
        AppUtils.hideAndEnableViews(progressBar);
        if (getActivity() != null) {
            ((AddAuthorizedUserActivity) getActivity()).showFallbackScreen();
        }
    }

    /**
     * The caller's bundle is nested under CARD_SELECTED. onCreate reads SELECTED_CARD_ID,
     * accountOfferId, offerType, productGroupName, accountOfferType and IS_FROM from it.
     */
    public static AcceptOfferFragment newInstance(Bundle selectedBundle) {
        AcceptOfferFragment fragment = new AcceptOfferFragment();
        Bundle selected = new Bundle();
        selected.putBundle("CARD_SELECTED", selectedBundle);
        fragment.setArguments(selected);
        return fragment;
    }

    /**
     * Observers are tied to the view lifecycle, so they are removed with the view; a LiveData
     * stream that already holds a value delivers it on the next start.
     */
    private void observeViewModel() {
        viewModel.getESignResponse().observe(getViewLifecycleOwner(), this::onESignChanged);
        viewModel.getChaResponse().observe(getViewLifecycleOwner(), this::onChaChanged);
        viewModel.getErrorFlag().observe(getViewLifecycleOwner(), this::onErrorSignal);
    }

    // Call back for second account api
    private void handleSecondAccountResponse(Response<SecondAccountResponse> callBackMessage) {
        // isSuccessful accepts any 2xx status, but the extra check also requires exactly 200, so a
        // 201 or 204 response takes the error branch.
        if (callBackMessage.isSuccessful() && callBackMessage.code() == 200 && callBackMessage.body() != null) {
            secondAccount = callBackMessage.body();

            //save the second account
            if (getActivity() instanceof AddAuthorizedUserActivity) {
                ((AddAuthorizedUserActivity) getActivity())
                        .storeSecondAccountResponse(secondAccount);
            }

            // When the e-sign block asks for CHA, the program code must be present, otherwise the
            // flow fails. Without that request, content is shown immediately with no CHA or e-sign
            // step.
            boolean shouldCallCha = secondAccount.getESign() != null && secondAccount.getESign().shouldCallCHAAPI();

            if (shouldCallCha) {
                if (secondAccount.getProgramCode() != null && !secondAccount.getProgramCode().isEmpty()) {
                    viewModel.callCHA(secondAccount.getProgramCode());
                } else {
                    handleFailure();
                }
            } else {
                hideProgressAndShow();
            }
        } else {
            AppUtils.hideAndEnableViews(progressBar);
            // Uses a literal message rather than ApiErrorUtils, unlike the other error paths.
            showSnackBar("We were unable to process your request. Please try again.");
        }
    }

    /**
     * Each of the four strings passes when it is null or non-empty; if all pass, the host proceeds
     * with true. Only an empty string, e.g. acceptButtonTitle of "", clears the host's title stack
     * and sends false. The secondAccount parameter is not read.
     */
    private void routeWithoutPersonalInfo(
            AddAuthorizedUserHost mainActivity, SecondAccountResponse secondAccount) {
        if ((acceptButtonTitle == null || !acceptButtonTitle.isEmpty())
                && (cardTitle == null || !cardTitle.isEmpty())
                && (cardDescription == null || !cardDescription.isEmpty())
                && (titleHtml == null || !titleHtml.isEmpty())) {
            mainActivity.setProceedWithoutInfo(true);
            return;
        }
        if (getActivity() != null && getActivity() instanceof AddAuthorizedUserActivity) {
            // clear the stack
            ((AddAuthorizedUserActivity) getActivity()).clearTitleStack();
        }

        mainActivity.setProceedWithoutInfo(false);
    }

    /**
     * Same test as routeWithoutPersonalInfo, but it calls the host's personal-information variant.
     */
    private void routeWithPersonalInfo(AddAuthorizedUserHost mainActivity, SecondAccountResponse secondAccount) {
        if ((acceptButtonTitle == null || !acceptButtonTitle.isEmpty())
                && (cardTitle == null || !cardTitle.isEmpty())
                && (cardDescription == null || !cardDescription.isEmpty())
                && (titleHtml == null || !titleHtml.isEmpty())) {
            mainActivity.setProceedWithInfo(true);
            return;
        }
        if (getActivity() != null && getActivity() instanceof AddAuthorizedUserActivity) {
            // clear the stack
            ((AddAuthorizedUserActivity) getActivity()).clearTitleStack();
        }

        mainActivity.setProceedWithInfo(false);
    }

    /**
     * String.replace swaps every occurrence of each placeholder, e.g. "Hi [First]" with the name
     * Jane becomes "Hi Jane". It expects secondAccount to be set, as it is after a successful
     * account response; null or empty HTML leaves the current title unchanged.
     */
    private void setTitleText(String html) {
        if (html != null && !html.isEmpty()) {
            String fname = getFirstName();
            String credit = AppUtils.formatDecimal(secondAccount.getAdditionalAccountCreditLine());
            html = html.replace("[First]", fname);
            html = html.replace("[Amount]", credit);
            acceptCardTv.setText(AppUtils.parseHtmlSpanned(html), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * The typeface is applied before the bullets are restyled. Both act on the same
     * SpannableString, which is then set with the SPANNABLE buffer type so the spans survive.
     */
    private void setBodyHtml(String html) {
        if (getContext() == null || html == null || html.isEmpty()) return;
        SpannableString bodySpannable = SpannableString.valueOf(AppUtils.parseHtmlSpanned(html));
        applyFont(bodySpannable, FontManager.getInstance());
        styleBullets(bodySpannable);
        txtBodyHtml.setText(bodySpannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException on anything else; nothing here catches it. A valid color is cached
     * under TOOLBAR_COLOR and also tints the host's toolbar and status bar.
     */
    private void applyCardColor(String cardColor) {
        if (!TextUtils.isEmpty(cardColor)) {
            int color = Color.parseColor(cardColor);
            ObjectCache.getInstance().put("TOOLBAR_COLOR", color);
            cardBackground.setBackgroundColor(color);

            if (getActivity() instanceof AddAuthorizedUserActivity) {
                AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();

                host.setToolbarColor(color, true);
                host.setStatusBarColor2(color, true);
            }
        }
    }

    /**
     * The spans are collected into an array first, so removing and re-adding them inside the loop
     * does not disturb the iteration. Each replacement keeps the original start and end and is
     * built from 3 dp and 12 dp values converted by dpToPxOrZero.
     */
    private void styleBullets(SpannableString text) {
        BulletSpan[] bullets = text.getSpans(0, text.length(), BulletSpan.class);
        for (BulletSpan span : bullets) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(
                    new CircleBulletSpan(
                            AppUtils.dpToPxOrZero(getActivity(), 3),
                            AppUtils.dpToPxOrZero(getActivity(), 12),
                            getColorCompat(R.color.black)),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The text is set as given, with no HTML parsing; a null title leaves the button with an empty
     * label.
     */
    private void setButtonText(String html) {
        btnNext.setText(html);
    }

    /**
     * Renders every character in {@code text} with the Open Sans Regular
     * typeface taken from the {@link FontManager} cache, wrapped in a
     * {@link CustomTypefaceSpan} covering the full string.
     */
    private void applyFont(SpannableString text, FontManager fontManager) {
        // The span covers the full length with SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at
        // either edge does not take the font.
        if (getContext() == null || fontManager == null) {
            return;
        }
        int len = text.length();
        Typeface regular =
                fontManager.getCachedTypeface(getContext(), "fonts/OpenSans-Regular.ttf");
        text.setSpan(new CustomTypefaceSpan(regular), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void notifyESign(ESignResponse response) {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            ((AddAuthorizedUserActivity) getActivity()).saveESignResponse(response);
        }
    }

    private void startFlow() {
        loadIntroOrFetch();
    }

    /**
     * The fields are assigned before rendering, so the routing checks later see the Firestore
     * values.
     */
    private void populateFromProductGroup() {

        FirebaseOffer.ProductGroupDetailNew configuration = getProductGroupDetail();
        if (productGroupDetail == null) {
            return;
        }

        this.acceptButtonTitle = configuration.getAcceptButtonTitle();
        this.titleHtml = configuration.getTitleHtml();
        this.cardColor = configuration.getCardColor();

        // Call methods to apply HTML to TextViews
        setBodyHtml(configuration.getBodyHtml());
        setTitleText(this.titleHtml);
        setCardImage(configuration.getProductImage());
        setButtonText(this.acceptButtonTitle);
        applyCardColor(this.cardColor);
        // If the product group content is incomplete, continue as if Next was pressed
        if (configuration.getProductImage().size() == 0 ||
                TextUtils.isEmpty(configuration.getBodyHtml()) ||
                (this.titleHtml != null && this.titleHtml.isEmpty()) ||
                (this.acceptButtonTitle != null && this.acceptButtonTitle.isEmpty()) ||
                productGroupName.isEmpty()) {
            // A programmatic click runs onClick as if the user had pressed Next. For example, an
            // empty product image map routes onward immediately without the user seeing this
            // screen.
            btnNext.performClick();

        }
    }

    @OnClick
    public void onClick(View view) {
        // Only btn_next is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_next) {
            trackSubcategoryEvent(getString(R.string.sub_sub_category_maf_offer_details), getString(R.string.sub_sub_subcategory_clicked_continue));
            // Routing needs the account's personal-information block, so without an account only a
            // generic error is shown.
            if (secondAccount != null) {
                proceedToNextStep();
            } else {
                showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments persist with the fragment, so the same values are read again and entry-point
        // analytics fire again when the fragment is recreated.
        if (getArguments() != null && getArguments().getBundle("CARD_SELECTED") != null) {
            Bundle selectedCard = getArguments().getBundle("CARD_SELECTED");
            if (selectedCard != null) {
                cardId = selectedCard.getString("SELECTED_CARD_ID");
                accountOfferId = selectedCard.getInt("accountOfferId");
                offerType = selectedCard.getString("offerType");
                productGroupName = selectedCard.getString("productGroupName");

                if (selectedCard.getString("accountOfferType") != null) {
                    accountOfferType = selectedCard.getString("accountOfferType");
                    // Cached only when the offer type is present, so an older value already in the
                    // cache stays when this bundle has none.
                    ObjectCache.getInstance().put("PRODUCT_DIMENSION", accountOfferType);
                }
                if (selectedCard.getString("IS_FROM") != null) {
                    trackEntryPoint(selectedCard.getString("IS_FROM"));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_offer, container, false);
        // Binding must happen here, before onViewCreated starts the flow that writes into these
        // views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackScreenAction(R.string.ua_multiple_account_introduction);

        if (accountOfferType != null) {
            trackPageEvent(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_maf_offer_details), getString(R.string.page_name_multiple_acc_offer_details), accountOfferType);
        }
        if (getActivity() != null) {
            // The observers are registered before startFlow so that view-model results reach the
            // handlers. Without an activity the view model stays null, yet startFlow still runs.
            viewModel = new ViewModelProvider(this).get(AEMViewModel.class);
            observeViewModel();
        }
        startFlow();
    }
}
