/*
 * Wraps a Retrofit error response so callers can read it through getters. getCode and getErrorCode
 * both return the same HTTP status from code().
 */
package network;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A non-2xx reply, carrying its Retrofit response.
 */
public class ApiException extends HttpException {

    public ApiException(Response<?> response) {
        super(response);
    }

    public Response<?> getResponse() {
        return response();
    }

    public int getCode() {
        return code();
    }

    public int getErrorCode() {
        return code();
    }
}
