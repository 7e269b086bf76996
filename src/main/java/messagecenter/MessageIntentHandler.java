package messagecenter;

import android.content.Intent;
import android.os.Bundle;

import statement.BundleRestorer;
import statement.IntentHandler;

/**
 * @class MessageIntentHandler passes the intent's extras, or an empty bundle, to the presenter.
 */
public class MessageIntentHandler implements IntentHandler {

    private BundleRestorer presenter;

    public MessageIntentHandler(BundleRestorer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent, or one without extras, yields an empty Bundle, so restoreState always
        // receives a non-null bundle.
        Bundle bundle = intent != null && intent.getExtras() != null ?
                intent.getExtras() : new Bundle();
        presenter.restoreState(bundle);
    }
}
