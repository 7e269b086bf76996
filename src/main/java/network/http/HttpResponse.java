/*
 * Holds the status code, reason phrase, URL and header map of one HTTP response in final fields,
 * classifies success by status range, and defines value equality over part of that data.
 */
package network.http;

import java.util.List;
import java.util.Map;

/**
 * Response model
 */
public class HttpResponse {

    public final int statusCode;

    public final Map<String, List<String>> headers;

    public final String url;

    public final String reason;

    public HttpResponse(int statusCode, String reason, String url,
                        Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.reason = reason;
        this.url = url;
        this.headers = headers;
    }

    /**
     * The whole 2xx range counts as success, so 204 passes while 199 and 304 fail.
     */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode <= 299;
    }

    /**
     * Equality compares status code, reason and URL only, so two responses that differ just in
     * headers are equal; a null reason or URL matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpResponse that = (HttpResponse) o;

        if (statusCode != that.statusCode) return false;
        if (reason != null ? !reason.equals(that.reason) : that.reason != null) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal responses at equal
        // hash codes.
        int result = statusCode;
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
