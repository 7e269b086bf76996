/*
 * Rewrites the User-Agent of each outgoing OkHttp request from the device's SDK level, Android
 * release and os.arch property, then passes the request down the chain.
 */
package auth.useragent

import android.os.Build
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

  private fun buildUserAgent(): String =
    "okta-auth-kotlin/${Build.VERSION.SDK_INT} " +
      "Android/${Build.VERSION.RELEASE} " +
      "${System.getProperty("os.arch")}"

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalRequest = chain.request()
    val userAgent = buildUserAgent()
    // header() replaces any existing User-Agent rather than adding a second value.
    val updatedRequest = originalRequest.newBuilder()
      .header("User-Agent", userAgent)
      .build()
    return chain.proceed(updatedRequest)
  }
}
