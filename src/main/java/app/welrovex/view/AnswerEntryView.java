package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.List;

/**
 * View interface for answer entry.
 */
public interface AnswerEntryView extends VoidCallback {
    /**
     * Restore view state from saved state.
     * @param savedState Saved state bundle
     */
    void restoreState(Bundle savedState);

    /**
     * Save view state to bundle.
     * @param outState Bundle to save to
     */
    void saveState(Bundle outState);

    /**
     * Get list of questions.
     * @return List of question strings
     */
    List<String> getQuestions();

    /**
     * Get list of answers.
     * @return List of answer strings
     */
    List<String> getAnswers();

    /**
     * Get selected answers.
     * @return List of selected answer strings
     */
    List<String> getSelectedAnswers();

    /**
     * Set answer position for a question.
     * @param questionPos Question position
     * @param answerPos Answer position
     */
    void setAnswerPosition(int questionPos, int answerPos);

    /**
     * Submit answers.
     * @param answer1 First value
     * @param answer2 Second value
     * @param answer3 Third value
     * @param answer4 Fourth value
     * @param answer5 Fifth value
     * @param answer6 Sixth value
     */
    void submitAnswers(String answer1, String answer2, String answer3, String answer4, String answer5, String answer6);

    /**
     * Show answers.
     * @param answer1 First answer
     * @param answer2 Second answer
     * @param answer3 Third answer
     */
    void showAnswers(String answer1, String answer2, String answer3);
}
