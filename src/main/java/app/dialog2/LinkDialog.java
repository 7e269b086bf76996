/*
 * Extends AppAlertDialog with a subtitle and a message in which a link text becomes tappable,
 * underline-free spans that report through LinkClickListener. Its overridden setters keep their
 * own copies of title, message, button text and cancelable, and its bindViews reads the base
 * dialog through getDialog and lays out the message according to type. Because the first bind
 * happens before any setter, the configured content appears only after bindViews is called again
 * once setters, activity and listener are set. Button taps go to LinkClickListener, not to the
 * AlertListener given to the constructor.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.DebugLogger;

public class LinkDialog extends AppAlertDialog {
    private static final String TAG = "LinkDialog";
    /**
     * Used for colour lookups and log strings. When it is null, links keep the default span colour
     * and messages about an invalid type or view are not logged.
     */
    private Activity activity;
    private boolean cancelable2 = true;
    private Dialog dialog2;
    private String info;
    private OpenSansTextView infoView;
    private LinkClickListener listener;
    /**
     * The text turned into clickable spans, and also the value passed to onLinkClick.
     */
    private String linkText2;
    private String rightButtonText;
    /**
     * Read only by the type 1 layout.
     */
    private String separator;
    private String subtitle;
    private String title2;
    /**
     * Selects how bindInfoByType lays out the message; it defaults to 0.
     */
    private int type;

    public interface LinkClickListener {
        void onButtonClick(int button);

        void onLinkClick(String linkText);
    }

    public LinkDialog(Context context, AlertListener alertListener) {
        super(context, alertListener);
    }

    // Also runs from the base constructor, before this class's fields are assigned
    @Override
    public void bindViews() {
        this.dialog2 = getDialog();
        // The base class assigns its dialog before calling bindViews, so this check passes even on
        // the construction-time bind.
        if (this.dialog2 != null) {
            // On the construction-time bind, cancelable2 still holds its initial true, so
            // setCancelable needs another bind to take effect.
            this.dialog2.setCancelable(this.cancelable2);
            OpenSansTextView titleView = (OpenSansTextView) this.dialog2.findViewById(R.id.device_alert_title_tv);
            OpenSansTextView subtitleView = (OpenSansTextView) this.dialog2.findViewById(R.id.device_alert_subtitle_tv);
            this.infoView = (OpenSansTextView) this.dialog2.findViewById(R.id.device_alert_info_tv);
            OpenSansTextView rightButton = (OpenSansTextView) this.dialog2.findViewById(R.id.label_btn_right);
            titleView.setText(this.title2);
            // The subtitle view is only ever made visible here and is never hidden again, so
            // clearing the subtitle later leaves the old view shown.
            if (this.subtitle != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(this.subtitle);
            }
            rightButton.setText(this.rightButtonText);
            // Only the right button gets a click listener here.
            rightButton.setOnClickListener(this);
            bindInfoByType();
        }
    }

    // Type 0 links every occurrence of the link text, type 1 links inside separator segments
    private void bindInfoByType() {
        int i = this.type;
        // Any type other than 0 or 1 leaves the info view untouched, and the only effect is a log
        // line when an activity is set.
        if (i != 0) {
            if (i != 1) {
                Activity activity = this.activity;
                if (activity != null) {
                    DebugLogger.logDebug(TAG, activity.getString(R.string.invalid_type));
                    return;
                }
                return;
            }
            applySeparatorLinks();
            return;
        }
        appendLinkSegments();
    }

    /**
     * Needs info, separator and linkText2. A null separator or link text makes a call throw, and
     * the exception is caught and logged, so the info view may be left partly filled.
     */
    private void applySeparatorLinks() {
        try {
            // String.split takes a regular expression, so separator and linkText2 are quoted to
            // split on their literal text, including characters such as "." or "|".
            if (this.info != null && this.info.contains(this.separator)) {
                // Each part is appended without the separator between it and the next part;
                // separator text can only come back through appendSeparatorLinks.
                for (String part : this.info.split(Pattern.quote(this.separator))) {
                    this.infoView.append(part);
                    // The separator, with its link text as a span, is rebuilt only while the shown
                    // text does not yet contain it, so only the first gap gets it and later parts
                    // follow with no separator between them. When the separator does not contain
                    // the link text, the parts are simply joined.
                    if (this.separator.contains(this.linkText2) && this.infoView.getText() != null && !this.infoView.getText().toString().contains(this.separator)) {
                        appendSeparatorLinks();
                    }
                }
                // Set only when the text was split, so info without a separator stays plain.
                this.infoView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            // When info has no separator, it is shown as is, with no links.
            this.infoView.setText(this.info);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Splits the separator on the link text and appends its pieces, adding a bold span after a
     * piece while the shown text still lacks a full separator. For example, with shown text "A",
     * separator "[x]" and link "x", the pieces "[" and "]" give "A[", then span "x", then "A[x]".
     * That text now holds the separator, so no second span is added.
     */
    private void appendSeparatorLinks() {
        for (String part : this.separator.split(Pattern.quote(this.linkText2))) {
            this.infoView.append(part);
            if (!TextUtils.isEmpty(this.infoView.getText()) && !this.infoView.getText().toString().contains(this.separator)) {
                appendLink(R.color.support_expandable_text_color, true);
            }
        }
    }

    private void appendLinkSegments() {
        try {
            // Null info, or info without the link text, is shown as plain text with no spans.
            if (this.info == null || !this.info.contains(this.linkText2)) {
                this.infoView.setText(this.info);
            } else {
                // For example, info "Tap here now" with link "here" splits into "Tap " and " now",
                // which are appended around one span, giving "Tap here now" with "here" clickable.
                String[] segments = this.info.split(Pattern.quote(this.linkText2));
                for (int i = 0; i < segments.length; i++) {
                    this.infoView.append(segments[i]);
                    if (i + 1 == segments.length) {
                        break;
                    }
                    // Spans here are not bold, unlike on the separator path.
                    appendLink(R.color.support_expandable_text_color, false);
                }
                this.infoView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    public void setType(int value) {
        this.type = value;
    }

    /**
     * Appends one copy of linkText2 carrying a ClickableSpan. The colour comes from colorRes only
     * while the activity is set and not finishing, the underline is always removed, and bold is
     * optional.
     */
    private void appendLink(final int colorRes, final boolean bold) {
        String text = this.linkText2;
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still receives link
                // clicks.
                if (LinkDialog.this.listener != null) {
                    LinkDialog.this.listener.onLinkClick(LinkDialog.this.linkText2);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                if (LinkDialog.this.activity != null && !LinkDialog.this.activity.isFinishing()) {
                    textPaint.setColor(ContextCompat.getColor(LinkDialog.this.activity, colorRes));
                }
                if (bold) {
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        };
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole link text.
        spannableString.setSpan(clickableSpan, 0, text.length(), 33);
        this.infoView.append(spannableString);
    }

    /**
     * This and the other setter overrides store into this class's own fields, which only this
     * bindViews reads; the base class fields of the same meaning stay unset.
     */
    @Override
    public void setButtonText(String value) {
        this.rightButtonText = value;
    }

    @Override
    public void setCancelable(boolean value) {
        this.cancelable2 = value;
    }

    @Override
    public void setMessageText(CharSequence charSequence) {
        // Trimming removes surrounding whitespace, toString drops any spans the CharSequence
        // carried, and a null argument throws.
        this.info = charSequence.toString().trim();
    }

    @Override
    public void setMessage(String value) {
        this.info = value;
    }

    @Override
    public void setTitle(String value) {
        this.title2 = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public boolean isDialogShowing() {
        Dialog dialog = this.dialog2;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        tracing.ClickTracer.onClickEnter(view);
        try {
            int id = view.getId();
            // The left button maps to 1 and the right to 0, as in the base class, but both report
            // through LinkClickListener; any other id is only logged.
            if (id != R.id.label_btn_left) {
                if (id != R.id.label_btn_right) {
                    Activity activity = this.activity;
                    if (activity != null) {
                        DebugLogger.logDebug(TAG, activity.getString(R.string.invalid_view));
                    }
                } else {
                    // Dismisses before notifying; with no listener set, the tap only closes the
                    // dialog.
                    dismiss();
                    LinkClickListener linkClickListener = this.listener;
                    if (linkClickListener != null) {
                        linkClickListener.onButtonClick(0);
                    }
                }
            } else {
                dismiss();
                LinkClickListener linkClickListener = this.listener;
                if (linkClickListener != null) {
                    linkClickListener.onButtonClick(1);
                }
            }
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }

    public void setLinkText(String value) {
        this.linkText2 = value;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSeparator(String value) {
        this.separator = value;
    }

    public void setLinkClickListener(LinkClickListener linkClickListener) {
        this.listener = linkClickListener;
    }
}
