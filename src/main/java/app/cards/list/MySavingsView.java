/*
 * Callbacks a savings screen exposes for content, progress, empty state, button, errors and
 * dismissal.
 */
package app.cards.list;

public interface MySavingsView {

    void hideContent();

    void setProgressVisible(boolean isVisible);

    void showEmptyState();

    void setButtonEnabled(boolean isEnabled);

    void showError(String errorMsg);

    void onDismiss();
}
