package statement;

import com.urbanairship.messagecenter.Message;

/**
 * The message detail screen (MessageDetailActivity) as its presenter
 * (messagecenter.MessageCenterDetailPresenter) drives it.
 */
public interface MessageDetailView {

    /** False once the screen is finishing. */
    boolean isActive();

    /** The deep link button's text and visibility. */
    void showDeeplink(String text, int visibility);

    void showMessage(String title, String date, Message message);

    void setPreviousEnabled(boolean isEnabled);

    void setNextEnabled(boolean isEnabled);

    /** A message was read: the list behind must refresh (RESULT_OK). */
    void finishWithOk();
}
