package com.raldevan.mobile.views.passcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of indicator dots for a numeric passcode. The digits go into a hidden field; each typed
 * digit switches one dot to the active drawable, and when the last digit is in, the callback gets
 * the whole code. Configure with the setters, then call setupIndicators() (or setup()).
 */
public class PasscodeView extends LinearLayout {

    /** Told the complete passcode once the last digit is typed. */
    public interface PasscodeCallback {
        void onPasscodeComplete(CharSequence passcode);
    }

    private final List<ImageView> indicators = new ArrayList<>();
    private final EditText input;
    private int passCodeCount = 4;
    private int drawableSizeDp = 24;
    private int itemMarginDp = 8;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    private PasscodeCallback passcodeCallback;

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setAlpha(0f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s);
            }
        });
        setOnClickListener(v -> showKeyboard());
    }

    public void setPassCodeCount(int count) {
        passCodeCount = count;
    }

    /** Size of each dot, in dp. */
    public void setDrawableSize(int sizeDp) {
        drawableSizeDp = sizeDp;
    }

    /** Gap on each side of a dot, in dp. */
    public void setPassCodeItemMargin(int marginDp) {
        itemMarginDp = marginDp;
    }

    public void setActiveDrawable(Drawable drawable) {
        activeDrawable = drawable;
    }

    public void setInactiveDrawable(Drawable drawable) {
        inactiveDrawable = drawable;
    }

    public void setPasscodeCallback(PasscodeCallback callback) {
        passcodeCallback = callback;
    }

    /** Builds the dots and the hidden field from the settings, and asks for the keyboard. */
    public void setupIndicators() {
        removeAllViews();
        indicators.clear();
        int size = dp(drawableSizeDp);
        int margin = dp(itemMarginDp);
        for (int i = 0; i < passCodeCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            dot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            indicators.add(dot);
            addView(dot);
        }
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(passCodeCount)});
        addView(input, new LayoutParams(1, 1));
        clearInput();
        showKeyboard();
    }

    public void setup() {
        setupIndicators();
    }

    /** Empties the code and shows every dot inactive. */
    public void clearInput() {
        input.setText("");
        updateIndicators(0);
    }

    public void reset() {
        clearInput();
    }

    /** Called when the wrong-code shake has finished: the code starts again. */
    public void onShakeEnd() {
        clearAnimation();
        clearInput();
    }

    private void onInputChanged(CharSequence text) {
        int length = text.length();
        updateIndicators(length);
        setContentDescription(length + " of " + passCodeCount);
        if (length == passCodeCount && passcodeCallback != null) {
            // A String, so callers can compare it with a stored code by equals.
            passcodeCallback.onPasscodeComplete(text.toString());
        }
    }

    private void updateIndicators(int filled) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageDrawable(i < filled ? activeDrawable : inactiveDrawable);
        }
    }

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
