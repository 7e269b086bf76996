/*
 * Declares a VoidCallback for a card details form. It has validity setters that each take a
 * boolean together with the field's Editable text, an error given as a string resource id, and
 * three submit methods whose name arguments are all Strings.
 */
package app.bank.ui;

import android.text.Editable;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.VoidCallback;
import app.model.CardDetails;

public interface CardDetailsView2 extends VoidCallback {
    void showCardError(int textResId);

    /**
     * Argument order here is fullName, email, then first, middle, last. The other two submit
     * methods start with firstName, lastName, middleName instead. Because every name is a String,
     * a swapped order still compiles.
     */
    void submitCardDetails(String fullName, String email, String firstName, String middleName, String lastName, CardDetails cardQuestionsRequest);

    void showCard(Card card);

    void submitCardUpdate(String firstName, String lastName, String middleName, String fullName, CardDetails details, String email, String cardId);

    void submitNewCard(String firstName, String lastName, String middleName, String fullName, String email, String cardId, String customerId);

    void showNameField(Editable string);

    void setNameValid(boolean valid, Editable string);

    void setExpiryValid(boolean valid, Editable text);

    void setCardNumberValid(boolean valid, Editable text);

    /**
     * Takes one boolean for two Editable lines, so both lines are marked valid or invalid
     * together.
     */
    void setDateValid(boolean valid, Editable line1, Editable line2);

    void setCvvValid(boolean valid, Editable text);

    void setAddressValid(boolean valid, Editable line1);

    void setZipValid(boolean valid, Editable text);
}
