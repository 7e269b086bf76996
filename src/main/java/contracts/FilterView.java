package contracts;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * View of the offers card filter screen.
 */
public interface FilterView extends BaseView {
    void refreshCardsAt(int position, int otherPosition);

    void refreshAllCards();

    void finishWithResult(Intent data, int result);
}
