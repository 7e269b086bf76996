/*
 * TextInputLayout variant that shows errors in a text view of its own, since setError does not
 * call the base version. It also keeps the edit text's background color filter from being changed
 * by drawable state or error updates. Both drawableStateChanged and setError read the background's
 * current filter, let the change happen, then put that filter back. hasError mirrors whether the
 * last setError call got non-null text.
 */
package com.raldevan.mobile.views.support;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {

    /**
     * Created on the first setError call and added as a child once, then reused by every later
     * call.
     */
    private OpenSansTextView errorView = null;
    private boolean hasError = false;

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    private ColorFilter getBackgroundDefaultColorFilter() {
        return (getEditText() != null && getEditText().getBackground() != null)
            ? DrawableCompat.getColorFilter(getEditText().getBackground())
            : null;
    }

    /**
     * Does nothing when there is no edit text or it has no background, the same cases in which the
     * getter above returns null.
     */
    private void setBackgroundColorFilter(@Nullable ColorFilter backgroundColorFilter) {
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().setColorFilter(backgroundColorFilter);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // The filter is read before super runs, so any filter super sets for the new state is
        // replaced by the one held before.
        ColorFilter originalColorFilter = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        setBackgroundColorFilter(originalColorFilter);
    }

    /**
     * Builds a new hidden view on each call, colored red_c7, with its size in pixels taken from
     * the text_size_twelve_sp dimension.
     */
    private OpenSansTextView getErrorView() {
        OpenSansTextView v = new OpenSansTextView(getContext());
        v.setTextColor(getContext().getResources().getColor(R.color.red_c7, null));
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getContext().getResources().getDimension(R.dimen.text_size_twelve_sp));
        v.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void setError(@Nullable CharSequence errorText) {
        // Keep the input's background color filter unchanged when the error text changes.
        ColorFilter originalColorFilter = getBackgroundDefaultColorFilter();
        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }
        errorView.setText(errorText);
        // Only null hides the view. An empty string keeps it visible and still sets hasError to
        // true.
        errorView.setVisibility(errorText == null ? View.GONE : View.VISIBLE);
        setBackgroundColorFilter(originalColorFilter);
        hasError = errorText != null;
    }

    public boolean isErrorShown() {
        return hasError;
    }
}
