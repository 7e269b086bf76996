/*
 * Runs the add-authorised-user screen. When the view is created it launches a device information
 * activity, and only an OK, error-free result from it starts the presenter: the fragment arguments
 * are restored, then showLoader and onContinueClicked are called. The user enters names, picks a
 * birth date and ticks yes or no. Every text or checkbox change sends the first and last names,
 * the date flag and the yes/no code to the presenter through showConfirmation, and save sends the
 * whole form through showSummary. The presenter calls back through the view interface to enable
 * save, set texts and checkboxes, and show success, retry or document-required dialogs, each of
 * which can finish the host activity. The presenter is created in onCreate, rebuilt in
 * onCreateView if onDestroyView has cleared it, and dropped in onDestroyView.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.features.response.AddAuthorisedUserResult;
import com.raldevan.mobile.phase2.welrovex.activity.GetDeviceInformationActivity;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import app.feature.offers.AuthorisedUserView;
import app.feature.offers.CreditProtectionView;

import app.cache.ObjectCache;

import java.util.Calendar;
import java.util.Locale;

import analytics.MedalliaManager;

import app.logging.DebugLogger;

import app.ui.base2.BaseWebFragment;

import app.dialog2.DatePickerDialog;
import app.dialog2.RateDialog;

import authoriseduser.ui.AuthorisedUserAddPresenter;

/**
 * Serves as the presenter's view, as the listener for the birth-date picker and as the listener
 * for the rate-us dialog.
 */
