package contract;

/**
 * Presenter of the zip code screen: validates the entered zip code.
 */
public interface ZipCodePresenter {

    void onInputChanged(String input);

    void onTextChanged(String input);
}
