/*
 * Carries one security question that Gson decodes from the QuestionId, Category and Question keys,
 * and can be passed between Android components as a Parcelable. The Parcel constructor reads the
 * id, category and question in the same order that writeToParcel writes them.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entity that defines Security Question response class
 */
public class SecurityQuestionResponse implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparcelling; createFromParcel delegates
     * to the protected constructor.
     */
    public static final Creator<SecurityQuestionResponse> CREATOR = new Creator<SecurityQuestionResponse>() {
        @Override
        public SecurityQuestionResponse createFromParcel(Parcel in) {
            return new SecurityQuestionResponse(in);
        }

        @Override
        public SecurityQuestionResponse[] newArray(int size) {
            return new SecurityQuestionResponse[size];
        }
    };
    @Expose
    @SerializedName("QuestionId")
    private int questionId;
    @Expose
    @SerializedName("Category")
    private String category;
    @Expose
    @SerializedName("Question")
    private String question;

    /**
     * Gson calls this when decoding, so an absent key leaves the id at 0 and the strings null.
     */
    public SecurityQuestionResponse() {
    }

    protected SecurityQuestionResponse(Parcel in) {
        questionId = in.readInt();
        category = in.readString();
        question = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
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

    /**
     * Prints null text for strings that were never set, for example category='null'.
     */
    @Override
    public String toString() {
        return "SecurityQuestionResponse{" +
                "questionId=" + questionId +
                ", category='" + category + '\'' +
                ", question='" + question + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reads in the Parcel constructor; the id must come first.
        dest.writeInt(questionId);
        dest.writeString(category);
        dest.writeString(question);
    }
}
