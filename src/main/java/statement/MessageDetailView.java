package statement;

import com.urbanairship.messagecenter.n_2;

/**
 * View contract for one message, its loading state and whether deleting is allowed.
 */
public interface MessageDetailView {
    boolean isActive();

    void showMessageDetail(final String messageId, final String title, final n_2 messageRendered);

    void setLoading(boolean isLoading);

    void showMessage(final String messageId, final int position);

    void setDeleteEnabled(boolean isDeleteEnabled);

    void dismiss();
}
