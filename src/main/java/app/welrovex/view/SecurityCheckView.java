package app.welrovex.view;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;

import java.util.List;

/**
 * View interface for security check screen.
 */
public interface SecurityCheckView extends BaseView {

    /**
     * Show security question.
     * @param question Question text
     */
    void showQuestion(String question);

    /**
     * Show security answer.
     * @param answer Answer text
     */
    void showAnswer(String answer);

    /**
     * Enable or disable submit button.
     * @param b Whether to enable submit
     */
    void setSubmitEnabled(boolean b);

    /**
     * Handle retry action.
     */
    void onRetry();

    /**
     * Display list of security questions.
     * @param selectedQuestions SelectedSecurityQuestion list
     */
    void showQuestionList(List<SelectedSecurityQuestion> selectedQuestions);

    /**
     * Show success message.
     */
    void showSuccess();

    /**
     * Show hint for security answer.
     * @param message Hint message
     */
    void showHint(String message);
}
