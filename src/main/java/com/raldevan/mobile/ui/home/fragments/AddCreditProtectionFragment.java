/*
 * Shows a yes/no prompt for adding credit protection to an additional account inside the
 * AddAuthorizedUserActivity flow. When the view is created, it reads the SecondAccountResponse
 * from the fragment arguments and a product dimension from ObjectCache. It then records a page
 * view, builds the mixed-font message and restores any earlier choice from the activity's shared
 * SecondAccountRequest. Tapping yes or no updates the check icons and the creditProtectionSelected
 * flag, and enables Next. Next stores a "no" choice in the shared request, then picks the next
 * screen from the flag and the offers in the response. The request lives on the activity, so this
 * fragment reads and writes it only through getSecondAccountRequest and setSecondAccountRequest.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseWebFragment;
import app.cache.ObjectCache;
import host.AddAuthorizedUserHost;
import app.logging.DebugLogger;

public class AddCreditProtectionFragment extends BaseWebFragment {

    @BindView(R.id.add_credit_protection_message_tv)
    OpenSansTextView messageTv;

    @BindView(R.id.yes_tv)
    OpenSansTextView yesTv;

    @BindView(R.id.no_tv)
    OpenSansTextView noTv;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Offers for this account, set in onViewCreated from the "SECOND_ACCOUNT_RESPONSE" argument
     * and read by navigateNext to choose the next step; it stays null if the argument is missing.
     */
    private SecondAccountResponse secondAccountResponse;

    /**
     * Current choice; it is false both before any tap and after "no", and becomes true on "yes" or
     * when restoreSelection finds a stored yes.
     */
    private boolean creditProtectionSelected = false;

    /**
     * Analytics dimension from ObjectCache; while it is null, trackPageView and trackClickEvent
     * send nothing.
     */
    private String productDimension;

    /**
     * Builds the message from four string resources, each in its own OpenSans weight: the credit
     * protection and optional parts in semibold, the two header parts in light, joined by the
     * empty_space string. With no activity or font manager, or if any step throws, it shows the
     * same four strings joined by single spaces without styling.
     */
    private void buildMessageText() {
        FontManager fontManager = FontManager.getInstance();
        String creditProtectionText = getString(R.string.credit_protection);
        String messageHeaderText = getString(R.string.message_header_add_credit_protection);
        String optionalText = getString(R.string.optional);
        String messageHeaderTextEnd = getString(R.string.message_header_add_credit_protection_end);
        try {
            if (getActivity() != null && fontManager != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();

                // The cast expects AppUtils.applyTypeface to return a SpannableString; any other
                // type throws ClassCastException, which the catch turns into the plain-text
                // fallback.
                builder.append((SpannableString) AppUtils.applyTypeface(creditProtectionText,
                        fontManager.getTypeface(getActivity(), "OpenSans-Semibold.ttf")))
                        .append(getString(R.string.empty_space));

                builder.append((SpannableString) AppUtils.applyTypeface(messageHeaderText,
                        fontManager.getTypeface(getActivity(), "OpenSans-Light.ttf")))
                        .append(getString(R.string.empty_space));

                builder.append((SpannableString) AppUtils.applyTypeface(optionalText,
                        fontManager.getTypeface(getActivity(), "OpenSans-Semibold.ttf")))
                        .append(getString(R.string.empty_space));

                builder.append((SpannableString) AppUtils.applyTypeface(messageHeaderTextEnd,
                        fontManager.getTypeface(getActivity(), "OpenSans-Light.ttf")));

                messageTv.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                messageTv.setText(String.format("%s %s %s %s", creditProtectionText, messageHeaderText, optionalText, messageHeaderTextEnd));
            }
        } catch (Exception e) {
            messageTv.setText(String.format("%s %s %s %s", creditProtectionText, messageHeaderText, optionalText, messageHeaderTextEnd));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_credit_protection, container, false);
        // Binding must happen here because onViewCreated writes to messageTv and the option views
        // right after.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
            secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
        }

        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
        }
        showStep(R.string.ua_multiple_account_credit_protection_prompt);

        trackPageView(getString(R.string.sub_category_multiple_account), getString(R.string.sub_subcategory_credit_protection),
                getString(R.string.page_name_multiple_acc_credit_protection_prompt), productDimension);
        // The message and the restored choice are set only after binding, since both write to
        // bound views.
        buildMessageText();
        restoreSelection();
    }

    /**
     * Sends the page view only with a context and a non-null product dimension; the
     * sub-sub-subcategory is always the empty-subcategory string resource.
     */
    private void trackPageView(String subCategory, String subSubCategory, String pageName, String productDimension) {
        if (getContext() != null && productDimension != null) {
            AnalyticsHelper.trackProductState(getContext(), getString(R.string.category), subCategory, subSubCategory,
                    getString(R.string.sub_sub_subcategory_empty), pageName, productDimension);
        }
    }

    /**
     * Sends a click event with fixed category strings and the given event value, under the same
     * context and dimension conditions as trackPageView.
     */
    private void trackClickEvent(String eventValue, String productDimension) {
        if (getContext() != null && productDimension != null) {
            AnalyticsHelper.trackProductAction(getContext(), getString(R.string._multiple_account), getString(R.string._credit_protection_prompt_), eventValue,
                    productDimension);
        }
    }

    /**
     * Yes and no each send a click event, swap the checked and dark grey-circle icons between the
     * two options, set the flag and enable Next. Next saves a "no" choice and then navigates only
     * when the host is an AddAuthorizedUserActivity; any other id is only logged.
     */
    @OnClick({R.id.btn_next, R.id.no_tv, R.id.yes_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes_tv:
                trackClickEvent(getString(R.string.sub_sub_category_clicked_next_yes), productDimension);
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                creditProtectionSelected = true;
                btnNext.setEnabled(true);
                break;
            case R.id.no_tv:
                trackClickEvent(getString(R.string.sub_sub_category_clicked_next_no), productDimension);
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                creditProtectionSelected = false;
                btnNext.setEnabled(true);
                break;
            case R.id.btn_next:
                // Only a "no" choice is written to the shared request here; for "yes", the request
                // keeps whatever credit protection entry it already had.
                if (!creditProtectionSelected) {
                    saveCreditProtection();
                }
                // instanceof is false for a null activity, so a detached fragment neither
                // navigates nor casts.
                if (getActivity() instanceof AddAuthorizedUserActivity) {
                    AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
                    if (host != null) {
                        navigateNext(host);
                    }
                }
                break;
            default:
                DebugLogger.debug("AddCreditProtectionFragment", getString(R.string.invalid_type));
        }
    }

    /**
     * Yes goes to host.proceedToNextStep. No picks the first offer that exists and is available:
     * rush processing (also telling the activity to show the additional-account rush screen), then
     * authorized user, otherwise the summary. Example: a null rush offer and an available
     * authorized-user offer lead to showAuthorizedUser.
     */
    private void navigateNext(AddAuthorizedUserHost host) {
        if (creditProtectionSelected) {
            host.proceedToNextStep();
        } else {
            if (secondAccountResponse.getRushProcessingOffer() != null
                    && secondAccountResponse.getRushProcessingOffer().isAvailable()) {
                host.showRushProcessing();
                // The extra rush-screen call needs both a host activity from the base class and
                // the fragment's activity.
                if(getHostActivity() != null && getActivity()!= null) {
                    ((AddAuthorizedUserActivity)getActivity()).showAdditionalAccountRush();
                }
            } else if (secondAccountResponse.getAuthorizedUserOffer() != null
                    && secondAccountResponse.getAuthorizedUserOffer().isAvailable()) {
                host.showAuthorizedUser();
            } else {
                host.showSummary();
            }
        }
    }

    /**
     * Replaces the request's CreditProtection with a new entry holding the current flag, then
     * hands the same request back to the activity; nothing happens under any other host type.
     */
    private void saveCreditProtection() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity = (AddAuthorizedUserActivity) getActivity();
            SecondAccountRequest request = activity.getSecondAccountRequest();

            // CreditProtection is an inner class, so it is created through the request instance.
            SecondAccountRequest.CreditProtection creditProtection = request.new CreditProtection();
            creditProtection.setSelected(creditProtectionSelected);
            request.setCreditProtection(creditProtection);

            activity.setSecondAccountRequest(request);
        }
    }

    /**
     * Redraws a choice stored earlier in the shared request and enables Next, for example when the
     * user returns to this step. With no request or no CreditProtection entry, the options and
     * flag stay as they are. The cast requires the host to be an AddAuthorizedUserActivity.
     */
    private void restoreSelection() {
        if (getActivity() == null) return;

        AddAuthorizedUserActivity host = (AddAuthorizedUserActivity) getActivity();
        SecondAccountRequest request = host.getSecondAccountRequest();

        if (request != null && request.getCreditProtection() != null) {
            if (request.getCreditProtection().isSelected()) {
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                btnNext.setEnabled(true);
                creditProtectionSelected = true;
            } else {
                noTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                yesTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                btnNext.setEnabled(true);
                creditProtectionSelected = false;
            }
        }
    }
}
