/*
 * Draws one settings row whose trailing control depends on its title and state. The control can be
 * a progress bar, a right, down or up arrow, an on/off switch, or nothing. setupItem picks the
 * case; each show helper makes exactly one of the three controls visible, and hideAllControls
 * hides all three. Switch rows read their saved state from AppPreferences and report toggles to
 * the HomeItemListener, while a tap on the title reports the adapter position.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.SettingsDetailItem;
import com.raldevan.mobile.views.OpenSansTextView;

import app.logging.AppPreferences;

import home.HomeItemListener;

import common.result.ListItem;
import common.result.BaseViewHolder;

public class SettingsDetailViewHolder extends BaseViewHolder<ListItem> {

    @BindView(R.id.txt_settings_detail_item)
    OpenSansTextView tvSettingsDetailItem;

    @BindView(R.id.img_keyboard_arrow)
    ImageView ivArrow;

    @BindView(R.id.switch_settings_item)
    Switch swSettingsItem;

    @BindView(R.id.progress_bar_settings_item)
    ProgressBar pbSettingsItem;

    private HomeItemListener listener;
    // Set while the switch state is updated in code, so no toggle is reported
    private boolean suppressListener = false;

    /**
     * Left padding in pixels for rows that are not expandable, while expandable rows get zero (see
     * applyIndent).
     */
    private int indent;


    public SettingsDetailViewHolder(View view, HomeItemListener listener, int indent) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        this.indent = indent;
    }

    /**
     * Always shows the arrow: navigation titles get a right arrow and every other title gets a
     * down arrow. setupItem calls this only for collapsed rows that can expand.
     */
    private void updateArrowForTitle(SettingsDetailItem settingsDetailItem) {
        showArrow();
        boolean isNavigationTitle = isNavigationTitle(settingsDetailItem.getTitle());
        if (isNavigationTitle) {
            ivArrow.setImageResource(R.drawable.ic_arrow_right);
        } else {
            ivArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    private void hideAllControls() {
        swSettingsItem.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        pbSettingsItem.setVisibility(View.GONE);
    }

    /**
     * Matches exact, case-sensitive titles, so any other text, including a changed or localised
     * title, gets the down arrow.
     */
    private boolean isNavigationTitle(String title) {
        return "Refer a Friend".equals(title)
                || "Help & Support".equals(title)
                || "Feedback".equals(title)
                || "Add Card to Wallets".equals(title);
    }

    /**
     * Ignores changes made while suppressListener is set, so setChecked during binding is not
     * reported as a toggle. Otherwise it sends the change to the quick-view or the fingerprint
     * callback.
     */
    private void onSwitchToggled(boolean isQuickView, int pos, CompoundButton buttonView, boolean isChecked) {
        if (suppressListener) {
            return;
        }
        if (listener != null) {
            if (isQuickView) {
                listener.onQuickViewToggled(pos, isChecked);
            } else {
                listener.onFingerprintToggled(pos, isChecked);
            }
        }
    }

    /**
     * The listener is replaced on every bind and captures pos, which is the adapter position read
     * when setupItem ran.
     */
    private void showSwitch(int pos, boolean isQuickView) {
        ivArrow.setVisibility(View.GONE);
        pbSettingsItem.setVisibility(View.GONE);
        swSettingsItem.setVisibility(View.VISIBLE);
        swSettingsItem.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSwitchToggled(isQuickView, pos, buttonView, isChecked)
        );
    }

    /**
     * Example with indent 32: an expandable row gets left padding 0 and any other row gets 32.
     * Top, right and bottom padding are always reset to 0.
     */
    private void applyIndent(SettingsDetailItem item, View itemView) {
        itemView.setPadding(item.isExpandable() ? 0 : indent, 0, 0, 0);
    }

    private void showArrow() {
        pbSettingsItem.setVisibility(View.GONE);
        ivArrow.setVisibility(View.VISIBLE);
        swSettingsItem.setVisibility(View.GONE);
    }

    private void showProgress() {
        pbSettingsItem.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.GONE);
        swSettingsItem.setVisibility(View.GONE);
    }

    /**
     * Three states, checked in this order. A call that has started but not finished shows the
     * progress bar, a finished call on an expanded row shows an up arrow, and anything else,
     * including a call not yet made, shows a down arrow.
     */
    private void bindApiState(SettingsDetailItem item) {
        if (item.isApiCalled() && !item.isApiCallCompleted()) {
            showProgress();
        } else if (item.isApiCallCompleted() && item.isExpanded()) {
            showArrow();
            ivArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            showArrow();
            ivArrow.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    @Override
    public void setupItem(int position, ListItem item, View view) {
        SettingsDetailItem settingsDetailItem = (SettingsDetailItem) item;
        tvSettingsDetailItem.setText(settingsDetailItem.getTitle());
        applyIndent(settingsDetailItem, view);


        // Only the displayed text changes between the change and set wordings, based on
        // PASSCODE_ENABLED. The item's title stays "Set Quick Code", so the checks below still see
        // it.
        if (settingsDetailItem.getTitle().equals("Set Quick Code")) {
            final boolean isQuickCodeEnabled = AppPreferences.getBoolean("PASSCODE_ENABLED");
            tvSettingsDetailItem.setText(isQuickCodeEnabled ? view.getContext().getString(R.string.change_quick_code) : view.getContext().getString(R.string.set_quick_code));
        }

        // Features and Security are tested before the expandable flags, so their arrow follows the
        // API state and not isExpanded alone.
        if (settingsDetailItem.getTitle().equals("Features") || settingsDetailItem.getTitle().equals("Security")) {
            bindApiState(settingsDetailItem);
        } else if (settingsDetailItem.isExpandable() && !settingsDetailItem.isExpanded()) {
            updateArrowForTitle(settingsDetailItem);
        } else if (settingsDetailItem.isExpandable() && settingsDetailItem.isExpanded()) {
            showArrow();
            ivArrow.setImageResource(R.drawable.ic_arrow_up);
        } else if (settingsDetailItem.getTitle().equals("Enable Quick View")) {
            boolean isQuickViewEnabled = AppPreferences.getBoolean("QUICK_VIEW_ENABLED");
            // The listener from an earlier bind is still attached here, so setChecked is wrapped
            // in suppressListener to keep it from reporting the restored value as a toggle.
            suppressListener = true;
            swSettingsItem.setChecked(isQuickViewEnabled);
            suppressListener = false;
            showSwitch(getAdapterPosition(), true);
        } else if (settingsDetailItem.getTitle().equals("Enable Fingerprint")) {
            boolean isFingerPrintEnabled = AppPreferences.getBoolean("FINGER_PRINT_ENABLED");
            suppressListener = true;
            swSettingsItem.setChecked(isFingerPrintEnabled);
            suppressListener = false;
            showSwitch(getAdapterPosition(), false);
        } else {
            // Rows that match no branch show none of the trailing controls.
            hideAllControls();
        }
    }

    @OnClick
    void onItemClick() {
        if (listener != null) {
            listener.onSettingsItemClick(getAdapterPosition());
        }
    }
}
