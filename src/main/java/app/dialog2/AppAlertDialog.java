/*
 * Wraps a title-less Android Dialog built from a fixed alert layout with a title, a message and up
 * to two text buttons. Most setters only store values in fields, and bindViews copies them onto
 * the views. The constructor runs bindViews once, before any setter can run, so stored values
 * reach the screen only when bindViews is called again after them. Either button dismisses the
 * dialog and then reports to the AlertListener, 0 for the right button and 1 for the left.
 * setLeftButtonText, showLeftButton and hideLeftButton act on the left view at once.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;

import app.logging.DebugLogger;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

public class AppAlertDialog implements View.OnClickListener {
    private static final String TAG = "AppAlertDialog";
    /**
     * Read by bindViews for the right button and by setLeftButtonText for the left one, so it must
     * be set before either of those runs.
     */
    private boolean allCaps = true;
    private boolean cancelable = true;
    private String buttonText;
    private Dialog dialog;
    private OpenSansTextView labelLeft;
    private final AlertListener listener;
    private CharSequence messageText;
    private SpannableStringBuilder linkText;
    private String message;
    private String title;


    public interface AlertListener {
        void onDialogButtonClick(int button);
    }

    public AppAlertDialog(Context context, AlertListener alertListener) {
        Dialog dialog = new WindowCallbackDialog(context);
        this.dialog = dialog;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView,
        // or the framework throws.
        dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.device_alert_dialog);
        // The dialog returned by AppUtils replaces the field, so every later lookup and show uses
        // that instance.
        this.dialog = AppUtils.resizeDialogWidth((WindowManager) context.getSystemService("window"), this.dialog);
        this.listener = alertListener;
        // At this point title, message and button text are still null, so the views start out
        // empty until bindViews runs again.
        bindViews();
    }

    public void setAllCaps(boolean value) {
        this.allCaps = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setMessageText(CharSequence charSequence) {
        this.messageText = charSequence;
    }

    public void setButtonText(String value) {
        this.buttonText = value;
    }

    /**
     * Writes straight to the left view, using allCaps as it stands at this call rather than at
     * bind time.
     */
    public void setLeftButtonText(String text) {
        this.labelLeft.setAllCaps(this.allCaps);
        this.labelLeft.setText(text);
    }

    public void setCancelable(boolean value) {
        this.cancelable = value;
    }

    public void bindViews() {
        // Cancelable is only read here, so a later setCancelable takes effect only on the next
        // bind.
        this.dialog.setCancelable(this.cancelable);
        OpenSansTextView titleView = (OpenSansTextView) this.dialog.findViewById(R.id.device_alert_title_tv);
        OpenSansTextView infoView = (OpenSansTextView) this.dialog.findViewById(R.id.device_alert_info_tv);
        this.labelLeft = (OpenSansTextView) this.dialog.findViewById(R.id.label_btn_left);
        OpenSansTextView rightButton = (OpenSansTextView) this.dialog.findViewById(R.id.label_btn_right);
        titleView.setText(this.title);
        // The first non-empty source wins: message, then messageText, then linkText. When all
        // three are empty, the info view keeps whatever text it already had.
        if (!TextUtils.isEmpty(this.message)) {
            infoView.setText(this.message);
        } else if (!TextUtils.isEmpty(this.messageText)) {
            infoView.setText(this.messageText);
        } else if (!TextUtils.isEmpty(this.linkText)) {
            infoView.setText(this.linkText);
            // Without LinkMovementMethod, ClickableSpans in the text would draw but not receive
            // taps.
            infoView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        rightButton.setAllCaps(this.allCaps);
        rightButton.setText(this.buttonText);
        // Only the right button gets a click listener here; the left one is wired by
        // showLeftButton.
        rightButton.setOnClickListener(this);
    }

    public void showLeftButton() {
        this.labelLeft.setVisibility(View.VISIBLE);
        this.labelLeft.setOnClickListener(this);
    }

    public void hideLeftButton() {
        this.labelLeft.setVisibility(View.GONE);
        // Clearing the listener stops a hidden left button from reporting clicks.
        this.labelLeft.setOnClickListener(null);
    }

    public void show() {
        // Showing after the host window is gone throws BadTokenException, which is logged so the
        // dialog simply stays hidden.
        try {
            this.dialog.show();
        } catch (WindowManager.BadTokenException e) {
            DebugLogger.logDebug(TAG, "" + e.getMessage());
        }
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    protected Dialog getDialog() {
        return this.dialog;
    }

    @Override
    public void onClick(View view) {
        // Every click is bracketed by the tracer, and the exit call sits in finally so it still
        // runs if the listener throws.
        tracing.ClickTracer.onClickEnter(view);
        try {
            int id = view.getId();
            if (id == R.id.label_btn_right) {
                // The dialog is dismissed before the listener runs; with a null listener, the tap
                // only closes it.
                dismiss();
                AlertListener alertListener = this.listener;
                if (alertListener != null) {
                    alertListener.onDialogButtonClick(0);
                }
            } else if (id == R.id.label_btn_left) {
                dismiss();
                AlertListener alertListener = this.listener;
                if (alertListener != null) {
                    alertListener.onDialogButtonClick(1);
                }
            }
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }
}
