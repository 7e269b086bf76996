/*
 * Carries fixed dialog settings that a builder gathers through chained calls and hands over in one
 * step when build() runs. Each field has one core setter, and the other names forward to it, so
 * the last call for a field wins whatever name it used. The dialog's fields are final and filled
 * only in the constructor, so changing the builder afterwards leaves built dialogs as they were.
 */
package com.raldevan.mobile.utils;

/**
 * What a confirm dialog shows (title, message, the right/positive and left/negative button texts)
 * and the listener its buttons report to. {@link DialogUtil#showDialogInfo} shows one.
 */
public class ConfirmDialog {

    private final String title;
    private final String message;
    private final String rightButtonText;
    private final String leftButtonText;
    private final boolean allCaps;
    private final boolean cancelable;
    /**
     * Null when no listener was set; the builder does not require one before build().
     */
    private final DialogUtil.OnDialogActionListener dialogOnClickListener;

    /**
     * Protected, so only subclasses and code in this package create one directly. It reads the
     * builder's fields at this moment, which lets one builder build several dialogs that differ
     * only in what was set between build() calls.
     */
    protected ConfirmDialog(ConfirmDialogBuilder builder) {
        title = builder.title;
        message = builder.message;
        rightButtonText = builder.rightButtonText;
        leftButtonText = builder.leftButtonText;
        allCaps = builder.allCaps;
        cancelable = builder.cancelable;
        dialogOnClickListener = builder.listener;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogUtil.OnDialogActionListener getDialogOnClickListener() {
        return dialogOnClickListener;
    }

    /**
     * Builds a {@link ConfirmDialog}; each setter returns the builder.
     */
    public static class ConfirmDialogBuilder {
        private String title;
        private String message;
        private String rightButtonText;
        private String leftButtonText;
        private boolean allCaps;
        /**
         * Starts true, so a dialog stays dismissible unless cancelable(false) or
         * setCancelable(false) is called; allCaps starts false and the texts and listener start
         * null.
         */
        private boolean cancelable = true;
        private DialogUtil.OnDialogActionListener listener;

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Calls setTitle through normal virtual dispatch, so a subclass builder that overrides
         * setTitle also changes what this alias does.
         */
        public ConfirmDialogBuilder title(String title) {
            return setTitle(title);
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder message(String message) {
            return setMessage(message);
        }

        public ConfirmDialogBuilder description(String message) {
            return setMessage(message);
        }

        public ConfirmDialogBuilder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        /**
         * All five positive names end in setRightButtonText and the three negative names in
         * setLeftButtonText, so positive means right and negative means left throughout.
         */
        public ConfirmDialogBuilder setPositiveButtonText(String text) {
            return setRightButtonText(text);
        }

        public ConfirmDialogBuilder setPositiveText(String text) {
            return setRightButtonText(text);
        }

        public ConfirmDialogBuilder setPositiveButton(String text) {
            return setRightButtonText(text);
        }

        public ConfirmDialogBuilder positiveButtonText(String text) {
            return setRightButtonText(text);
        }

        public ConfirmDialogBuilder positiveText(String text) {
            return setRightButtonText(text);
        }

        public ConfirmDialogBuilder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public ConfirmDialogBuilder setNegativeText(String text) {
            return setLeftButtonText(text);
        }

        public ConfirmDialogBuilder negativeButtonText(String text) {
            return setLeftButtonText(text);
        }

        public ConfirmDialogBuilder negativeText(String text) {
            return setLeftButtonText(text);
        }

        public ConfirmDialogBuilder setAllCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public ConfirmDialogBuilder setListener(DialogUtil.OnDialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialogBuilder listener(DialogUtil.OnDialogActionListener listener) {
            return setListener(listener);
        }

        /**
         * setCallback, callback, listener and setListener all write the same field; a later call
         * replaces the earlier listener.
         */
        public ConfirmDialogBuilder setCallback(DialogUtil.OnDialogActionListener listener) {
            return setListener(listener);
        }

        public ConfirmDialogBuilder callback(DialogUtil.OnDialogActionListener listener) {
            return setListener(listener);
        }

        /**
         * Each call makes a new dialog from the values held now.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }

    /**
     * The builder, under its short name.
     */
    public static class Builder extends ConfirmDialogBuilder {
    }
}
