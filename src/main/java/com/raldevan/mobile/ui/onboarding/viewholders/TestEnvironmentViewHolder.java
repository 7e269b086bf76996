/*
 * Item holder for a list of test environments: it shows each TestEnvironment's text and reports a
 * tap on that text to the selection listener as the item's adapter position.
 */
package com.raldevan.mobile.ui.onboarding.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import environment.TestEnvironment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

import listeners.AccountSelectionListener;

public class TestEnvironmentViewHolder extends BaseViewHolder {

    @BindView(R.id.text_environment)
    OpenSansTextView textEnvironment;

    private AccountSelectionListener listener;

    public TestEnvironmentViewHolder(@NonNull View itemView, AccountSelectionListener selectionListener) {
        super(itemView);
        listener = selectionListener;
    }

    @Override
    public void setupItem(int position, Object data, View view) {
    }

    /**
     * data must be a TestEnvironment or the cast throws; additionalData is ignored.
     */
    @Override
    public void bindData(Object data, Object additionalData) {
        TestEnvironment testEnvironment = (TestEnvironment) data;
        textEnvironment.setText(testEnvironment.getText());
    }

    /**
     * The listener is optional; when it is null a tap does nothing.
     */
    @OnClick(R.id.text_environment)
    public void onViewClicked() {
        if (listener != null)
            listener.onItemSelected(getAdapterPosition());
    }
}
