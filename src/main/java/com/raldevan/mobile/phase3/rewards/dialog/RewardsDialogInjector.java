package com.raldevan.mobile.phase3.rewards.dialog;

/**
 * The object returned by generatedComponent() must implement this, or the cast in HiltRewardsDialogBase throws.
 */
public interface RewardsDialogInjector {
    void injectDialog(RewardsFilterBottomSheetFragment fragment);
}
