package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;

/**
 * View interface for security review screen.
 */
public interface SecurityReviewView extends BaseView {

    /**
     * Display summary of selected security questions.
     * @param firstQuestion First selected question
     * @param secondQuestion Second selected question
     * @param thirdQuestion Third selected question
     * @param firstAnswer Selected answer summary
     */
    void showSummary(String firstQuestion,
                     String secondQuestion,
                     String thirdQuestion,
                     String firstAnswer);

    /**
     * Select the first security question.
     * @param firstQuestion Selected question
     */
    void selectFirstQuestion(SelectedSecurityQuestion firstQuestion);

    /**
     * Select the second security question.
     * @param secondQuestion Selected question
     */
    void selectSecondQuestion(SelectedSecurityQuestion secondQuestion);

    /**
     * Select the third security question.
     * @param thirdQuestion Selected question
     */
    void selectThirdQuestion(SelectedSecurityQuestion thirdQuestion);

    /**
     * Submit the security review.
     */
    void submitReview();

    /**
     * Show confirmation UI.
     */
    void showConfirm();

    /**
     * Show edit UI.
     */
    void showEdit();

    /**
     * Restore view state from arguments.
     * @param args Saved state bundle
     */
    void restoreState(Bundle args);
}
