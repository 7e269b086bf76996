/*
 * Extends BaseView with one extra callback for showing an empty-state message.
 */
package app.bank.ui;

import com.raldevan.mobile.phase2.base.BaseView;

public interface EmptyStateView extends BaseView {
    void showEmptyMessage();
}
