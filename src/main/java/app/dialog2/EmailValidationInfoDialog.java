/*
 * Shows a fixed, title-less information dialog from its own layout, whose single right label only
 * dismisses it; nothing is reported back to the caller.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

public class EmailValidationInfoDialog implements View.OnClickListener {
    private boolean cancelable = true;
    private Dialog dialog;

    public EmailValidationInfoDialog(Context context) {
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.email_validation_info_dialog);
        this.dialog = AppUtils.resizeDialogWidth((WindowManager) context.getSystemService("window"), this.dialog);
        setupViews();
    }

    /**
     * Only stores the flag. setupViews reads it, and the constructor has already run setupViews,
     * so a change made afterwards needs setupViews called again before show.
     */
    public void setCancelable(boolean value) {
        this.cancelable = value;
    }

    public void setupViews() {
        this.dialog.setCancelable(this.cancelable);
        ((OpenSansTextView) this.dialog.findViewById(R.id.label_btn_right)).setOnClickListener(this);
    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        tracing.ClickTracer.onClickEnter(view);
        try {
            if (view.getId() == R.id.label_btn_right) {
                dismiss();
            }
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }
}
