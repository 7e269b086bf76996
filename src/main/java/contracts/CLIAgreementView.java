package contracts;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * View of the credit line increase agreement screen.
 */
public interface CLIAgreementView extends BaseView {
    void showESignDocument(String html);

    void showDeclineLetter(String html);

    void showDoNotAgreeDialog();

    void openDocument(String uri);
}
