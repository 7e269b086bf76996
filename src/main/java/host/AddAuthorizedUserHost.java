package host;

import com.raldevan.mobile.api.models.cards.SecondAccountRequest;

/**
 * The activity that hosts the additional account / authorized user steps. The step fragments
 * keep the request being built here and ask the host to move to the next step.
 */
public interface AddAuthorizedUserHost {
    SecondAccountRequest getSecondAccountRequest();

    void setSecondAccountRequest(SecondAccountRequest request);

    void setToolbarColor(int color, boolean isColorValue);

    void setStatusBarColor2(int color, boolean isColorValue);

    /**
     * Shows the flow's progress bar at the given percentage; secondary is the second track's value.
     */
    void setProgressBar(int progress, int secondary);

    void setProceedWithInfo(boolean proceedWithInfo);

    void setProceedWithoutInfo(boolean proceedWithoutInfo);

    /**
     * Moves on from the personal information step; saved is true when the form was submitted.
     */
    void navigateToNext(boolean saved);

    void proceedToNextStep();

    void showRushProcessing();

    void showRushProcessingReprompt();

    void showAuthorizedUser();

    void showAuthorizedUserDetails();

    void skipAuthorizedUser();

    void onDetailsSaved();

    void showSummary();
}
