package callbacks;

/**
 * Told the text of an amount field each time CurrencyTextWatcher reformats it.
 */
public interface AmountListener {

    void onAmountChanged(String amount);
}
