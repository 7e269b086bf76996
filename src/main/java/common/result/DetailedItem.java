package common.result;

/**
 * Title, message and button text of a dialog or row; CardItem adds its confirm listener.
 */
public abstract class DetailedItem {

    private final String title;
    private final String message;
    private final String buttonText;

    protected DetailedItem(String title, String message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }
}
