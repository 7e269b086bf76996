/*
 * Callback contract with two no-argument handlers, one for accepting and one for declining.
 */
package com.raldevan.mobile.utils

interface ActionCallback {
  fun onAccept()

  fun onDecline()
}
