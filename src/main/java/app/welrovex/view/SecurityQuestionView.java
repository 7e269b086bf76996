package app.welrovex.view;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;

/**
 * View interface for security question screen.
 */
public interface SecurityQuestionView extends BaseView {

    /**
     * Show loading indicator.
     */
    void showLoading();

    /**
     * Hide loading indicator.
     */
    void hideLoading();

    /**
     * Show error message.
     */
    void showError();

    /**
     * Select the first security question.
     * @param firstQuestion Selected security question
     */
    void selectFirstQuestion(SelectedSecurityQuestion firstQuestion);

    /**
     * Select the second security question.
     * @param secondQuestion Selected security question
     */
    void selectSecondQuestion(SelectedSecurityQuestion secondQuestion);

    /**
     * Select the third security question.
     * @param thirdQuestion Selected security question
     */
    void selectThirdQuestion(SelectedSecurityQuestion thirdQuestion);

    /**
     * Submit selected questions.
     */
    void submitQuestions();
}
