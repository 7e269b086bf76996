package listener;

import android.os.Bundle;

import app.ui.callback.DismissListener;

/**
 * Host of the security question selection: it receives the chosen questions for verification and
 * closes the flow on dismiss.
 */
public interface QuestionsSelectedListener extends DismissListener {
    void verifySecurityQuestions(Bundle bundle);
}
