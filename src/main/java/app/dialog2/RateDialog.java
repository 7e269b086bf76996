/*
 * Wraps one AlertDialog that is built in the constructor from the Builder's values; show, dismiss
 * and isShowing all act on that same instance. Both button callbacks go through notify, so a null
 * listener is allowed and a tap then only closes the dialog, since AlertDialog buttons dismiss it
 * by default. The activity has to be set on the Builder before build, because the dialog is
 * created from it right away. The custom font is applied from an OnShowListener, because the title
 * and button views are only looked up once the dialog is showing.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldevan.mobile.utils.FontManager;

/**
 * The "rate the app" prompt: a title, a message and two buttons. The listener gets 1 when the
 * positive button is tapped and 2 for the negative one. The optional font path (an asset such as
 * fonts/OpenSans-Semibold.ttf) is applied to the title and the buttons.
 */
public class RateDialog {

    /** Told which button was tapped: 1 positive (rate now), 2 negative (don't ask again). */
    public interface Listener {
        void onRatingDialogButtonClicked(int which);
    }

    /**
     * These are the values passed as which, so listeners can compare against them instead of
     * against literals.
     */
    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 2;

    private final AlertDialog dialog;

    private RateDialog(Builder builder) {
        // The button lambdas capture the builder, and they read its listener only when a button is
        // tapped.
        dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, (d, w) -> notify(builder.listener, POSITIVE))
                .setNegativeButton(builder.negativeText, (d, w) -> notify(builder.listener, NEGATIVE))
                .create();
        // With no font path, no show listener is set and the dialog keeps the theme's fonts.
        if (builder.fontPath != null) {
            // The path is copied here so that setting a different font on the builder after build
            // does not change this dialog.
            final String fontPath = builder.fontPath;
            dialog.setOnShowListener(d -> applyFont(builder.activity, fontPath));
        }
    }

    /**
     * A null listener is skipped, so the tap only dismisses the dialog.
     */
    private static void notify(Listener listener, int which) {
        if (listener != null) {
            listener.onRatingDialogButtonClicked(which);
        }
    }

    /**
     * The title view is found by appcompat's alertTitle id and may be missing, so it is
     * null-checked. The two buttons are read through getButton with no check.
     */
    private void applyFont(Activity activity, String fontPath) {
        Typeface typeface = FontManager.getInstance().getCachedTypeface(activity, fontPath);
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        if (title != null) {
            title.setTypeface(typeface);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Collects the texts; the setters come under the several names the screens use.
     */
    public static class Builder {
        /**
         * The listener is fixed in the constructor and may be null. Every other field is optional
         * and stays null until set.
         */
        private final Listener listener;
        private Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String fontPath;

        public Builder(Listener listener) {
            this.listener = listener;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * This setter and the other alternate-named setters below only forward to the short-named
         * one, so each field has a single write point.
         */
        public Builder setActivity(Activity activity) {
            return activity(activity);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(String title) {
            return title(title);
        }

        public Builder setHeader(String title) {
            return title(title);
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder setDetail(String message) {
            return message(message);
        }

        public Builder positiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            return positiveText(text);
        }

        public Builder setPositiveButtonText(String text) {
            return positiveText(text);
        }

        public Builder positiveButton(String text) {
            return positiveText(text);
        }

        public Builder setPositiveButton(String text) {
            return positiveText(text);
        }

        public Builder negativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            return negativeText(text);
        }

        public Builder setNegativeButtonText(String text) {
            return negativeText(text);
        }

        public Builder negativeButton(String text) {
            return negativeText(text);
        }

        public Builder setNegativeButton(String text) {
            return negativeText(text);
        }

        /**
         * A null path here turns off the font step in the constructor.
         */
        public Builder fontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public Builder setFontPath(String fontPath) {
            return fontPath(fontPath);
        }

        public Builder setFont(String fontPath) {
            return fontPath(fontPath);
        }

        public Builder typeface(String fontPath) {
            return fontPath(fontPath);
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public RateDialog build() {
            return new RateDialog(this);
        }
    }
}
