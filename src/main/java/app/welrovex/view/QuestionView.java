package app.welrovex.view;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.DialogUtil;

/**
 * View interface for question entry screen.
 */
public interface QuestionView extends BaseView {

    /**
     * Show empty state.
     */
    void showEmptyState();

    /**
     * Display questions.
     */
    void showQuestions();

    /**
     * Clear all answers.
     */
    void clearAnswers();

    /**
     * Navigate to next screen.
     */
    void navigateNext();

    /**
     * Show loading indicator.
     */
    void showLoading();

    /**
     * Hide loading indicator.
     */
    void hideLoading();

    /**
     * Set loading state.
     * @param b Whether in loading state
     */
    void setLoading(boolean b);

    /**
     * Show error message.
     */
    void showError();

    /**
     * Show retry option.
     */
    void showRetry();

    /**
     * Show challenge UI.
     * @param linkDelegate Callback when challenge is closed
     */
    void showChallenge(DialogUtil.OnLinkListener linkDelegate);

    /**
     * Submit user answers.
     */
    void submitAnswers();

    /**
     * Show answer error.
     * @param message Error message
     */
    void showAnswerError(String message);
}
