package com.raldevan.mobile.phase3.transaction.fragments;

public interface BottomSheetInjector {
    /**
     * HiltBottomSheetDialogFragment casts its component to this type before calling inject3.
     */
    void inject3(TimePeriodTransactionBottomSheetFragment timePeriodTransactionBottomSheetFragment);
}
