/*
 * Declares how a BAVStatusIntentModel becomes an Intent, generally or by verification status.
 */
package app.bankaccount

import android.content.Intent
import app.bankverification.model.BAVStatusIntentModel

interface BankAccountNavigator {
    fun resolveIntent(bavStatusIntentModel: BAVStatusIntentModel): Intent
    fun resolveVerificationIntent(bavStatusIntentModel: BAVStatusIntentModel): Intent
}
