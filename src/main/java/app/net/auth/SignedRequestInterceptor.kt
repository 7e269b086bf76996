/*
 * Rewrites each outgoing request according to the interceptType held by the AppConfig singleton,
 * adding API key, version, timestamp, session id and cookie headers, and in the session and offer
 * flows an HMAC-MD5 X-C1B-SIGNATURE header. buildRequestForFlow chooses a builder; the session
 * builders add their X-C1B headers first and then call a signing method, which builds the request
 * to read its method, URL, sorted X-C1B headers and body, so the signature covers the headers
 * added just before it. After the response returns, its Set-Cookie values are written into
 * AppConfig.cookieNames, and the login and cookie-session builders replay them as Cookie headers
 * on later calls. State shared between calls lives in AppConfig, AppPreferences and the key chain,
 * not in the interceptor.
 */
package app.net.auth

import android.text.TextUtils
import app.cache.ObjectCache
import app.config.AppConfig
import keychain.AppKeyChain
import app.logging.AppPreferences
import app.logging.AppVersion
import app.logging.DebugLogger
import app.logging.HmacSigner
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class SignedRequestInterceptor : Interceptor {

    /**
     * Serializes a body to UTF-8 text. A null body or an IOException while writing both give an
     * empty string, so callers cannot tell an empty body from an unreadable one. The finally block
     * runs after the return value has already been read out.
     */
    private fun readBody(body: RequestBody?): String {

        val buffer = Buffer()
        if (body != null) {
            try {
                body.writeTo(buffer)
                return buffer.readUtf8()
            } catch (e: IOException) {
                // unreadable body is treated as empty
            } finally {
                buffer.clear()
                buffer.close()
            }
        } else {
            buffer.clear()
            buffer.close()
        }
        return ""
    }
    private fun signTimestampedRequest(appConfig: AppConfig?, appKeyChain: AppKeyChain?, builder : Request.Builder) : Request.Builder {
        val request = builder.build()

        val data = StringBuilder()
        data.append(request.method)
            .append(request.url)

            data.append("X-C1B-TIMESTAMP")
                .append(":")
                .append("X-C1B-TIMESTAMP")

        // The body is appended only when it serializes to a non-empty string, so an empty body
        // signs the same as no body.
        if ((request.body != null)) {
            val additionalData = readBody(request.body)
            if(additionalData.isNotEmpty()) {
                data.append(additionalData)
            }
        }
        var computedSignature: String? = null
        try {
            // signed with a fixed key instead of a per-session one
            computedSignature = HmacSigner.hmacMd5("YOUR_HMAC_SECRET",
                    data.toString())
        } catch (e2: NoSuchAlgorithmException) {
            DebugLogger.logInfo("TAG", e2.message)
        } catch (e2: InvalidKeyException) {
            DebugLogger.logInfo("TAG", e2.message)
        }

        // If either exception was caught the signature stays null and the request is sent without
        // a signature header instead of failing. The trim strips any leading or trailing spaces
        // and control characters.
        if(computedSignature != null)
            builder.addHeader("X-C1B-SIGNATURE",  computedSignature.trim { it <= ' ' })

        return builder
    }

    /**
     * The signing string is method, URL, then the X-C1B headers as name:value pairs sorted by name
     * and joined with &, then the body. Example: headers X-C1B-TIMESTAMP:5 and X-C1B-APIKEY:k give
     * "X-C1B-APIKEY:k&X-C1B-TIMESTAMP:5" after the URL.
     */
    private fun signWithSecondaryKey(builder: Request.Builder,
                                     appKeyChain: AppKeyChain?,
                                     appConfig: AppConfig?) : Request.Builder {

        val request = builder.build()
        val data = StringBuilder()

        data.append(request.method)
            .append(request.url)

        val headers = request.headers

        // names() holds each header name once and headers[it] returns the last value, so a header
        // added twice contributes only its last value. Sorting makes the string independent of the
        // order headers were added in.
        val sortedHeaderKeys = headers.names().filter { it.startsWith("X-C1B") }.sorted()

        val customHeadersPart = TextUtils.join("&", sortedHeaderKeys.map {
            "$it:${headers[it]}"
        })

        data.append(customHeadersPart)

        try {
            if ((request.body != null)) {
                val additionalData = readBody(request.body)
                if(additionalData.isNotEmpty()) {
                    data.append(additionalData)
                }
            }

            var computedSignature: String? = null
            var key: String? = null
            // Key choice here: appConfig.url when isSecure is false, the stored AUTH_TOKEN when it
            // is true. A null isSecure throws inside the try and is caught below, and a null key
            // leaves the request unsigned.
            if(appConfig != null) {
                if (!appConfig.isSecure!!)
                    key = appConfig.url
                else
                    key = appKeyChain?.getString("AUTH_TOKEN")
            }

            if(key != null)
                computedSignature = HmacSigner.hmacMd5(key,
                    data.toString())

            if(computedSignature != null)
                builder.addHeader("X-C1B-SIGNATURE",  computedSignature.trim { it <= ' ' })
        } catch (e2: Exception) {
            // Any failure is only logged; the builder is returned either way, with or without a
            // signature header.
            DebugLogger.logInfo("TAG", e2.message)
        }

        return builder
    }

    /**
     * Builds the same signing string as signWithSecondaryKey; only the key choice is swapped,
     * using appConfig.url when isSecure is true and the stored AUTH_TOKEN when it is false.
     */
    private fun signWithPrimaryKey(builder: Request.Builder,
                                   appKeyChain: AppKeyChain?,
                                   appConfig: AppConfig?) : Request.Builder {
        val request = builder.build()
        val data = StringBuilder()

        data.append(request.method)
            .append(request.url)

        val headers = request.headers

        val sortedHeaderKeys = headers.names().filter { it.startsWith("X-C1B") }.sorted()

        val customHeadersPart = TextUtils.join("&", sortedHeaderKeys.map {
            "$it:${headers[it]}"
        })

        data.append(customHeadersPart)

        try {
            if ((request.body != null)) {
                val additionalData = readBody(request.body)
                if (additionalData.isNotEmpty()) {
                    data.append(additionalData)
                }
            }

            var computedSignature: String? = null
            var key: String? = null
            if (appConfig != null) {
                key = if (appConfig.isSecure!!)
                    appConfig.url
                else
                    appKeyChain?.getString("AUTH_TOKEN")
            }

            if (key != null)
                computedSignature = HmacSigner.hmacMd5(key, data.toString())

            if (computedSignature != null)
                builder.addHeader("X-C1B-SIGNATURE",  computedSignature.trim { it <= ' ' })
        } catch (e2: Exception) {
            DebugLogger.logInfo("TAG", e2.message)
        }

        return builder
    }

    /**
     * Used when the config is null or its interceptType matches none of the other flows.
     * LOGIN_COMMAND_CALLED acts as a one-shot flag: when it is set, this request goes out
     * form-urlencoded and the flag is cleared, so the next request is JSON again.
     */
    private fun buildLoginRequest(chain: Interceptor.Chain): Request {
        val builder = chain.request().newBuilder()

        val isCommandCall = AppPreferences.getBoolean("LOGIN_COMMAND_CALLED")
        val contentType: String
        if (isCommandCall) {
            contentType = "application/x-www-form-urlencoded"
            AppPreferences.putBoolean("LOGIN_COMMAND_CALLED", false)
        } else
            contentType = "application/json"
        builder.addHeader("Content-Type", contentType)
        builder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY")
        builder.addHeader("X-C1B-CVERSION", AppVersion.version)
        builder.addHeader("X-C1B-TIMESTAMP", Date().time.toString())
        builder.addHeader("X-C1B-CMOBILENM", "Android")
        builder.addHeader("Cache-control", "no-cache, no-store")

        val appConfig = AppConfig.getInstance()
        val cookieNames = appConfig?.cookieNames
        // Each stored cookie becomes its own Cookie header, in the order storeCookies saved them.
        if (cookieNames != null && !cookieNames.isEmpty()) {
            for (cookie in cookieNames!!) {
                builder.addHeader("Cookie", cookie)
            }
        }
        return builder.build()
    }

    private fun buildBasicAuthRequest( chain: Interceptor.Chain): Request {
        val builder = chain.request().newBuilder()

        // The cached WEB_API_KEY value is concatenated straight after the word Basic.
        builder.addHeader(
            "Authorization",
            "Basic" + ObjectCache.getInstance().get("WEB_API_KEY")
        )
        return builder.build()
    }
    /**
     * Serves both card service flows; isUseCookies false only skips replaying stored cookies. The
     * lock on the interceptor makes concurrent calls build and sign one at a time.
     */
    private fun buildCookieSessionRequest(chain: Interceptor.Chain,
                                          appKeyChain: AppKeyChain?,
                                          appConfig: AppConfig?,
                                          isUseCookies : Boolean = true) : Request {
        synchronized(this) {
            val time = Date().time
            val builder = chain.request().newBuilder()

            builder.addHeader("Content-Type", "application/json")
            builder.addHeader("Accept-Type", "application/json")
            builder.addHeader("Accept-Language", "en")
            builder.addHeader("Cache-control", "no-cache, no-store")

            if(appConfig != null && isUseCookies){
                val cookieNames = appConfig.cookieNames
                if (cookieNames != null && !cookieNames.isEmpty()) {
                    for (cookie in cookieNames!!) {
                        builder.addHeader("Cookie", cookie)
                    }
                }
            }

            var sessionId : String? = null
            // Session id is appConfig.clientId when isSecure is true and the key chain's
            // SESSION_ID otherwise, the reverse of buildSessionRequest. A null isSecure throws
            // here, outside any catch, and fails the call.
            if(appConfig != null) {
                if(appConfig.isSecure!!)
                    sessionId = appConfig.clientId
                else
                    sessionId = appKeyChain?.getString("SESSION_ID")
            }
            // A null id adds no X-C1B-SID header, so that header is then also absent from the
            // signing string.
            sessionId = sessionId?.trim { ch -> ch <= ' ' }
            sessionId?.let { builder.addHeader("X-C1B-SID", it) }

            builder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY")
            builder.addHeader("X-C1B-CVERSION", AppVersion.version)
            builder.addHeader("X-C1B-TIMESTAMP", time.toString())
            builder.addHeader("X-C1B-CMOBILENM", "Android")

            // Signing must follow the last X-C1B header, because the signer reads headers from the
            // builder; a header added after this call would not be covered.
            val postWithSecondaryKey = signWithPrimaryKey(builder, appKeyChain, appConfig)

            return postWithSecondaryKey.build()
        }
    }

    /**
     * Used for CLIFlow: the same headers as the cookie variant but no cookies, the opposite
     * session id source, and signWithSecondaryKey for the signature.
     */
    private fun buildSessionRequest(chain: Interceptor.Chain,
                                    appKeyChain: AppKeyChain?,
                                    appConfig: AppConfig?) : Request {
        synchronized(this) {
            val time = Date().time
            val builder = chain.request().newBuilder()

            builder.addHeader("Content-Type", "application/json")
            builder.addHeader("Accept-Type", "application/json")
            builder.addHeader("Accept-Language", "en")
            builder.addHeader("Cache-control", "no-cache, no-store")

            var sessionId : String? = null
            if(appConfig != null) {
                if(appConfig.isSecure!!)
                    sessionId = appKeyChain?.getString("SESSION_ID")
                else
                    sessionId = appConfig.clientId
            }
            sessionId = sessionId?.trim { ch -> ch <= ' ' }
            sessionId?.let { builder.addHeader("X-C1B-SID", it) }

            builder.addHeader("X-C1B-APIKEY", "YOUR_API_KEY")
            builder.addHeader("X-C1B-CVERSION", AppVersion.version)
            builder.addHeader("X-C1B-TIMESTAMP", time.toString())
            builder.addHeader("X-C1B-CMOBILENM", "Android")

            val postWithSecondaryKey = signWithSecondaryKey(builder, appKeyChain, appConfig)

            return postWithSecondaryKey.build()
        }
    }



    /**
     * Flows are compared by enum ordinal, so a null appConfig gives a null interceptType and falls
     * through to buildLoginRequest. Every flow that signs opens a key chain under the same name.
     */
    private fun buildRequestForFlow( appConfig: AppConfig?, chain: Interceptor.Chain): Request {
        val interceptType = appConfig?.interceptType
        val appKeyChain : AppKeyChain

        return if (interceptType == AppConfig.InterceptType.CardServiceFlow.ordinal) {
            appKeyChain = AppKeyChain.AppKeyChainBuilder().withDefaults().setName("credit_one_mobile").build()
            buildCookieSessionRequest(chain, appKeyChain, appConfig,true)
        } else if (interceptType == AppConfig.InterceptType.CLIFlow.ordinal) {
            appKeyChain = AppKeyChain.AppKeyChainBuilder().withDefaults().setName("credit_one_mobile").build()
            buildSessionRequest(chain, appKeyChain, appConfig)
        } else if (interceptType == AppConfig.InterceptType.SSOAuthFlow.ordinal) {
            appKeyChain = AppKeyChain.AppKeyChainBuilder().withDefaults().setName("credit_one_mobile").build()
            buildOfferRequest(chain, appKeyChain, appConfig)
        } else if (interceptType == AppConfig.InterceptType.CardServiceFlowWithoutCookies.ordinal) {
            appKeyChain = AppKeyChain.AppKeyChainBuilder().withDefaults().setName("credit_one_mobile").build()
            buildCookieSessionRequest(chain, appKeyChain, appConfig,false)
        }
        else if (interceptType == AppConfig.InterceptType.CardCentralService.ordinal) {
            buildBasicAuthRequest(chain)
        } else {
            buildLoginRequest(chain)
        }
    }

    /**
     * The signature is computed before the body is replaced below, so it covers the body as it
     * arrived. Any errorCode other than 0 or 1 leaves the body unchanged.
     */
    private fun buildOfferRequest(chain: Interceptor.Chain,
                                  appKeyChain: AppKeyChain,
                                  appConfig: AppConfig?) : Request {
        val builder = chain.request().newBuilder()
            builder.addHeader("Content-Type", "application/json")
            builder.addHeader("X-C1B-TIMESTAMP", Date().time.toString())
            val errorCode = appConfig?.errorCode

            val postWithSecondaryKey = signTimestampedRequest(appConfig, appKeyChain, builder)

            if (errorCode == 1) {
                // Every closing brace is stripped, then fields and one brace are appended.
                // Example: {"a":"b"} becomes
                // {"a":"b","RequestedOffer":"<locale>","DebitSessionKey":"<token>"}; a null locale
                // or token is written as the text null.
                val content: String = readBody(chain.request().body).replace("}", "")

                val sessionKey = String.format(
                    "\"%s\":\"%s\"",
                    "DebitSessionKey",
                    appKeyChain.getString("AUTH_TOKEN")
                )
                val input =
                    String.format(
                        "%s,\"%s\":\"%s\",%s}",
                        content,
                        "RequestedOffer",
                        appConfig?.locale,
                        sessionKey
                    )
                val jsonBody: RequestBody =
                    input.toRequestBody("application/json".toMediaType())
                postWithSecondaryKey.post(jsonBody)
            } else if (errorCode == 0) {
                // Example: {"a":"b"} becomes
                // {"a":"b","RequestedOffer":"WebSiteBalanceTransfersPage"}.
                val content: String = readBody(chain.request().body).replace("}", "")
                val offerName = String.format("%s,\"%s\":\"%s\"}", content, "RequestedOffer",
                    "WebSiteBalanceTransfersPage")
                val jsonBody: RequestBody =
                    offerName.toRequestBody("application/json".toMediaTypeOrNull())
                postWithSecondaryKey.post(jsonBody)
            }

        return postWithSecondaryKey.build()
    }

    /**
     * Every response replaces AppConfig.cookieNames as a whole. values returns an empty list when
     * no Set-Cookie header is present, so a response without cookies clears the stored list.
     */
    private fun storeCookies(response: Response) {
        if (response.headers != null)
            if (response.headers.values("Set-Cookie") != null) {
                val cookieNames = response.headers.values("Set-Cookie")
                val appConfig = AppConfig.getInstance()
                if(appConfig != null)
                    appConfig.cookieNames = cookieNames
            }
    }

    /**
     * The config singleton is read once per call and shared by the flow choice and the builders;
     * the response is passed through unchanged after its cookies are stored.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val appConfig = AppConfig.getInstance()

        val request = buildRequestForFlow(appConfig, chain)
        val response = chain.proceed(request)
        storeCookies(response)
        return response
    }
}
