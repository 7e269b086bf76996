/*
 * Carries a chosen security question with its id and answer, and is Parcelable so it can be stored
 * in a Bundle.
 */
package com.raldevan.mobile.phase2.welrovex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedSecurityQuestion implements Parcelable {

    private int questionId;

    private String question, answer;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SelectedSecurityQuestion> CREATOR
            = new Parcelable.Creator<SelectedSecurityQuestion>() {
        public SelectedSecurityQuestion createFromParcel(Parcel in) {
            return new SelectedSecurityQuestion(in);
        }

        public SelectedSecurityQuestion[] newArray(int size) {
            return new SelectedSecurityQuestion[size];
        }
    };

    public SelectedSecurityQuestion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the id as a boxed Integer with a type tag, so it must be read back
        // with readValue, not readInt.
        dest.writeValue(questionId);
        dest.writeString(question);
        dest.writeString(answer);
    }

    protected SelectedSecurityQuestion(Parcel in) {
        // readValue returns the boxed Integer and the cast unboxes it; int.class has a null class
        // loader, and none is needed for an Integer. The read order matches writeToParcel: id,
        // question, answer.
        questionId = (int) in.readValue(int.class.getClassLoader());
        question = in.readString();
        answer = in.readString();
    }
}
