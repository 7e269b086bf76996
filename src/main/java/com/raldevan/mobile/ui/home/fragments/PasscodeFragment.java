/*
 * Quick code entry screen whose behaviour depends on a mode read from its arguments: 0 checks an
 * entry against the stored PASSCODE preference, 1 accepts a new code, 2 confirms one. onCreate
 * picks the title and sends tracking events for the mode, setupViews configures a four-position
 * PasscodeView and registers its callback, and onPasscodeEntered reports each result to the host's
 * PasscodeListener. A wrong code in mode 0 shakes and clears the view, and reusing the stored code
 * in mode 1 opens a non-cancellable dialog that is dismissed on stop and destroy.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.passcode.PasscodeView;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

import app.ui.base2.BaseWebFragment;

import app.dialog2.AppAlertDialog;

import listener.PasscodeListener;

public class PasscodeFragment extends BaseWebFragment {

  /**
   * Argument key for the mode; onCreate also uses it as the log tag when reading the arguments
   * fails.
   */
  private static final String ARGUMENT_KEY = "z0";
  private PasscodeListener listener;
  private PasscodeView passcodeView;
  /**
   * Stays -1 until onCreate reads the arguments; any value other than 0, 1 or 2 leaves no title,
   * and entered codes then only hide the keyboard.
   */
  private int mode = -1;
  /**
   * Heading for the current mode; stays null with no arguments or an unknown mode, and setupViews
   * then leaves the label as inflated.
   */
  private CharSequence title;
  private AppAlertDialog quickCodeDialog;

  /**
   * isClearPinEnabled is stored under the "error" key next to the mode.
   */
  public static PasscodeFragment newInstance(int mode, boolean isClearPinEnabled) {
    PasscodeFragment fragment = new PasscodeFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ARGUMENT_KEY, mode);
    bundle.putBoolean("error", isClearPinEnabled);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The listener comes only from a context that implements PasscodeListener; otherwise it stays
    // null and entered codes are not reported.
    if (context instanceof PasscodeListener) {
      listener = (PasscodeListener) context;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Any exception while reading the mode or building the title is logged, and the fragment
      // keeps whatever mode and title were set before it.
      try {
        mode = bundle.getInt(ARGUMENT_KEY);
        if (mode == 0) {
          title = getString(R.string.enter_quick_code);
          // Without a host activity the title is still set but no event is sent; in modes 1 and 2
          // showStep is skipped too.
          if (getHostActivity() != null) {
            getHostActivity().trackEvent(getString(R.string.category),
                getString(R.string.sub_category_passcode_setup),
                getString(R.string.subsub_subcategory_passcode_setup),
                getString(R.string.subsub_subcategory_passcode_setup),
                getString(R.string.pagename_quick_code));
          }
        } else if (mode == 1) {
          title = getString(R.string.set_quick_code);
          if (getHostActivity() != null) {
            showStep(R.string.ua_quick_code_set_quick_code);
            getHostActivity().trackEvent(getString(R.string.category),
                getString(R.string.sub_category_passcode_setup),
                getString(R.string.subsub_category_passcode_setup),
                getString(R.string.subsub_subcategory_passcode_setup),
                getString(R.string.pagename_passcode_setup));
          }
        } else if (mode == 2) {
          title = getString(R.string.confirm_quick_code);
          if (getHostActivity() != null) {
            showStep(R.string.ua_quick_code_confirm_quick_code);
            getHostActivity().trackEvent(getString(R.string.category),
                getString(R.string.sub_category_passcode_setup),
                getString(R.string.subsub_category_confirm_quick_code),
                getString(R.string.subsub_subcategory_passcode_setup),
                getString(R.string.pagename_confirm_quick_code));
          }
        }
      } catch (Exception e) {
        DebugLogger.logInfo(ARGUMENT_KEY, getString(R.string.invalid_type));
      }
    }
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_passcode, container, false);
    return root;
  }

  @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
  }

  private void dismissKeyboard() {
    if (getActivity() != null) {
      AmountFormatter.hideKeyboard(getActivity());
    }
  }

  private void showKeyboard(int which) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }

  @Override public void onDestroy() {
    if (quickCodeDialog != null) {
      quickCodeDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so that entries arriving after detach, which check for null, are not reported to the
    // old host.
    listener = null;
  }

  @Override public void onStop() {
    if (quickCodeDialog != null && quickCodeDialog.isShowing()) {
      quickCodeDialog.dismiss();
    }
    super.onStop();
  }

  private void registerPasscodeCallback(Animation shakeAnimation) {
    passcodeView.setPasscodeCallback(passcode -> onPasscodeEntered(
        shakeAnimation, passcode));
  }

  /**
   * Runs for every completed entry; the keyboard is hidden first even when no listener is set.
   */
  private void onPasscodeEntered(Animation shakeAnimation, CharSequence passcode) {
    dismissKeyboard();
    if (listener == null) return;
    if (mode == 0) {
      // Mode 0 example: with a stored value of "1234", an entry equal to it calls onPasscodeReset,
      // while any other entry shakes the view and calls onPasscodeWrong.
      if (passcode.equals(AppPreferences.getString("PASSCODE"))) {
        listener.onPasscodeReset();
      } else {
        // Failed attempt
        passcodeView.setAnimation(shakeAnimation);
        shakeAnimation.startNow();
        listener.onPasscodeWrong();
      }
    } else if (mode == 1) {
      // In mode 1 an entry equal to the stored code is refused: the view is cleared, the dialog is
      // shown and the listener is not told.
      if (passcode.equals(AppPreferences.getString("PASSCODE"))) {
        // The new quick code may not be the stored one
        passcodeView.reset();
        showQuickCodeDialog();
      } else {
        listener.onPasscodeEntered(passcode);
      }
    } else if (mode == 2) {
      // Mode 2 passes every entry to the listener without comparing it here.
      listener.onPasscodeConfirmed(passcode);
    }
  }

  private void showQuickCodeDialog() {
    if (getActivity() != null) {
      // The button callback reopens the keyboard that dismissKeyboard hid when the code was
      // entered.
      quickCodeDialog = new AppAlertDialog(getActivity(), which -> showKeyboard(which));
      quickCodeDialog.setButtonText(getString(R.string.ok));
      quickCodeDialog.setTitle(getString(R.string.quick_code));
      quickCodeDialog.setMessage(getString(R.string.cannot_reuse_same_quick_code));
      quickCodeDialog.setCancelable(false);
      quickCodeDialog.bindViews();
      // The dialog is still assigned when the activity is finishing, so onDestroy can dismiss it
      // even though it was never shown.
      if (!getActivity().isFinishing()) {
        quickCodeDialog.show();
      }
    }
  }

  private void setupViews(View view) {
    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(),
        R.anim.shake);
    shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      // Clears the entered positions once the wrong-code shake ends.
      @Override public void onAnimationEnd(Animation animation) {
        passcodeView.reset();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    OpenSansTextView passcodeLabelTv = view.findViewById(R.id.passcode_label_tv);
    passcodeView = view.findViewById(R.id.passcode_view);

    if (!TextUtils.isEmpty(title)) {
      passcodeLabelTv.setText(title);
      // The same title is also sent to the host through showHostMessage, with an empty second
      // argument.
      showHostMessage(title.toString(), "");
    }
    passcodeView.setClickable(false);
    passcodeView.setPassCodeCount(4);
    passcodeView.setDrawableSize(36);
    // Indicator drawables are set only when an activity is available.
    if (getActivity() != null) {
      passcodeView.setActiveDrawable(
          ContextCompat.getDrawable(getActivity(), R.drawable.green_indicator));
      passcodeView.setInactiveDrawable(
          ContextCompat.getDrawable(getActivity(), R.drawable.gray_indicator));
    }
    passcodeView.setPassCodeItemMargin(16);
    passcodeView.setup();
    registerPasscodeCallback(shakeAnimation);
  }

  /**
   * Requires onCreate to have set a title, which happens only for modes 0, 1 and 2.
   */
  public String getTitleText() {
    return title.toString();
  }

  /**
   * Valid only after onViewCreated, since passcodeView is assigned in setupViews.
   */
  public void resetPasscode() {
    passcodeView.reset();
  }
}
