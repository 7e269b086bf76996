/*
 * Declares, on top of BaseView, how a screen shows a loader, detail options built from a
 * TransactionDetailHeader and a full TransactionDetailResponse.
 */
package app.statements2;

import com.raldevan.mobile.api.models.cards.TransactionDetailResponse;
import com.raldevan.mobile.phase2.base.BaseView;

import timeperiod.TransactionDetailHeader;

public interface TransactionDetailView extends BaseView {
    void showDetailOptions(TransactionDetailHeader transactionDetailHeader);

    void showTransactionDetail(TransactionDetailResponse transactionDetailResponse);

    void showDetailLoader();
}
