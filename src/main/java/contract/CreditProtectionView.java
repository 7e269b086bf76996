package contract;

/**
 * Credit protection confirmation screen: the enrollment date line and the confirmation text.
 */
public interface CreditProtectionView {

    void showBody(String body);

    void showConfirmationMessage();
}
