package contracts;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * View of the credit score authorization screen.
 */
public interface CreditScoreAuthView extends BaseView {
    void showAuthLayout();

    void hideAuthLayout();

    void finishWithCard();
}
