/*
 * Implements AccountApi over the bank-account-verification service. fetchStatements starts a
 * verification and returns only the response status. fetchAccounts loads the account list,
 * reorders it with sortPrimaryFirst and may store it in ObjectCache. Both set the shared AppConfig
 * intercept type before calling.
 */
package com.raldevan.base.remote.repository.data

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.remote.repository.BaseCommandRepository
import com.raldevan.base.remote.services.BAVApiService
import com.google.gson.Gson
import api.AccountApi
import app.cache.ObjectCache
import app.config.AppConfig
import app.dispatchers.DispatcherProvider
import okhttp3.RequestBody
import retrofit2.Response

/** [BAVRepositoryImpl] manages data for the service into it*/
class BAVRepositoryImpl(
    private val bavApiService: BAVApiService,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : BaseCommandRepository(), AccountApi {

    override suspend fun fetchStatements(body: RequestBody): Response<Unit> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        return bavApiService.startBankAccountVerification(commandUrl(), body)
    }

    override suspend fun fetchAccounts(): ArrayList<Account> {
        AppConfig.getInstance()?.setInterceptType(AppConfig.InterceptType.CardServiceFlowWithoutCookies)
        // A null list from the service becomes an empty list, so callers never receive null, and
        // the sorted list is what is returned.
        return sortPrimaryFirst(bavApiService.getBankAccountInformation(commandUrl()) ?: ArrayList()).apply {
            // Caches only when an AppConfig instance exists and isCompleted is not true. A null
            // isCompleted falls back to false through the elvis operator, so the list is still
            // cached.
            if (AppConfig.getInstance() != null && !(AppConfig.getInstance()?.isCompleted
                    ?: false)
            ) {
                ObjectCache.getInstance().put("ALL_BANK_ACCOUNTS", this)
            }
        }
    }

    /**
     * @param list the accounts to sort in place
     * @return the same [ArrayList<Account>] with the primary accounts first
     */
    private fun sortPrimaryFirst(list: ArrayList<Account>) = run {
        if (list.size > 1) {
            // The arguments are swapped in compareTo, which gives descending isPrimary order.
            // Because sortWith is stable, Boolean values [A false, B true, C false] become [B, A,
            // C].
            val primaryAccountComparator = { account1: Account, account2: Account ->
                account2.isPrimary.compareTo(account1.isPrimary)
            }
            list.sortWith(primaryAccountComparator)
        }
        list
    }
}
