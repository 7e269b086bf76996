package com.raldevan.mobile.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Error body of a rejected request: the message and one entry per field that failed validation.
 */
public class ErrorResponse {

    @SerializedName("Message")
    private String message;

    @SerializedName("ValidationErrors")
    private List<ValidationErrors> validationErrorsList;

    public String getMessage() {
        return message;
    }

    public List<ValidationErrors> getValidationErrorsList() {
        return validationErrorsList;
    }

    /**
     * One failed field and its message. Two entries are equal when they name the same field, so a
     * probe that carries only the field name finds the server's entry with contains().
     */
    public class ValidationErrors {

        @SerializedName("Field")
        private String field;

        @SerializedName("Error")
        private String error;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getError() {
            return error;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ValidationErrors)) return false;
            return Objects.equals(field, ((ValidationErrors) o).field);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(field);
        }
    }
}
