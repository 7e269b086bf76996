/*
 * Callbacks a payment view uses to report resets, amounts, selections, paging, clicks, scrolling,
 * loading and closing to its listener.
 */
package app.payment;

public interface ViewStateListener {
  void onReset();

  void onStart(int amount);

  void onItemSelected(int selectedOfferChoice);

  void openAmountOptionsInfo();

  void onPageChanged(int selectedPosition);

  void onItemClick(int position);

  void onDismiss();

  void onLoad();

  void onScrolled(int dy);

  void onClose();
}
