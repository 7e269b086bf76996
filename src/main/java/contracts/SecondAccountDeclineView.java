package contracts;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * View of the second account e-sign agreement screen.
 */
public interface SecondAccountDeclineView extends BaseView {
    void showEsignDocument(String doc);

    void showDeclineConfirmation(String doc);

    void showDoNotAgreeDialog();

    void share(String html);
}
