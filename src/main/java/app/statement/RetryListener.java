package app.statement;

/**
 * Retry Listener with callback to confirm retry logic
 */
public interface RetryListener {

    /**
     * Single abstract method, so implementations can be lambdas or method references.
     */
    void onRetry();

}
