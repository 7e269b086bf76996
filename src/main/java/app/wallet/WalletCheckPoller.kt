package app.wallet

/**
 * Start and stop controls for repeated wallet checks.
 */
interface WalletCheckPoller {
  fun startPolling()

  fun stopPolling()
}
