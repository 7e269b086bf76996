package app.model;

/**
 * Mutable holder for one message in a list: message and user ids, card number and type, title,
 * description and its URL, a preformatted date, read and selected flags, and two int display
 * values. Its only logic is toString, which prints all twelve fields.
 */
public class MessageModel {
    private String messageId;
    private String cardNumber;
    private String cardType;
    private String description;
    /**
     * The date is kept as already formatted text, so no parsing or locale handling happens here.
     */
    private String formattedDate;
    /**
     * Stored and returned as is; nothing here limits it to View visibility constants.
     */
    private int visibility;
    private int selectedResource;
    private String title;
    private boolean read;
    private boolean selected;
    private long userId;
    private String descriptionUrl;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getSelectedResource() {
        return selectedResource;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCardNumber(String value) {
        cardNumber = value;
    }

    public void setCardType(String value) {
        cardType = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setDescriptionUrl(String value) {
        descriptionUrl = value;
    }

    public void setFormattedDate(String value) {
        formattedDate = value;
    }

    public void setMessageId(String value) {
        messageId = value;
    }

    public void setRead(boolean value) {
        read = value;
    }

    public void setVisibility(int value) {
        visibility = value;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setSelectedResource(int value) {
        selectedResource = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setUserId(long value) {
        userId = value;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration. Null values print as the
        // word null, and descriptionUrl is not quoted, unlike the other strings.
        return "MessageModel{messageId='" + messageId + '\'' + ", title='" + title + '\'' + ", description='" + description + '\'' + ", visibility=" + visibility + ", formattedDate='" + formattedDate + '\'' + ", cardNumber='" + cardNumber + '\'' + ", read=" + read + ", cardType='" + cardType + '\'' + ", selectedResource=" + selectedResource + ", selected=" + selected + ", userId=" + userId + ", descriptionUrl=" + descriptionUrl + '}';
    }
}
