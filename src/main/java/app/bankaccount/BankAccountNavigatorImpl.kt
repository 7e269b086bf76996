/*
 * Turns a BAVStatusIntentModel into an Intent for its destinationClass, choosing a value for the
 * BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION extra and the extras that go with it. When the
 * account carries a verificationStatus, resolveVerificationIntent branches on its status code and,
 * for some codes, on navigationScreen, the ready-to-verify flag and AppConfig's isCompleted flag.
 * Without one, resolveIntent builds a generic intent. The two methods hand off to each other only
 * on opposite outcomes of the same null check, so a call ends after at most one hand-off.
 */
package app.bankaccount

import android.content.Intent
import app.bav.BavStatusMapper
import app.bankverification.model.BAVStatusIntentModel
import app.config.AppConfig
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AppUtils

/**
 * Has no fields; each call reads only the model passed in, AppConfig and string resources.
 */
class BankAccountNavigatorImpl : BankAccountNavigator {

    /**
     * A model whose account has a verificationStatus is passed to resolveVerificationIntent
     * unchanged; otherwise the generic screen is built here with the alert that
     * BavStatusMapper.buildAlert makes from the whole model.
     */
    override fun resolveIntent(bavStatusIntentModel: BAVStatusIntentModel): Intent {

        if (bavStatusIntentModel.account?.verificationStatus != null) {
            return resolveVerificationIntent(bavStatusIntentModel)
        }

        // Only 6, 7, 8 and 9 pass through; every other value falls back to 2. Example:
        // navigationScreen 3 yields 2, while 8 stays 8.
        val navigationScreen = when (bavStatusIntentModel.navigationScreen) {
            6, 7, 8, 9 -> bavStatusIntentModel.navigationScreen
            else -> 2
        }

        val intent = Intent(
                bavStatusIntentModel.context,
                bavStatusIntentModel.destinationClass
        ).apply {
            putExtra(
                    "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                    navigationScreen
            )

            putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

            putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

            // The account goes in under customer_bank_account here, whereas the status-0 default
            // path uses the accountObj key.
            putExtra("customer_bank_account", bavStatusIntentModel.account)

            putExtra(
                    "bank_account_verification_status_model",
                    BavStatusMapper.buildAlert(bavStatusIntentModel)
            )

            putExtra(
                    "SELECTED_CARD_ID",
                    bavStatusIntentModel.card?.cardId
            )

            // Uses the raw navigationScreen, not the clamped value: for navigationScreen 3 the
            // navigation extra is 2 but this extra is BavStatusMapper.toStatusCode(3).
            putExtra(
                    "ADOBE_SCREEN_ID",
                    BavStatusMapper.toStatusCode(bavStatusIntentModel.navigationScreen)
            )

        }

        return intent
    }

