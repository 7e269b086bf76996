/*
 * Declares, extending VoidCallback, how a form screen shows card and address summaries and marks
 * Editable fields valid or invalid, singly, in pairs or across a from and to date. The methods
 * that take a boolean take it first, before the Editable fields it applies to.
 */
package app.form.entry;

import android.text.Editable;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface CardDetailsFormView extends VoidCallback {
    void showContactSummary(String cardNumber, String validFrom, String validTo, String cvv, String title, String message);

    void showAddressSummary(String address1, String address2, String city, String state, String zip, String country);

    void setFieldValid(boolean valid, Editable field);

    void setNumberValid(boolean valid, Editable field);

    void setNameField(Editable field);

    void setDateValid(boolean valid, Editable field);

    void setFieldValues(Editable addressField, Editable unitField);

    void showFieldErrors(boolean valid, Editable firstField, Editable secondField);

    void showCrossFieldErrors(boolean visible, Editable fromDate, Editable toDate);
}
