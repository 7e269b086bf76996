package com.raldevan.mobile.phase3.transaction.fragments;

public interface TransactionBottomSheetInjector {
    /**
     * HiltBaseFragment casts its component to this type, so the component must implement it.
     */
    void inject(TransactionsFragment transactionsFragment);
}
