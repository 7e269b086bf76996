/*
 * Shows the credit protection enrollment confirmation: an enrollment date line and a message
 * containing a tappable link. onViewCreated records the page view, hands the fragment arguments to
 * EnrollmentDatePresenter and sets the host title. showBody and showConfirmationMessage are the
 * CreditProtectionView callbacks that fill the screen. Tapping the link reads BASE_URL from
 * AppPreferences and passes it to ExternalLinkHelper with a leaving-the-app message; its onConfirm
 * callback opens WebActivity with that URL. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package app.ui.creditprotection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.web.WebActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ExternalLinkHelper;
import com.raldevan.mobile.utils.FontManager;

import app.ui.base2.BaseWebFragment;
import confirmation.EnrollmentDatePresenter;
import contract.CreditProtectionView;
import app.binding.CreditProtectionConfirmationBinding;
import app.logging.AppPreferences;

/**
 * Fragment Class will display Credit Protection View.
 */
public class CreditProtectionFragment extends BaseWebFragment implements CreditProtectionView, ExternalLinkHelper.ExternalLinkListener {
    private CreditProtectionConfirmationBinding binding;
    /**
     * The bundle becomes the fragment arguments, which onViewCreated later hands to
     * EnrollmentDatePresenter.
     */
    public static CreditProtectionFragment newInstance(Bundle bundle) {
        CreditProtectionFragment fragment = new CreditProtectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openBaseUrlLink() {
        // AppPreferences.clearSession removes BASE_URL, so this can be null once a session has
        // ended.
        String baseUrl = AppPreferences.getString("BASE_URL");
        openWebsite(baseUrl);
    }

    private void trackEnrollmentClick() {
        // Tracking is skipped when the fragment has no Context, such as after it is detached.
        if (getContext() != null) {
            AnalyticsHelper.trackAction(getContext(),
                    getString(R.string.subcategory_credit_protection_enrollment),
                    getString(R.string.subcategory_already_enrolled),
                    getString(R.string.sub_sub_category_clicked_link));
        }
    }

    private void trackPageView(String subSubCategory, String pageName) {
        // Forwards the fixed category strings plus the given sub-sub-category and page name to the
        // inherited showAlertDialog.
        showAlertDialog(getString(R.string.category),
                getString(R.string.sub_category_credit_protection_enrollment),
                subSubCategory, getString(R.string.sub_sub_subcategory_empty), pageName);
    }

    public void openWebsite(String browserUrl) {
        // The click is recorded before the link prompt appears; this fragment is passed as the
        // listener that receives onConfirm or onCancel.
        trackEnrollmentClick();
        ExternalLinkHelper.open(getActivity(), this, browserUrl, getApp().getString(R.string.credit_one),
                getString(R.string.you_will_be_leaving_app));
    }

    @Override
    public void showConfirmationMessage() {
        TextView confirmationText = binding.confirmationText;
        confirmationText.setText(getString(R.string.credit_protection_confirmation_message));

        // LinkMovementMethod lets the clickable span respond to taps, and the transparent
        // highlight stops the pressed link from being tinted.
        confirmationText.setMovementMethod(LinkMovementMethod.getInstance());
        confirmationText.setHighlightColor(Color.TRANSPARENT);

        Runnable openBaseUrl = this::openBaseUrlLink;
        // Without an attached activity the message stays plain text, because the link color and
        // font both need the activity as Context.
        if (getActivity() != null) {
            AppUtils.setClickableText(confirmationText, "lender.example", false, true,
                    ContextCompat.getColor(getActivity(), R.color.electric_blue),
                    openBaseUrl,
                    FontManager.getInstance().getCachedTypeface(getActivity(), "fonts/OpenSans-Semibold.ttf"));
        }
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CreditProtectionConfirmationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases the destroyed view; a later call to showBody or
        // showConfirmationMessage would throw NullPointerException.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackPageView(getString(R.string.sub_sub_category_credit_protection_already_enrolled),
                getString(R.string.page_name_credit_protection_already_enrolled));
        EnrollmentDatePresenter enrollmentDatePresenter = new EnrollmentDatePresenter(getApp(), this);
        enrollmentDatePresenter.showEnrollmentDate(getArguments());
        showHostMessage(getString(R.string.credit_protection), "");
    }

    @Override
    public void showBody(String body) {
        // An empty body hides the date line entirely instead of leaving a blank gap; a null body
        // would throw.
        if (body.isEmpty()) {
            binding.enrollmentDateText.setVisibility(View.GONE);
        } else {
            binding.enrollmentDateText.setVisibility(View.VISIBLE);
            binding.enrollmentDateText.setText(body);
        }
    }

    // Opens WebActivity with the confirmed URL.
    @Override
    public void onConfirm(String title, String browserUrl) {
        // The URL travels under the web_url extra, and the intent is built with the context
        // returned by getApp.
        Intent web = new Intent(getApp(), WebActivity.class);
        web.putExtra("web_url", browserUrl);
        startActivity(web);
    }
}