    /**
     * Picks the target screen from the account's verification status code; when the account or its
     * verificationStatus is null it returns resolveIntent's result instead.
     */
    override fun resolveVerificationIntent(bavStatusIntentModel: BAVStatusIntentModel)
            : Intent {

        if (bavStatusIntentModel.account?.verificationStatus != null) {

            // The verification status of the account decides the target screen
            when (bavStatusIntentModel.account?.verificationStatus?.status) {
                // Status 0 tries three outcomes in order, and each one returns: the in-progress
                // screen 7 when the account is not ready to verify and AppConfig is completed,
                // then the in-progress alert on screen 2 for a model from screen 3, then screen 3
                // with the raw account and status.
                0 -> {

                    // True only when isReadyToVerify is exactly false; a null flag makes ?.not()
                    // yield null, which ?: turns into false, so the block is skipped and the
                    // navigationScreen check below decides.
                    if (bavStatusIntentModel.account?.verificationStatus?.isReadyToVerify
                                    ?.not() ?: false
                    ) {
                        val appConfig = AppConfig.getInstance()

                        // A null AppConfig instance counts as not completed, and the code then
                        // falls through to the navigationScreen check.
                        if (appConfig?.isCompleted ?: false) {
                            // context!! throws a NullPointerException when the model has no
                            // context, so each branch that builds a text alert needs a non-null
                            // context.
                            val alertModel = BavStatusMapper.buildAlertModel(
                                    bavStatusIntentModel.context!!.getString(R.string.bank_account_verification_in_progress)
                                ,
                                    R.drawable.ic_bav_in_progress,
                                    bavStatusIntentModel.context!!
                                            .getString(R.string.bank_account_verification_in_progress_description),
                                    bavStatusIntentModel
                            )

                            val intent = Intent(
                                    bavStatusIntentModel.context,
                                    bavStatusIntentModel.destinationClass
                            ).apply {
                                putExtra(
                                        "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                        7
                                )

                                putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                                putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                                putExtra(
                                        "bank_account_verification_status_model",
                                        alertModel
                                )
                                putExtra(
                                        "SELECTED_CARD_ID",
                                        bavStatusIntentModel.card?.cardId
                                )
                                // Both status-0 in-progress outcomes send a fixed 1 here instead
                                // of a value from BavStatusMapper.toStatusCode.
                                putExtra(
                                        "ADOBE_SCREEN_ID",
                                        1
                                )
                            }

                            return intent
                        }
                    }

                    // Reached when the account is ready to verify, the flag is null or AppConfig
                    // is not completed; a model from screen 3 then gets the same in-progress alert
                    // as above but navigation value 2 instead of 7.
                    if (bavStatusIntentModel.navigationScreen == 3) {
                        val alertModel = BavStatusMapper.buildAlertModel(
                                bavStatusIntentModel.context!!.getString(R.string.bank_account_verification_in_progress)
                            ,
                                R.drawable.ic_bav_in_progress,
                                bavStatusIntentModel.context!!
                                        .getString(R.string.bank_account_verification_in_progress_description),
                                bavStatusIntentModel
                        )

                        val intent = Intent(
                                bavStatusIntentModel.context,
                                bavStatusIntentModel.destinationClass
                        ).apply {
                            putExtra(
                                    "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                    2
                            )

                            putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                            putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                            putExtra(
                                    "bank_account_verification_status_model",
                                    alertModel
                            )

                            putExtra(
                                    "SELECTED_CARD_ID",
                                    bavStatusIntentModel.card?.cardId
                            )

                            putExtra(
                                    "ADOBE_SCREEN_ID",
                                    1
                            )
                        }
                        return intent
                    }

                    // Default for status 0: navigation value 3 with the account under accountObj
                    // and the raw verificationStatus, and no alert model or ADOBE_SCREEN_ID extra,
                    // unlike the other status-0 outcomes.
                    val intent = Intent(
                            bavStatusIntentModel.context,
                            bavStatusIntentModel.destinationClass
                    ).apply {
                        putExtra(
                                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                3
                        )

                        putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                        putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                        putExtra("accountObj", bavStatusIntentModel.account)

                        putExtra(
                                "SELECTED_CARD_ID",
                                bavStatusIntentModel.card?.cardId
                        )

                        // account!! relies on the outer verificationStatus check, which passes
                        // only when account is non-null.
                        putExtra(
                                "canUpdate",
                                bavStatusIntentModel.account!!.canUpdate()
                        )
                        putExtra(
                                "bankAccVerificationStatus",
                                bavStatusIntentModel.account?.verificationStatus
                        )
                    }
                    return intent
                }

                // Status 1 opens navigation value 11 with a not-valid alert and ADOBE_SCREEN_ID 2.
                1 -> {

                    // getString fills the description's format argument with
                    // AppUtils.getLastFourChars of the account number; account!! again relies on
                    // the outer non-null check.
                    val messageString = bavStatusIntentModel.context!!.getString(
                            R.string.bank_account_not_valid_description
                        ,
                            AppUtils.getLastFourChars(bavStatusIntentModel.account!!.accountNumber)
                    )
                    val alertModel = BavStatusMapper.buildAlertModel(
                            bavStatusIntentModel.context!!.getString(R.string.bank_account_not_valid)
                        ,
                            R.drawable.account_verification_fail,
                            messageString,
                            bavStatusIntentModel
                    )

                    val intent = Intent(
                            bavStatusIntentModel.context,
                            bavStatusIntentModel.destinationClass
                    ).apply {
                        putExtra(
                                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                11
                        )
                        putExtra(
                                "SELECTED_CARD_ID",
                                bavStatusIntentModel.card?.cardId
                        )
                        putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                        putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                        putExtra(
                                "bank_account_verification_status_model",
                                alertModel
                        )

                        putExtra(
                                "ADOBE_SCREEN_ID",
                                2
                        )
                    }

                    return intent
                }

                // Status 2 builds the same not-valid alert and ADOBE_SCREEN_ID 2 as status 1; only
                // the navigation value differs, 2 here against 11 there.
                2 -> {

                    val messageString = bavStatusIntentModel.context!!.getString(
                            R.string.bank_account_not_valid_description
                        ,
                            AppUtils.getLastFourChars(bavStatusIntentModel.account!!.accountNumber)
                    )
                    val alertModel = BavStatusMapper.buildAlertModel(
                            bavStatusIntentModel.context!!.getString(R.string.bank_account_not_valid)
                        ,
                            R.drawable.account_verification_fail,
                            messageString,
                            bavStatusIntentModel
                    )

                    val intent = Intent(
                            bavStatusIntentModel.context,
                            bavStatusIntentModel.destinationClass
                    ).apply {
                        putExtra(
                                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                2
                        )
                        putExtra(
                                "SELECTED_CARD_ID",
                                bavStatusIntentModel.card?.cardId
                        )
                        putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                        putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                        putExtra(
                                "bank_account_verification_status_model",
                                alertModel
                        )

                        putExtra(
                                "ADOBE_SCREEN_ID",
                                2
                        )
                    }

                    return intent
                }

                // Status 3 branches on navigationScreen: 1, 2 or 4 gives navigation value 2, 9
                // keeps 9, and any other value, such as 3 or 6, gives 4.
                3 -> {
                    if (bavStatusIntentModel.navigationScreen == 1
                            || bavStatusIntentModel.navigationScreen == 2
                            || bavStatusIntentModel.navigationScreen == 4
                    ) {
                        val intent = Intent(
                                bavStatusIntentModel.context,
                                bavStatusIntentModel.destinationClass
                        ).apply {
                            putExtra(
                                    "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                    2
                            )

                            putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                            putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                            putExtra(
                                    "bank_account_verification_status_model",
                                    BavStatusMapper.buildAlert(bavStatusIntentModel)
                            )

                            putExtra(
                                    "SELECTED_CARD_ID",
                                    bavStatusIntentModel.card?.cardId
                            )
                            // This path derives the screen id from notNowClickAction, while the
                            // screen-9 path below derives it from navigationScreen.
                            putExtra(
                                    "ADOBE_SCREEN_ID",
                                    BavStatusMapper.toStatusCode(bavStatusIntentModel.notNowClickAction)
                            )
                        }
                        return intent
                    } else if (bavStatusIntentModel.navigationScreen == 9) {
                        val intent = Intent(
                                bavStatusIntentModel.context,
                                bavStatusIntentModel.destinationClass
                        ).apply {
                            putExtra(
                                    "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                    9
                            )

                            putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                            putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                            putExtra(
                                    "customer_bank_account", bavStatusIntentModel.account
                            )

                            putExtra(
                                    "bank_account_verification_status_model", BavStatusMapper.buildAlert(bavStatusIntentModel)
                            )

                            putExtra(
                                    "SELECTED_CARD_ID",
                                    bavStatusIntentModel.card?.cardId
                            )

                            putExtra(
                                    "ADOBE_SCREEN_ID",
                                    BavStatusMapper.toStatusCode(bavStatusIntentModel.navigationScreen)
                            )
                        }
                        return intent
                    } else {
                        // Any other navigationScreen gets navigation value 4 with the account, the
                        // card, notNowClickAction and the generic alert, and no ADOBE_SCREEN_ID.
                        val intent = Intent(
                                bavStatusIntentModel.context,
                                bavStatusIntentModel.destinationClass
                        ).apply {
                            putExtra(
                                    "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                    4
                            )

                            putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                            putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                            putExtra(
                                    "customer_bank_account", bavStatusIntentModel.account
                            )

                            putExtra(
                                    "SELECTED_CARD_ID",
                                    bavStatusIntentModel.card?.cardId
                            )
                            putExtra(
                                    "NOT_NOW_CLICK_ACTION",
                                    bavStatusIntentModel.notNowClickAction
                            )

                            putExtra(
                                    "bank_account_verification_status_model",
                                    BavStatusMapper.buildAlert(bavStatusIntentModel)
                            )
                        }
                        return intent
                    }
                }

                // Status 4 opens navigation value 6 whatever navigationScreen is, with the same
                // extras as the status-3 fallback and likewise no ADOBE_SCREEN_ID.
                4 -> {
                    val intent = Intent(
                            bavStatusIntentModel.context,
                            bavStatusIntentModel.destinationClass
                    ).apply {
                        putExtra(
                                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                6
                        )

                        putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                        putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                        putExtra(
                                "customer_bank_account", bavStatusIntentModel.account
                        )

                        putExtra(
                                "SELECTED_CARD_ID",
                                bavStatusIntentModel.card?.cardId
                        )

                        putExtra(
                                "NOT_NOW_CLICK_ACTION",
                                bavStatusIntentModel.notNowClickAction
                        )

                        putExtra(
                                "bank_account_verification_status_model",
                                BavStatusMapper.buildAlert(bavStatusIntentModel)
                        )
                    }
                    return intent
                }

                else -> {
                    // Any other status code, a null status included, gets the same extras as
                    // resolveIntent's generic path but with navigation value fixed at 2, even when
                    // navigationScreen is 6 to 9.
                    val intent = Intent(
                            bavStatusIntentModel.context,
                            bavStatusIntentModel.destinationClass
                    ).apply {
                        putExtra(
                                "BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION",
                                2
                        )

                        putExtra("IS_FROM_PAY_BILL", bavStatusIntentModel.isFromPayBill)

                        putExtra("IS_FROM_LEARN_MORE", bavStatusIntentModel.isFromLearnMore)

                        putExtra("customer_bank_account", bavStatusIntentModel.account)

                        putExtra(
                                "bank_account_verification_status_model",
                                BavStatusMapper.buildAlert(bavStatusIntentModel)
                        )

                        putExtra(
                                "SELECTED_CARD_ID",
                                bavStatusIntentModel.card?.cardId
                        )

                        putExtra(
                                "ADOBE_SCREEN_ID",
                                BavStatusMapper.toStatusCode(bavStatusIntentModel.navigationScreen)
                        )
                    }
                    return intent
                }
            }
        }

        // Reached only when account or its verificationStatus is null; resolveIntent then takes
        // its generic path and does not call back here, so the two methods cannot loop.
        return resolveIntent(bavStatusIntentModel)
    }
}
