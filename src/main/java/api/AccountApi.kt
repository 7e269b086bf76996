package api

import com.raldevan.base.models.body.yodlee.Account
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.Response

interface AccountApi {

    /**
     * Statements come back as Unit, while fetchAccounts returns no Response and so exposes no
     * status code.
     */
    suspend fun fetchStatements(requestBody: RequestBody): Response<Unit>

    /**
     * @return the list of accounts
     */
    suspend fun fetchAccounts(): ArrayList<Account>
}
