package contract;

/**
 * The zip code screen as its presenter drives it.
 */
public interface ZipCodeView {

    void setSaveEnabled(boolean isEnabled);

    void finishWithZipCode();

    void showZipCodeError();
}
