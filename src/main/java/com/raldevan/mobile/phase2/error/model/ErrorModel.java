/*
 * Carries the four texts of an error screen (title, message, secondary message and button text),
 * filled from JSON through Gson, from the Builder, or from a Parcel, and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and only secondaryMessage can be changed after construction through its setter.
 */
package com.raldevan.mobile.phase2.error.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorModel implements Parcelable {

    /**
     * Gson maps these fields to the JSON keys given in the annotations, not to the Java names, so
     * renaming a field leaves parsing unchanged while editing a key changes which JSON value fills
     * it.
     */
    @com.google.gson.annotations.SerializedName("errorTitle")
    private String title;
    @com.google.gson.annotations.SerializedName("errorMessage")
    private String message;
    @com.google.gson.annotations.SerializedName("errorSecondaryMessage")
    private String secondaryMessage;
    @com.google.gson.annotations.SerializedName("errorButtonText")
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondaryMessage() {
        return secondaryMessage;
    }

    /**
     * Android uses CREATOR to rebuild an ErrorModel from a Parcel; it hands the Parcel to the
     * protected constructor, which reads the strings back in write order.
     */
    public static final Parcelable.Creator<ErrorModel> CREATOR =
            new Parcelable.Creator<ErrorModel>() {
                @Override
                public ErrorModel createFromParcel(Parcel source) {
                    return new ErrorModel(source);
                }

                @Override
                public ErrorModel[] newArray(int size) {
                    return new ErrorModel[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public void setSecondaryMessage(String secondaryMessage) {
        this.secondaryMessage = secondaryMessage;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorTitle='" + title + '\'' +
                ", errorMessage='" + message + '\'' +
                ", secondaryMessage='" + secondaryMessage + '\'' +
                ", errorButtonText='" + buttonText + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as title, message, secondaryMessage, buttonText; the Parcel constructor reads in
        // this same order, so adding or moving a field means changing both places or values land
        // in the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.secondaryMessage);
        dest.writeString(this.buttonText);
    }

    /**
     * Leaves all four fields null; Parcel writes a null string and reads it back as null.
     */
    public ErrorModel() {
    }

    /**
     * Setters return the same builder so calls can be chained; anything not set stays null in the
     * built model.
     */
    public static final class Builder {
        protected String title;
        protected String message;
        protected String secondaryMessage;
        protected String buttonText;

        public ErrorModel build() {
            return new ErrorModel(this);
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSecondaryMessage(String secondaryMessage) {
            this.secondaryMessage = secondaryMessage;
            return this;
        }
    }

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not alter
     * this model.
     */
    public ErrorModel(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.secondaryMessage = builder.secondaryMessage;
        this.buttonText = builder.buttonText;
    }

    protected ErrorModel(Parcel parcel) {
        this.title = parcel.readString();
        this.message = parcel.readString();
        this.secondaryMessage = parcel.readString();
        this.buttonText = parcel.readString();
    }
}
