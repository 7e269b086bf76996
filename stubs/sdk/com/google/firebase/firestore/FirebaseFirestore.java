/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry serves.
 * It keeps the documents in memory, per process: a document written is read back, and a document
 * never written reads as absent (no data). There is no Firestore server here: the documents start
 * with the content the app reads and has no default for (the FAQ of Help and Support, categories
 * with their questions, and of the rewards screens, by program; the additional account offer's
 * intro, by product group; MandatoryUpdate, the update steps and message that the update-required
 * screen's "Having trouble updating?" shows; RewardsHome, the rewards landings' header, by
 * program); a test may write over them.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** collection path -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
        documents("faq").put("support", fields("faq_list", list(
                category("Cards",
                        question("How do I activate my card?",
                                "Tap Activate Card on the home screen and enter the card's last four digits, expiry date and security code."),
                        question("What do I do if my card is lost or stolen?",
                                "Call us at once on the number under Lost or Stolen Cards in Help and Support.")),
                category("Payments",
                        question("When is my payment due?",
                                "Your due date and minimum payment are shown on the card's overview."),
                        question("How do I set up AutoPay?",
                                "Open Pay Bill, tap AutoPay and choose the amount and the bank account to pay from.")),
                category("Account Access",
                        question("How do I change my password?",
                                "Open Settings, then Profile, and tap Password.")))));
        documents("FAQs").put("SixFlags", fields("QnA", list(
                question("How do I earn points?", "You earn points on every purchase made with your card."),
                question("How do I redeem my points?", "Tap View and Redeem Rewards on the rewards screen."))));
        documents("FAQs").put("X5_CBR", fields("QnA", list(
                question("How much cash back do I earn?", "You earn 5% cash back on qualifying purchases."),
                question("How do I redeem my cash back?", "Tap View and Redeem Rewards and choose a statement credit."))));
        documents("FAQs").put("NonX5_CBR", fields("QnA", list(
                question("How much cash back do I earn?", "You earn 1% cash back on eligible purchases."),
                question("When is my cash back credited?", "Cash back is credited to your account automatically."))));
        // The additional account offer's intro, by product group; the card art is the bank's picture.
        String art = "https://content.bank.example/docs/platinum-visa-card.bmp";
        Map<String, Object> intro = fields("product_group_id", "Platinum Visa");
        intro.put("image", new LinkedHashMap<>(Map.of("1x", art, "1.5x", art, "2x", art, "3x", art)));
        intro.put("button_label", "Accept Offer");
        intro.put("CardType", "Visa");
        intro.put("card_color", "#DCE8F7");
        intro.put("title_html", "[First], accept your new <b>Platinum Visa</b> with a $[Amount] credit line");
        intro.put("body_html", "<ul><li>No annual fee</li><li>Your own credit line, apart from your current card</li>"
                + "<li>Manage both accounts in this app</li></ul>");
        documents("AdditionalAccountIntro").put("Platinum Visa", intro);
        // What "Having trouble updating?" on the update-required screen shows (the first document
        // is read); the message's [AppVersion] becomes the app's version.
        Map<String, Object> update = fields("navTitle", "Having Trouble Updating?");
        update.put("updateTitle", "How to Update the App");
        update.put("updateStepsAndroid", list("1. Open the Google Play Store app.",
                "2. Tap your profile icon, then Manage apps and device.", "3. Find this app in the list and tap Update."));
        update.put("minAppRequirementTitle", "Minimum Requirements");
        update.put("minAppRequirementDescription", "The app needs Android 6.0 or later.");
        update.put("minAppReqAndroid", list("Your Version",
                "You are using v [AppVersion].<br>Update to the latest version to keep using the app."));
        update.put("bottomText", "You can also manage your account on our website.");
        update.put("buttonText", "Go to Website");
        update.put("goToUrl", "https://www.bank.example/home.aspx");
        documents("MandatoryUpdate").put("Android", update);
        // The rewards landings' header, by program (the points landing's logo, picture and
        // description; the cash-back landing's picture and status bar colour).
        documents("RewardsHome").put("SixFlags", rewardsHome("six-flags", "Earn points on every purchase and redeem them for park tickets, passes and more.", "#0D47A1"));
        documents("RewardsHome").put("X5CashBackRewards", rewardsHome("x5-cash-back", "Earn 5% cash back on qualifying purchases.", "#1565C0"));
        documents("RewardsHome").put("NonX5CashBackRewards", rewardsHome("cash-back", "Earn 1% cash back on eligible purchases.", "#1565C0"));
    }

    /** Pictures are the bank's (its stand-in answers at this host through the network's proxy). */
    private static Map<String, Object> rewardsHome(String program, String description, String statusBarColor) {
        String pictures = "https://content.bank.example/docs/rewards-" + program;
        Map<String, Object> home = fields("ProductBackgroundImage", pictures + "-header.bmp");
        home.put("ProductLogo", pictures + "-logo.bmp");
        home.put("ProductDescription", description);
        home.put("StatusBarColor", statusBarColor);
        return home;
    }

    private static Map<String, Object> category(String name, Object... questions) {
        Map<String, Object> category = fields("Category", name);
        category.put("QnA", list(questions));
        return category;
    }

    private static Map<String, Object> question(String question, String answer) {
        Map<String, Object> entry = fields("Question", question);
        entry.put("AndroidAnswer", answer);
        entry.put("linksUrl", new ArrayList<>());
        return entry;
    }

    private static Map<String, Object> fields(String name, Object value) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(name, value);
        return fields;
    }

    /** Firestore hands arrays to the app as ArrayLists. */
    private static ArrayList<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }
}
