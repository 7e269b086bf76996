package app.state;

/**
 * Progress of one settings API call: whether it was made, how it ended, and whether the card is
 * eligible for what the call checked.
 */
public class ApiCallState {
    private boolean apiCalled;
    private boolean successful;
    private boolean failed;
    private boolean eligible;

    public boolean isApiCalled() {
        return apiCalled;
    }

    public void setApiCalled(boolean apiCalled) {
        this.apiCalled = apiCalled;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }
}
