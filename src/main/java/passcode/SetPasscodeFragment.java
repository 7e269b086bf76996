/*
 * Fragment that asks the user to re-enter a quick code and compares it with the code passed in
 * through the newInstance arguments. onCreate reads the code and title, and onViewCreated
 * configures the PasscodeView so that each completed entry goes to handlePasscodeCheck. A match
 * stores the enabled flag and the code in AppPreferences and notifies the activity, the parent
 * fragment or the settings screen. A mismatch either shakes the view and reports failure or shows
 * a mismatch dialog, depending on whether a passcode is already enabled. Any open dialog is
 * dismissed in onStop and onDestroy.
 */
package passcode;

import quickcode.QuickCodeListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dialog2.AppAlertDialog;
import app.logging.AppPreferences;
import app.ui.base2.BaseWebFragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.views.passcode.PasscodeView;

public class SetPasscodeFragment extends BaseWebFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String TITLE = "TITLE";
    private static final String QUICK_CODE = "QUICK_CODE";
    private String title;
    private String quickCode;
    private PasscodeView passcodeView;
    private AppAlertDialog dialog;

    /**
     * Both values go into the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreate can read them back.
     */
    public static SetPasscodeFragment newInstance(String quickCode, String title) {
        SetPasscodeFragment fragment = new SetPasscodeFragment();

        Bundle args = new Bundle();
        args.putString(QUICK_CODE, quickCode);
        args.putString(TITLE, title);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Button handler for the mismatch dialog. The index is ignored and onQuickCodeRequested is
     * called with the R.string.zero text; the cast holds because this dialog is created only when
     * the activity is a QuickCodeListener.
     */
    private void onSetPasscodeDialogButton(int index) {

        ((QuickCodeListener) getActivity()).onQuickCodeRequested(getString(R.string.zero));
    }
    /**
     * Handles passcode matching logic. It animates the view showing passcode view when user does not
     * enter the correct sequence of numbers.
     *
     * @param animation animation to perform when codes do not match
     * @param sequence current sequence of numbers entered by user
     */
    private void handlePasscodeCheck(Animation animation, CharSequence sequence) {
        // check if input sequence matches the quick code
        String userPasscode = sequence.toString();
        // Plain string equality: entering 1234 against a quick code of 1234 saves it, and a null
        // quick code never matches.
        if (userPasscode.equals(quickCode)) {
            savePasscode();
        } else {
            onPasscodeMismatch(animation);
        }
    }

    /**
     * Done button of the code-set dialog. A settings screen confirms the action and logs an
     * analytics event; any other attached host is told the code is verified.
     */
    private void onPasscodeSetDialogButton(int index) {
        if (getActivity() instanceof SettingsProfileActivity) {
            ((SettingsProfileActivity) getActivity()).onActionConfirm();
            AnalyticsHelper.trackAction(getApp().getApplicationContext(),
                    getString(R.string.sub_category_Set_Quick_Code),
                    getString(R.string.sub_sub_category_quick_code_set),
                    getString(R.string.empty));
        } else {
            QuickCodeListener listener = (QuickCodeListener) getActivity();
            if (listener != null) {
                listener.onQuickCodeVerified();
            }
        }
    }

    /**
     * Saves the passcode and notifies the registered {@link QuickCodeListener}.
     */
    private void savePasscode() {
        // Set before the host callbacks run, so from then on onPasscodeMismatch takes the
        // shake-and-fail path.
        AppPreferences.putBoolean("PASSCODE_ENABLED", true);
        passcodeView.clearInput();
        if (getActivity() instanceof QuickCodeListener) {
            // An empty stored PASSCODE means no code was saved before, so the confirmation dialog
            // is shown. This read must stay ahead of the write at the end of the method.
            if (TextUtils.isEmpty(AppPreferences.getString("PASSCODE"))) {
                showPasscodeSetDialog();
            } else {
                ((QuickCodeListener) getActivity()).onQuickCodeVerified();
            }
        } else {

            // Reached only when the activity is not a QuickCodeListener; a listening parent
            // fragment takes precedence over the settings branch.
            if (getParentFragment() instanceof QuickCodeListener) {
                ((QuickCodeListener) getParentFragment()).onQuickCodeVerified();
            } else {
                if (getActivity() instanceof SettingsProfileActivity) {
                    if (TextUtils.isEmpty(AppPreferences.getString("PASSCODE"))) {
                        showPasscodeSetDialog();
                    } else {
                        ((SettingsProfileActivity) getActivity()).onActionConfirm();
                    }
                }
            }
        }

        // Saved on every match, whichever branch ran above, and it replaces any earlier code.
        AppPreferences.putString("PASSCODE", quickCode);
    }

    /**
     * Called when user enters invalid sequence of numbers as quick codes.
     *
     * @param animation animation to apply to passcode view
     */
    private void onPasscodeMismatch(Animation animation) {
        // With passcodes already enabled, a wrong entry shakes the view and reports
        // onQuickCodeFailed to the activity. Otherwise a non-cancelable mismatch dialog is shown.
        if (AppPreferences.getBoolean("PASSCODE_ENABLED")) {
            passcodeView.clearInput();
            passcodeView.setAnimation(animation);
            animation.startNow();
            ((QuickCodeListener) getActivity()).onQuickCodeFailed();
        } else {
            passcodeView.clearInput();
            // The input is cleared first, so the view is reset even when no activity is attached
            // and nothing else can be shown.
            if (getActivity() == null) {
                return;
            }
            if (getActivity() instanceof QuickCodeListener) {
                passcodeView.setAnimation(animation);
                dialog = new AppAlertDialog(getActivity(), this::onSetPasscodeDialogButton);
                dialog.setTitle(getString(R.string.quick_code));
                dialog.setMessage(getString(R.string.quick_code_mismatch));
                dialog.setButtonText(getString(R.string.ok));
                dialog.setCancelable(false);
                dialog.bindViews();
                // Showing is skipped while the activity is finishing, because its window may
                // already be going away.
                if (getActivity() != null && !getActivity().isFinishing())
                    dialog.show();
            }
        }
    }

    /**
     * Sets up the view of the fragment.
     *
     * @param view root view instance of the fragment
     */
    private void setupPasscodeView(@NonNull View view) {
        passcodeView = (PasscodeView) view.findViewById(R.id.passcode_view);
        passcodeView.setPassCodeCount(4);
        passcodeView.setDrawableSize(36);
        if (getActivity() != null) {
            passcodeView.setActiveDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.green_indicator));
            passcodeView.setInactiveDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_indicator));
        }
        // Final so the completion lambda below can capture it; the same instance is reused for
        // every mismatch.
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        animation.setAnimationListener(animationListener);
        TextView textView = (TextView) view.findViewById(R.id.passcode_label_tv);
        // %s writes the title's string form, so a title missing from the arguments appears as the
        // text null.
        textView.setText(String.format("%s", title));
        passcodeView.setPassCodeItemMargin(16);
        passcodeView.setupIndicators();
        passcodeView.setPasscodeCallback(sequence -> handlePasscodeCheck(animation, sequence));
    }

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            passcodeView.onShakeEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void showPasscodeSetDialog() {
        // Replaces any earlier dialog reference, so only the latest dialog is dismissed by onStop
        // or onDestroy.
        dialog = new AppAlertDialog(getActivity(), this::onPasscodeSetDialogButton);
        dialog.setTitle(getString(R.string.quick_code));
        dialog.setMessage(getString(R.string.you_have_set_quick_code));
        dialog.setButtonText(getString(R.string.done));
        dialog.setCancelable(false);
        dialog.bindViews();
        if (getActivity() != null && !getActivity().isFinishing())
            dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and every entry then counts as a mismatch.
        if (getArguments() != null) {
            quickCode = getArguments().getString(QUICK_CODE);
            title = getArguments().getString(TITLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcode, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPasscodeView(view);
    }

    @Override
    public void onDestroy() {
        if (null != dialog) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only a dialog that is still showing is dismissed when the fragment stops; onDestroy
        // dismisses whatever dialog is held.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }
}
