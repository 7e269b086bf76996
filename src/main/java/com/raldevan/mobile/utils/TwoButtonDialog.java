/*
 * Adds no state of its own. Its builder overrides the base setters to return
 * TwoButtonDialog.Builder, so a chain keeps the narrower type and build() yields a
 * TwoButtonDialog. Base setters it does not override, such as setAllCaps or message, return the
 * base builder type, so chaining one of them hides positive() and negative() from the rest of the
 * chain.
 */
package com.raldevan.mobile.utils;

/**
 * A confirm dialog with a positive (right) and a negative (left) button. {@link DialogUtil#showDialogInfo}
 * shows one; {@link DialogUtil#showTwoButtonDialog} shows what a {@link Builder} holds.
 */
public class TwoButtonDialog extends ConfirmDialog {

    /**
     * Private, so instances come only from Builder.build().
     */
    private TwoButtonDialog(Builder builder) {
        super(builder);
    }

    /**
     * Builds a {@link TwoButtonDialog}; each setter returns this builder.
     */
    public static class Builder extends ConfirmDialog.ConfirmDialogBuilder {

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder title(String title) {
            return setTitle(title);
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder description(String message) {
            return setMessage(message);
        }

        @Override
        public Builder setPositiveButtonText(String text) {
            // Goes straight to setRightButtonText, so this method and the base positive aliases
            // write the same field.
            super.setRightButtonText(text);
            return this;
        }

        public Builder positive(String text) {
            return setPositiveButtonText(text);
        }

        /**
         * New here rather than an override, since the base builder has no method of this name.
         */
        public Builder setNegativeButtonText(String text) {
            super.setLeftButtonText(text);
            return this;
        }

        public Builder negative(String text) {
            return setNegativeButtonText(text);
        }

        @Override
        public Builder cancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setListener(DialogUtil.OnDialogActionListener listener) {
            super.setListener(listener);
            return this;
        }

        @Override
        public Builder listener(DialogUtil.OnDialogActionListener listener) {
            return setListener(listener);
        }

        @Override
        public TwoButtonDialog build() {
            // Reached through a base builder reference this override still runs, so the object is
            // a TwoButtonDialog even when the static type is ConfirmDialog.
            return new TwoButtonDialog(this);
        }
    }
}
