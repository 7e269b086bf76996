/*
 * Contract for the paperless view. It shows the e-sign or change-in-terms document with the e-mail
 * and nonCd values, enables agree, flags an invalid e-mail, opens the confirmation with a bundle
 * and reports tracking steps and pages.
 */
package app.settings.contract;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * Screen that shows the paperless documents terms and takes the enrollment e-mail.
 */
public interface PaperlessEsignView extends BaseView {

    void showEsignDocument(String document, String email, String nonCd);

    void showChangeInTerms(String document, String email, String nonCd);

    void onDocumentsSubmitted();

    void showTermsConfirmation();

    void openConfirmation(Bundle bundle);

    void setAgreeEnabled(boolean enabled);

    void showInvalidEmail();

    void trackStep(int step);

    void trackPage(String category, String subcategory, String subsubcategory, String trackName);
}
