/*
 * Holds one customer-care entry that Gson reads from a support payload: a title, working hours and
 * a list of PhoneNumber entries under capitalised JSON keys, plus a click flag that callers can
 * toggle.
 */
package com.raldevan.mobile.api.models.auth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerCare {

    @SerializedName("Numbers")
    private List<PhoneNumber> numbers;

    @SerializedName("Title")
    private String title;

    @SerializedName("WorkingHours")
    private String workingHours;

    /**
     * Has no JSON key of its own, so under Gson's default settings it maps to the key isClicked
     * and stays false unless the payload has that key or setIsClicked runs.
     */
    private boolean isClicked;


    public List<PhoneNumber> getNumbers() {
        return numbers;
    }

    public String getTitle() {
        return title;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setNumbers(List<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }
}
