/*
 * Runs the documents and statements flow of the Visa 1111 card. It opens a statement in the e-sign
 * PDF viewer and checks that the server recorded the view. It then goes through the paperless
 * intro dialog, the enrollment screen's layout and the email confirmation. It ends by checking
 * that the server state for customer 1001 has Paperless.Opted set.
 */
package com.raldevan.mobile.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.ui.home.activities.EsignPdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Documents and statements: the list, a statement opened, paperless enrollment with the e-sign consent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DocumentsTest {

    @Test
    public void documentsListOpenStatementAndPaperlessEnrollment() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Documents and Statements");
            // Both list entries must appear, proving the documents list loaded before the
            // Statements category is opened.
            assertTrue(app.texts().toString(), app.shows("Statements") && app.shows("Change In Terms Notice"));

            app.clickText("Statements");
            app.clickText("Statement");
            assertTrue(app.activity().toString(), app.activity() instanceof EsignPdfViewerActivity);
            assertTrue(app.texts().toString(), app.shows("Statement "));
            // The server log must contain an update_document_viewdate entry, so opening a
            // statement has to report the view.
            assertTrue(app.server.log().toString(), app.server.log().toString().contains("[update_document_viewdate]"));
            app.back();
            // Two Backs leave the viewer and the statements list, returning to the screen with the
            // paperless banner.
            app.back();

            app.click(R.id.paperLessBanner);
            // The paperless intro says what it introduces above its OK.
            assertNotNull(AppDriver.find(app.dialog().getWindow().getDecorView(), "Get your statements and documents online."));
            app.clickText("OK");
            // The working Back heads the screen: no empty bar, and no image that does nothing, above it.
            int[] at = new int[2];
            app.view(R.id.tvAppbarBack).getLocationInWindow(at);
            // A y of 0 in window coordinates means the Back control sits at the very top, with
            // nothing drawn above it.
            assertEquals(0, at[1]);
            app.click(R.id.clEnrollmentStatus);
            assertTrue(app.texts().toString(), app.shows("Confirm Email Address"));
            app.clickText("Yes, Continue");
            assertTrue(app.texts().toString(), app.shows("Paperless documents are on."));
            // Opted is read back from the server state, so enrollment must reach the server and
            // not only change the screen's text.
            JsonObject paperless = app.server.state().doc("documents").getAsJsonObject("1001").getAsJsonObject("Paperless");
            assertTrue(paperless.toString(), paperless.get("Opted").getAsBoolean());
        }
    }
}
