/*
 * A text view that passes its XML attributes to FontManager at construction, which the
 * no-attribute constructor skips. When a new press arrives while a range is selected, it clears
 * the text and sets it back before dispatching the touch.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.raldevan.mobile.utils.FontManager;

public class OpenSansTextView extends AppCompatTextView {

    public OpenSansTextView(Context context) {
        super(context);
    }

    public OpenSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontManager.getInstance().setOpenSansTextViewTypefaceFromAttributes(this, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Only a press with a non-empty selection triggers the reset. Any exception is
            // ignored, so the event is still dispatched below.
            if (getSelectionStart() != getSelectionEnd() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                CharSequence text = getText();
                setText(null);
                setText(text);
            }
        } catch (Exception e) {
            //ignore all crash
        }

        return super.dispatchTouchEvent(event);
    }

}
