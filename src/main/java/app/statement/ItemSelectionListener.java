package app.statement;

/**
 * Item selection listener for callback implementation
 */
public interface ItemSelectionListener {

    /**
     * Called with the position of the item chosen.
     */
    void onItemSelected(int position);

    void onCancelled();
}
