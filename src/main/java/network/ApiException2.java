package network;

import retrofit2.Response;

/**
 * The same error as ApiException, under the name the presenters and interceptors use.
 */
public class ApiException2 extends ApiException {

    public ApiException2(Response<?> response) {
        super(response);
    }
}
