/*
 * Checks how failed requests are sorted into the app's error kinds and which customer message each
 * HTTP status maps to. Failures are built from Retrofit error responses wrapped in the app's
 * ApiException or in Retrofit's HttpException, plus plain SSL and I/O exceptions, so the helpers
 * are shown both exception shapes.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.ErrorUtils;

import org.junit.Test;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import network.ApiException;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * How a failed request is classified for the screens (session over, service down, app retired,
 * certificate refused) and which message the customer gets.
 */
public class ErrorMappingTest {

    @Test
    public void failuresAreClassifiedByStatusAndKind() {
        // An ApiException yields its HTTP status, the two SSL failures yield their own fixed
        // codes, and a plain I/O failure yields 0.
        assertEquals(403, ErrorUtils.getErrorCode(new ApiException(error(403))));
        assertEquals(101, ErrorUtils.getErrorCode(new SSLPeerUnverifiedException("pin")));
        assertEquals(102, ErrorUtils.getErrorCode(new SSLHandshakeException("tls")));
        assertEquals(0, ErrorUtils.getErrorCode(new IOException("offline")));

        assertTrue(ErrorUtils.isGoneError(new ApiException(error(410))));
        assertTrue(ErrorUtils.isGoneError(new HttpException(error(410))));
        // A TLS handshake failure is treated as gone, the same as a 410.
        assertTrue(ErrorUtils.isGoneError(new SSLHandshakeException("tls")));
        assertFalse(ErrorUtils.isGoneError(new HttpException(error(404))));

        // Only 503 counts as service unavailable; a general 500 does not.
        assertTrue(ErrorUtils.isServiceUnavailableError(new HttpException(error(503))));
        assertFalse(ErrorUtils.isServiceUnavailableError(new HttpException(error(500))));

        // 403 and 503 both count here, but 401 does not.
        assertTrue(ErrorUtils.isForbiddenOrUnavailable(new ApiException(error(403))));
        assertTrue(ErrorUtils.isForbiddenOrUnavailable(new ApiException(error(503))));
        assertFalse(ErrorUtils.isForbiddenOrUnavailable(new ApiException(error(401))));

        // The response is built by hand so it carries a 502 and a text/html Content-Type header;
        // the result is a Boolean, and null for an exception that carries no HTTP response.
        assertEquals(Boolean.TRUE, ErrorUtils.isHtmlHttpException(new ApiException(Response.error(
                ResponseBody.create("<html>Maintenance</html>", MediaType.get("text/html")),
                new okhttp3.Response.Builder().code(502).message("Bad Gateway")
                        .protocol(okhttp3.Protocol.HTTP_1_1)
                        .headers(Headers.of("Content-Type", "text/html; charset=utf-8"))
                        .request(new okhttp3.Request.Builder().url("https://www.bank.example/").build())
                        .build()))));
        assertNull(ErrorUtils.isHtmlHttpException(new IOException("offline")));
    }

    @Test
    public void eachStatusGetsItsOwnMessageAndTheRestTheGenericOne() {
        // Status 0 and a redirect fall back to the generic text, while 401 and 403 share one
        // message, as do 500 and 503.
        String generic = ApiErrorUtils.getGenericErrorMessage();
        assertEquals(generic, ApiErrorUtils.getErrorMessageForCode(0));
        assertEquals(generic, ApiErrorUtils.getErrorMessageForCode(302));
        assertEquals(ApiErrorUtils.getErrorMessageForCode(401), ApiErrorUtils.getErrorMessageForCode(403));
        assertEquals(ApiErrorUtils.getErrorMessageForCode(500), ApiErrorUtils.getErrorMessageForCode(503));
        assertNotEquals(generic, ApiErrorUtils.getErrorMessageForCode(400));
        assertNotEquals(ApiErrorUtils.getErrorMessageForCode(401), ApiErrorUtils.getErrorMessageForCode(500));
        assertNotEquals(ApiErrorUtils.getErrorMessageForCode(404), ApiErrorUtils.getErrorMessageForCode(400));
    }

    /**
     * Retrofit's Response.error accepts only statuses of 400 and above, so every status passed
     * here must be an error status.
     */
    private static Response<?> error(int status) {
        return Response.error(status, ResponseBody.create("{}", MediaType.get("application/json")));
    }
}
