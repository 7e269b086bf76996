/*
 * Accepts two nullable messages and does nothing with them; calls have no effect.
 */
package pkce

 object EventLogger {
   @JvmStatic
   fun log(
        msg1: String?,
        msg2: String?
    ) {
       // No-op.
    }
}
