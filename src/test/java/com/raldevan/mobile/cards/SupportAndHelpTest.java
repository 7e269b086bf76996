/*
 * Signs in through AppDriver and walks from the home screen to help, refer a friend and feedback.
 * It asserts on the visible texts, on the stub server's request log and on the intents the app
 * handed on. The share test registers a fake messaging app with the shadow package manager, which
 * gives the app's share list an entry to tap. The feedback test reads the last answer recorded in
 * MedalliaDigital.SENT.
 */
package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.medallia.digital.mobilesdk.MedalliaDigital;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity;
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew;
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help and support from the home screen's help icon (the bank's contact numbers, the FAQ), refer a friend from Settings, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndHelpTest {

    @Test
    public void helpShowsTheBanksContactNumbersAndTheFaq() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.ivHelp);
            assertTrue(app.activity() instanceof SupportAndHelpActivityNew);
            // The help screen loads its contents through the support command, logged exactly as
            // GET /jumphost/api/command [support].
            assertTrue(app.server.log().toString(), app.server.log().contains("GET /jumphost/api/command [support]"));

            app.clickText("Lost or Stolen Cards");
            // The toll-free number appears only after the Lost or Stolen Cards entry is opened.
            assertTrue(app.texts().toString(), app.shows("8005550110 toll-free"));

            app.clickText("Frequently Asked Questions");
            assertTrue(app.activity() instanceof FAQSupportActivity);
            // The FAQ has two levels: a category is chosen first, then a question inside it.
            app.clickText("Cards");
            app.clickText("How do I activate my card?");
            assertTrue(app.texts().toString(), app.shows("Tap Activate Card on the home screen"));
        }
    }

    @Test
    public void referAFriendSharesTheInvitationTheRemoteConfigServesThroughTheChosenApp() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickInList("Refer a Friend");

            assertTrue(app.activity() instanceof ReferAFriendActivityNew);
            assertTrue(app.texts().toString(), app.shows("Refer a friend"));
            assertTrue(app.shows("Invite your friends to apply for a card of their own."));
            assertTrue(app.shows("Invite Friends"));
            // The texts are laid out under the header, not squeezed to nothing.
            assertTrue(app.view(R.id.tvReferDiscTextView).getHeight() > 0);

            // The fake app is registered for ACTION_SEND with type text/plain, and its
            // nonLocalizedLabel "Messages" is the text that is tapped below.
            ResolveInfo messages = new ResolveInfo();
            messages.activityInfo = new ActivityInfo();
            messages.activityInfo.packageName = "org.example.sms";
            messages.activityInfo.name = "org.example.sms.Compose";
            messages.nonLocalizedLabel = "Messages";
            shadowOf(app.activity().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messages);
            app.clickText("Invite Friends");
            app.clickText("Messages");

            // The last intent handed on is a chooser that wraps the real share intent in
            // EXTRA_INTENT, and that intent's component shows which app was picked.
            Intent chooser = app.handedOn.get(app.handedOn.size() - 1);
            Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("org.example.sms.Compose", shared.getComponent().getClassName());
            // The message carries its short link.
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT),
                    shared.getStringExtra(Intent.EXTRA_TEXT).matches("I'd like you to apply for a card: https://share\\.example/\\S+"));
        }
    }

    @Test
    public void feedbackFromTheHomeTileShowsTheSurveyFormAndClosesWhenItIsSent() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            // The help and feedback tile ends the home screen's list; its contact entry opens feedback.
            RecyclerView list = app.view(R.id.rlAccountsItems);
            // The tile is the adapter's last item (count - 1), and settling lets the list bind it
            // before the click looks it up by id.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle();
            app.click(R.id.appCompatTextViewHelpAndFeedbackContact);

            assertTrue(app.activity() instanceof FeedbackLoadingActivity);
            assertTrue(app.texts().toString(), app.shows("How satisfied are you with the app?"));
            Activity feedback = app.activity();
            app.clickText("Satisfied");
            app.clickText("Send");
            // Sending finishes the feedback activity, and the newest entry in SENT holds the
            // chosen answer under "Answer".
            assertTrue(feedback.isFinishing());
            assertEquals("Satisfied", MedalliaDigital.SENT.get(MedalliaDigital.SENT.size() - 1).get("Answer"));
        }
    }
}