public class AddAuthorisedUserFragment extends BaseWebFragment implements AuthorisedUserView,
    DatePickerDialog.DateSelectionListener, RateDialog.Listener {

    @BindView(R.id.textInputLayout_first_name) TextInputLayout txtLayoutFirstName;
    @BindView(R.id.textInputLayout_middle_name) TextInputLayout txtLayoutMiddleName;
    @BindView(R.id.textInputLayout_last_name) TextInputLayout txtLayoutLastName;
    @BindView(R.id.et_first_name) CustomEditText etFirstName;
    @BindView(R.id.et_middle_name) CustomEditText etMiddleName;
    @BindView(R.id.et_last_name) CustomEditText etLastName;
    @BindView(R.id.checkBox_yes) CheckBox cbYes;
    @BindView(R.id.checkBox_no) CheckBox cbNo;
    @BindView(R.id.txt_annual_fees) OpenSansTextView txtAnnualFees;
    @BindView(R.id.txt_user_disclosure) OpenSansTextView txtUserDisclosure;
    @BindView(R.id.txt_date_of_birth) OpenSansTextView txtDateOfBirth;
    @BindView(R.id.btn_save) Button btnSave;
    @BindView(R.id.fl_progress_layout) FrameLayout progressBarLayout;

    /**
     * Held through the CreditProtectionView interface; it is null between onDestroyView and the
     * next onCreateView.
     */
    private CreditProtectionView presenter;
    /**
     * The three birth fields hold the last date picked, with a one-based month; until a date is
     * picked they stay zero, and onSaveClicked passes those zeros on.
     */
    private int birthMonth = 0;
    private int birthYear = 0;
    private int birthDay = 0;
    /**
     * Becomes true only in showProgress and is sent to the presenter with every input update.
     */
    private boolean dateOfBirthSelected;
    private int yesNoSelection = 0; // 0 = nothing selected, 1 = no, 2 = yes
    /**
     * Stays null unless the object cache held a PRODUCT_DIMENSION entry, and trackEvent records
     * nothing while it is null.
     */
    private String productDimension;

    /**
     * Records a rate-us prompt action under the authorised-user sub-category; the key tells which
     * button the user pressed.
     */
    private void showRatePrompt(String key) {
        AnalyticsHelper.trackAction(getBaseActivityContext(),
                getString(R.string.sub_category_authorized_user),
                getString(R.string.sub_sub_category_rate_us_prompt),
                key);
    }

    @Override
    public void onRatingDialogButtonClicked(int event) {
        // Event 2 means dismiss and event 1 means rate now; any other value is only logged and the
        // activity stays open.
        switch (event) {
            case 2:onRateDismissClicked();
                break;
            case 1:onRateYesClicked();
                break;
            default:DebugLogger.logDebug("AddAuthorisedUserFragment","Invalid View");
                break;
        }
    }

    @Override
    public void showAddUserResult(AddAuthorisedUserResult authorisedUserResult) {
        // getActivity is null once the fragment is detached. Setting RESULT_OK lets whatever
        // started the host activity see that a user was added once it finishes.
        if (null != getActivity()) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        presenter.showAmount(authorisedUserResult.getResult());
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Enabled, activated and clickable change together so that the button both looks and
        // behaves consistently.
        btnSave.setEnabled(enabled);
        btnSave.setActivated(enabled);
        btnSave.setClickable(enabled);
    }

    @Override
    public void showTerms(SpannableStringBuilder terms) {
        // BufferType.SPANNABLE keeps the builder's spans, such as styling and links, on the
        // displayed text.
        txtAnnualFees.setText(terms, TextView.BufferType.SPANNABLE);
    }

    @Override public void onMonthYearSelected(int month, int year) {

    }

    @Override
    public void showDisclaimer(SpannableStringBuilder terms) {
        txtUserDisclosure.setText(terms, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void selectYes() {
        // setChecked on a CompoundButton fires its bound checked-change listener whenever the
        // state actually changes, so these calls also reach nCheckboxClicked.
        cbYes.setChecked(true);
        cbNo.setChecked(false);
        yesNoSelection = 2;
    }

    @Override
    public void selectNo() {
        cbNo.setChecked(true);
        cbYes.setChecked(false);
        yesNoSelection = 1;
    }

    @Override
    public void showAnnualFees() {
        // parseHtml renders the markup stored in the string resource.
        txtAnnualFees.setText(AppUtils.parseHtml(getString(R.string.annual_fees)));
    }

    /*
    * Date Select to launch Calendar Dialog
    */
    @OnClick void onDateSelected() {
        showDatePicker();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be attached, because getActivity is dereferenced; the presenter
        // gets the application context plus this view.
        presenter = new AuthorisedUserAddPresenter(getActivity().getApplication(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_authorised_user, container, false);
        bindViews(rootView);
        // onDestroyView nulls the presenter while the fragment instance can survive, and onCreate
        // does not run again when only the view is rebuilt, so the presenter is recreated here.
        if (presenter == null) {
            presenter = new AuthorisedUserAddPresenter(getActivity().getApplication(), this);
        }
        return rootView;
    }

    @Override
    public void onCancelClicked() {
        // Resets the disclosure text to the default resource text.
        txtUserDisclosure.setText(AppUtils.parseHtml(getString(R.string.user_disclosure)));
    }

    @Override
    public void onAddClicked() {
        // Shows the document-required dialog, whose OK finishes the activity, then records the
        // documentation-required step and page.
        showErrorDialog(getString(R.string.add_authorised_user_document_failure));
        showStep(R.string.ua_add_authorized_user_documentation_required);
        String subSubCategory = getString(R.string.sub_subcategory_documentation_required);
        String pageName = getString(R.string.page_name_authorized_user_document);
        trackPage(subSubCategory,pageName);
    }

    private void showRateAppDialog() {
        // The timestamp is saved before anything is shown, so it is stored even when the view has
        // detached and alert.show is skipped.
        AppUtils.saveRateUsTimestamp();
        RateDialog alert = new RateDialog.Builder(this)
            .setActivity(getActivity())
            .setTitle(getString(R.string.rate_header))
            .setMessage(getString(R.string.review_capture_detail))
            .setPositiveButtonText(getString(R.string.sure))
            .setNegativeButtonText(getString(R.string.dont_ask_me_again))
            .setFontPath("fonts/OpenSans-Semibold.ttf")
            .build();

        // Passes the category, sub-category, two sub-levels and page name for the
        // rating-via-confirmation page, in the same slot order trackPage uses.
        showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_offers),
                getString(R.string.sub_sub_category_authorized_user_confirmation),
                getString(R.string.sub_sub_sub_category_rate_app_3),
                getString(R.string.page_name_rating_via_authorized_user_confirmation)
        );

        if(isViewAttached())
            alert.show();
    }

    @Override public void showRetry() {
        // Reuses the document-required dialog with the failure message, so OK finishes the
        // activity.
        showErrorDialog(getString(R.string.authorised_user_failure_message));
    }

    /* pass the entered data to the presenter when save is clicked */
    @OnClick void onSaveClicked() {
        trackSaveClicked();
        // The argument order is first, last and middle name, then day, year and month, then the
        // yes/no code; it must match the presenter's parameter order, not the field order on
        // screen.
        presenter.showSummary(etFirstName.getText().toString(),etLastName.getText().toString(),
                etMiddleName.getText().toString(),birthDay,birthYear,birthMonth,yesNoSelection);
    }

    @Override public void showSuccess() {
        showSuccessDialog();
    }

    @Override public void showProgress() {
        // The flag is set before setText because the date view carries a bound text watcher.
        // setText then calls onTextChanged and showConfirmation, which must already see true.
        dateOfBirthSelected = true;
        // Formats month/day/year without zero padding; for example, day 5 and birthMonth 3 give
        // "3/5/" followed by the year.
        txtDateOfBirth.setText(String.format(Locale.getDefault(),"%d/%d/%d",birthMonth,birthDay,birthYear));
    }

    @Override public void hideLoader() {
        // Resets the yes/no code to "nothing selected" without changing either checkbox.
        yesNoSelection = 0;
    }

    @Override
    public void onDateSelected2(int dayOfMonth, int monthOfYear, int year) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so monthOfYear goes in unchanged and birthMonth adds
        // one. For example, monthOfYear 2 is Calendar's third month and gives birthMonth 3; the
        // age is then computed from this calendar.
        calendar.set(year,monthOfYear,dayOfMonth);
        birthDay = dayOfMonth;
        birthMonth = monthOfYear + 1;
        birthYear = year;
        presenter.setProgress(AppUtils.calculateAge(calendar));
    }

    /* All the checkboxes, Yes and No click events are handled here */
    @OnCheckedChanged void nCheckboxClicked(CompoundButton view, boolean isChecked) {
        // The view ID tells the presenter whether the yes box or the no box changed.
        presenter.updateStatus(view.getId(), isChecked);
        updatePresenterInputs();
    }

    private void clearFieldErrors() {
        // Turns off copy and cut on the three name fields; this runs once per view creation, from
        // onViewCreated.
        etFirstName.disableCopyAndCut();
        etMiddleName.disableCopyAndCut();
        etLastName.disableCopyAndCut();
    }

    private void updatePresenterInputs() {
        // The middle name is not sent here, so it has no effect on this update.
        presenter.showConfirmation(etFirstName.getText().toString(),
                etLastName.getText().toString(), dateOfBirthSelected, yesNoSelection);
    }

    @OnTextChanged void onTextChanged() {
        // Bound to all three name fields and to the date-of-birth text, so a programmatic date
        // change triggers it as well.
        updatePresenterInputs();
    }

    @OnEditorAction boolean onEditAction(TextView view, int actionId) {
        // Bound to the last-name field only. Returning true consumes every editor action, but only
        // Next hides the keyboard and opens the date picker.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            AppUtils.hideKeyboard(getActivity());
            view.clearFocus();
            showDatePicker();
        }
        return true;
    }

    public static AddAuthorisedUserFragment newInstance(Bundle bundle) {
        // The arguments stored here are read back by presenter.restoreState once the device check
        // succeeds.
        AddAuthorisedUserFragment fragment = new AddAuthorisedUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onRateYesClicked() {
        showRatePrompt(getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now));
        AppUtils.openAppStore(getActivity());
        // Finishes the host activity only while the view is still attached.
        if (isViewAttached()) getActivity().finish();
    }

    private void onRateDismissClicked() {
        showRatePrompt(getString(R.string.sub_sub_sub_category_clicked_dismiss));
        if (isViewAttached()) getActivity().finish();
    }

    private void showDatePicker() {
        if(getActivity() != null) {
            Calendar now = Calendar.getInstance();
            // The picker opens preset to today's date moved back 15 years.
            now.add(Calendar.YEAR, -15);
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, true, now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.YEAR));
            // Skips showing the dialog on an activity that is already finishing.
            if (!getActivity().isFinishing()) dpd.show();
        }
    }

    private void showErrorDialog(String message) {
        // No negative button text is given. OK finishes the activity and cancel does nothing.
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.title_document_required),
            message, getString(R.string.ok), null,
            new DialogUtil.OnDialogActionListener() {
                @Override public void onConfirm() {
                    getActivity().finish();
                }

                @Override public void onCancel() {
                }
            });
    }

    private void showSuccessDialog() {
        showStep(R.string.ua_add_authorized_user_confirmation);
        String subCategory = getString(R.string.sub_subcategory_confirmation);
        String pageName = getString(R.string.page_name_authorized_user_confirmation);
        trackPage(subCategory,pageName);

        // Sends the screen name together with the currently selected card.
        MedalliaManager.INSTANCE.trackScreen("Add Authorized User Confirmation",
                CardUtils.getSelectedCard());

        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.confirmation_authorised_user),
            getString(R.string.add_authorised_user_success), getString(R.string.ok), null,
            new DialogUtil.OnDialogActionListener() {
                @Override public void onConfirm() {
                    // On the rate-us path the activity stays open until a rate button finishes it;
                    // otherwise OK finishes it directly, if the view is still attached.
                    if (AppUtils.shouldShowRateUsCampaign()) {
                        showRateAppDialog();
                    } else if (isViewAttached()) {
                        getActivity().finish();
                    }
                }

                @Override public void onCancel() {
                }
            });
    }

    // request code 101 identifies the device information result in onActivityResult
    private void startDeviceInfoActivity() {
        Intent intent = new Intent(getActivity(), GetDeviceInformationActivity.class);
        // Sends the enum constant's ordinal, so reordering EvaluationReasonType's constants
        // changes the value the activity receives.
        intent.putExtra("evaluation_reason", EvaluationReasonType.MOBILE_ADD_AUTHORIZED_USER.ordinal());
        startActivityForResult(intent, 101);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a cached value that is present replaces the field.
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
        }
        // Runs on every view creation, so the device check repeats whenever the view is rebuilt.
        startDeviceInfoActivity();
        clearFieldErrors();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. An OK result with another request code, or with null
        // data, matches neither branch and does nothing.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 101) && (null != data)) {
            boolean errorOccurred = data.getBooleanExtra("api_error", false);
            if (errorOccurred) {
                // On an API error the presenter is never started, and only a snackbar with the
                // message for code 0 appears.
                showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
            } else {
                // The order matters: arguments are restored first, then the loader is shown, then
                // the flow continues.
                presenter.restoreState(getArguments());
                presenter.showLoader();
                presenter.onContinueClicked();
                showStep(R.string.ua_add_authorized_user_start);
                String subCategory = getString(R.string.sub_subcategory_start);
                String pageName = getString(R.string.page_name_authorized_user_start);
                trackPage(subCategory,pageName);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        }
    }

    private void trackSaveClicked(){
        // Records the save step, then a product-state event that carries the cached product
        // dimension.
        showStep(R.string.ua_multiple_account_authorized_user);
        String subNavigationCategory = getString(R.string.sub_category_multiple_account);
        String subCategory = getString(R.string.sub_subcategory_authorized_user);
        String pageName = getString(R.string.page_name_multiple_account_authorized_user);
        trackEvent(subNavigationCategory,subCategory,pageName,productDimension);
    }

    private void trackPage(String subCategory,String pageName){
        // Category and sub-category are fixed, and the sub-sub-sub level is the empty-category
        // string.
        showAlertDialog(
                getString(R.string.category),
                getString(R.string.sub_category_add_authorized_user),
                subCategory,
                getString(R.string.sub_sub_subcategory_empty),
                pageName
        );
    }

    private void trackEvent(String subNavigationCategory,String subCategory,String pageName,String productDimension){
        // Skipped while the fragment is detached or no product dimension was cached.
        if (getContext() != null && productDimension != null) {
            AnalyticsHelper.trackProductState(
                    getContext(),
                    getString(R.string.category),
                    subNavigationCategory,
                    subCategory,
                    getString(R.string.sub_sub_subcategory_empty),
                    pageName,
                    productDimension
            );
        }
    }

    @Override public void onDestroyView() {
        // The presenter is told to clean up before the reference is dropped; after this, nothing
        // in the fragment can reach it until onCreateView rebuilds it.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }
}
