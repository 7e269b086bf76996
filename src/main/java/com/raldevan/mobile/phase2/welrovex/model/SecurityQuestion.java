/*
 * Plain mutable holder for one security question, with its id, category text, a numeric selected
 * category and a selection flag. Unlike SelectedSecurityQuestion, it is not Parcelable.
 */
package com.raldevan.mobile.phase2.welrovex.model;

public class SecurityQuestion {

    private String category;

    private int questionId;

    /**
     * The category string and this int are set independently; nothing here keeps them consistent.
     */
    private int selectedQuestionCategory;

    private String question;

    /**
     * Defaults to false; its setter is setQuestionSelected and its getter is isQuestionSelected.
     */
    private boolean isQuestionSelected;

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getSelectedQuestionCategory() {
        return selectedQuestionCategory;
    }

    public boolean isQuestionSelected() {
        return isQuestionSelected;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionSelected(boolean questionSelected) {
        isQuestionSelected = questionSelected;
    }

    public void setSelectedQuestionCategory(int selectedQuestionCategory) {
        this.selectedQuestionCategory = selectedQuestionCategory;
    }
}
