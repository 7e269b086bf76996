package com.raldevan.mobile.phase3.transaction.activity;

public interface TransactionActivityInjector {
  /**
   * HiltTransactionActivity casts its component to this type, so the component must implement it.
   */
  void inject(TransactionActivityNew transactionActivityNew);

}
