package app.wallet

/** Listener class to handle Google Pay callback */
interface GPayProvisionListener {
  fun onGPayProvisionSuccess(token: String)
  /**
   * Failure carries only an integer status code, no throwable or message.
   */
  fun onGPayProvisionFailure(statusCode: Int)
}
