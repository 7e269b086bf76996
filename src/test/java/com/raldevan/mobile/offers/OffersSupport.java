package com.raldevan.mobile.offers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

/**
 * Steps the offers tests share: signing in and opening the Offers tab, tapping an offer's button
 * in the list.
 */
final class OffersSupport {

    private OffersSupport() {
    }

    /** Signs in and opens the Offers tab, whose offers the sign-in's offer sync fetched. */
    static void openOffers(AppDriver app) throws Exception {
        app.signIn();
        app.click(R.id.navigation_offer);
    }

    /** Scrolls the offers list to the tile whose title is the given one and taps its button. */
    static void tapOffer(AppDriver app, String title) throws Exception {
        RecyclerView list = app.view(R.id.rvOffers);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView shown = row.findViewById(R.id.offers_title_tv);
                if (shown != null && shown.getText().toString().startsWith(title)) {
                    View button = row.findViewById(R.id.offers_action_btn);
                    // The tile reads its title, then its description, then its button.
                    if (shown.getBottom() > row.findViewById(R.id.offers_info_tv).getTop()
                            || row.findViewById(R.id.offers_info_tv).getBottom() > button.getTop()) {
                        throw new AssertionError("The offer \"" + title + "\" does not read title, description, button");
                    }
                    app.tap(button);
                    return;
                }
            }
        }
        throw new AssertionError("No offer \"" + title + "\" in the list; the screen shows " + app.texts());
    }
}
