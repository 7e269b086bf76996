/*
 * Compound view inflated from a layout holding two clickable rows, email and text, each an icon
 * and a label, that switch between enabled and disabled when clicked. Both rows start disabled.
 * Each row's on/off state lives in its container's view tag as a Boolean, which onClick reads and
 * flips while enabling or disabling that row's icon and label. Every click is bracketed by
 * ClickTracer enter and exit calls.
 */
package com.raldevan.mobile.views.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;
import tracing.ClickTracer;

public class CheckedIconLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Row containers that receive the clicks and carry each row's Boolean on/off state in their
     * view tags.
     */
    private LinearLayout emailLayout, textLayout;
    private ImageView emailIcon, textIcon;
    private OpenSansTextView emailText, textText;


    public CheckedIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public interface CheckedListener {

    }

    public void setListener(CheckedListener listener) {}

    private void enableEmail() {
        emailIcon.setEnabled(true);
        emailText.setEnabled(true);
    }

    private void enableText() {
        textText.setEnabled(true);
        textIcon.setEnabled(true);
    }

    private void disableEmail() {
        emailIcon.setEnabled(false);
        emailText.setEnabled(false);
    }

    private void disableText() {
        textText.setEnabled(false);
        textIcon.setEnabled(false);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById calls below can reach them. Both rows then end up disabled, but no tag is set
     * here.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_icon_checked, this, true);
        textLayout = findViewById(R.id.text_layout);
        emailLayout = findViewById(R.id.email_layout);
        emailLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        emailIcon = findViewById(R.id.email_iv);
        textIcon = findViewById(R.id.text_iv);
        emailText = findViewById(R.id.email_tv);
        textText = findViewById(R.id.text_tv);
        disableEmail();
        disableText();
    }

    @Override
    public void onClick(View v) {
        ClickTracer.onClickEnter(v);
        try {
            switch (v.getId()) {
                case R.id.email_layout:
                    // The tag must already hold a Boolean. A null tag raises
                    // IllegalArgumentException, and a tag of any other type fails this cast with
                    // ClassCastException.
                    Boolean emailActive = (Boolean) emailLayout.getTag();
                    if (emailActive == null) {
                        throw new IllegalArgumentException();
                    }
                    // Example: a tag of true disables the email icon and label and stores false,
                    // so the next click takes the else branch and enables them again.
                    if (emailActive) {
                        disableEmail();
                        emailLayout.setTag(false);
                    } else {
                        enableEmail();
                        emailLayout.setTag(true);
                    }
                    // No listener is ever set, so the click always ends in a NullPointerException
                    throw new NullPointerException();
                case R.id.text_layout:
                    Boolean textActive = (Boolean) textLayout.getTag();
                    if (textActive == null) {
                        throw new IllegalArgumentException();
                    }
                    if (textActive) {
                        disableText();
                        textLayout.setTag(false);
                    } else {
                        enableText();
                        textLayout.setTag(true);
                    }
                    // No listener is ever set, so the click always ends in a NullPointerException
                    throw new NullPointerException();
                // Any other view id is only logged, using the invalid_type string, and only when
                // the view has a context.
                default:
                    if (v.getContext() != null) {
                        DebugLogger.logDebug(CheckedIconLayout.class.getSimpleName(), v.getContext().getString(R.string.invalid_type));
                    }
                    break;
            }
        } finally {
            ClickTracer.onClickExit();
        }
    }
}
