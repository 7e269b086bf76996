/*
 * Fragment that shows a four-digit passcode entry view and forwards each completed entry to its
 * host activity. onAttach records the host when it is a QuickPayActivity or
 * SettingsProfileActivity. onCreateView inflates the passcode layout, and onViewCreated configures
 * the PasscodeView and registers onPasscodeSubmitted as its completion callback. When the shake
 * animation ends, its listener resets the view through onShakeEnd.
 */
package passcode;

import quickcode.QuickCodeListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.ui.quickpay.activities.QuickPayActivity;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.passcode.PasscodeView;

/**
 * A fragment that displays the quick code entry screen and passes the entered code to its host.
 *
 */
public class PasscodeEntryFragment extends Fragment {
    private PasscodeView passcodeView;
    /**
     * Set only in onAttach, and only for the two accepted activity types; for any other context it
     * stays null.
     */
    private QuickCodeListener host;

    /**
     * Creates a new instance of {@link PasscodeEntryFragment}.
     *
     * @return new instance of {@link PasscodeEntryFragment}
     */
    public static PasscodeEntryFragment newInstance() {
        return new PasscodeEntryFragment();
    }

    /**
     * Callback method invoked when user completes entering the quick code.
     *
     * @param sequence current sequence of numbers entered by user
     */
    private void onPasscodeSubmitted(CharSequence sequence) {
        // The sequence is passed on unchanged; this fragment does no checking of its own, and the
        // host decides what the entry means.
        host.onPasscodeEntered(sequence);
    }

    /**
     * Sets up the view of the fragment.
     *
     * @param view root view instance of the fragment
     */
    private void setupPasscodeView(@NonNull View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        animation.setAnimationListener(animationListener);
        passcodeView = (PasscodeView) view.findViewById(R.id.passcode_view);
        passcodeView.setClickable(true);
        // Four indicator slots drawn at size 36, spaced by a margin of 16.
        passcodeView.setPassCodeCount(4);
        passcodeView.setDrawableSize(36);
        OpenSansTextView textView = (OpenSansTextView) view.findViewById(R.id.passcode_label_tv);
        textView.setText(getString(R.string.set_quick_code));
        // Drawables are set only while an activity is attached, because ContextCompat needs a
        // context to load them.
        if (getActivity() != null) {
            passcodeView.setActiveDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.green_indicator));
            passcodeView.setInactiveDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_indicator));
        }
        passcodeView.setPassCodeItemMargin(16);
        // Called after the count, size, drawables and margin are configured, as the last
        // configuration step before the callback is registered.
        passcodeView.setupIndicators();
        passcodeView.setPasscodeCallback(this::onPasscodeSubmitted);
    }
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Lets the view restore its state once the shake animation finishes.
            passcodeView.onShakeEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each of the two accepted host activities is cast to QuickCodeListener; any other context
        // leaves host unset.
        if (context instanceof QuickPayActivity || context instanceof SettingsProfileActivity) {
            host = (QuickCodeListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcode, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPasscodeView(view);
    }

}
