/*
 * Callback receiving either a result code or a result Intent.
 */
package ui.view;

import android.content.Intent;

public interface ActivityResultListener {
    void onResultCode(int resultCode);

    void onIntentResult(Intent intent);
}
