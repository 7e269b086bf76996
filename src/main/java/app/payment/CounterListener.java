/*
 * Callback that passes a new integer count to the object observing a counter.
 */
package app.payment;

public interface CounterListener {
  void onCounterChanged(int count);
}
