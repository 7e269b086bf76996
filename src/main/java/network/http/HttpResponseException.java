/*
 * Carries an HttpResponse alongside a checked exception's message and optional cause, so a catcher
 * can read the status, URL and headers through getResponse.
 */
package network.http;

/**
 * HTTP Error Response
 */
public class HttpResponseException extends Exception {

    private HttpResponse response;

    public HttpResponseException(String message, HttpResponse response) {
        super(message);
        this.response = response;
    }

    public HttpResponseException(String message, Throwable cause, HttpResponse response) {
        super(message, cause);
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
