package api

import com.raldevan.base.models.body.yodlee.Account
import java.util.ArrayList
import net.RawBody
import okhttp3.RequestBody
import retrofit2.Response

interface AccountApi {

    /**
     * Statements come back as RawBody, while fetchAccounts returns no Response and so exposes no
     * status code.
     */
    suspend fun fetchStatements(requestBody: RequestBody): Response<RawBody>

    /**
     * @return the list of accounts
     */
    suspend fun fetchAccounts(): ArrayList<Account>
}
