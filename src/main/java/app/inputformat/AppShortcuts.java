/*
 * Manages the app's launcher shortcuts through ShortcutManager: a default set of Pay Bill, Offers
 * and Support, an optional Quick View entry, and a check for Pay Bill. Every shortcut opens
 * SplashScreen with ACTION_VIEW, the shortcut category string and a boolean extra keyed by the
 * shortcut's name, which also serves as its ID and its labels. Ranks come from getShortcutRank, so
 * the launcher order is Pay Bill, Quick View, Offers, then Support.
 */
package app.inputformat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen;

import java.util.Arrays;
import java.util.List;

public class AppShortcuts {

    /**
     * setDynamicShortcuts replaces the whole dynamic set, so a Quick View added earlier is dropped
     * until addQuickViewShortcut runs again.
     */
    public static void publishDefaultShortcuts(final ShortcutManager shortcutManager, Context context) {
        Intent intent = new Intent(context, SplashScreen.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("Pay Bill", true);
        intent.addCategory(context.getString(R.string.category_shortcut));
        // The three default intents set FLAG_ACTIVITY_CLEAR_TASK; the Quick View intent does not.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfo shortcut1 = new ShortcutInfo.Builder(context, "Pay Bill")
                .setShortLabel("Pay Bill")
                .setLongLabel("Pay Bill")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_pay_bill))
                .setRank(getShortcutRank( "Pay Bill"))
                .setIntent(intent)
                .build();

        Intent intentOffers = new Intent(context, SplashScreen.class);
        intentOffers.setAction(Intent.ACTION_VIEW);
        intentOffers.addCategory(context.getString(R.string.category_shortcut));
        intentOffers.putExtra("Offers", true);
        intentOffers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfo shortcut2 = new ShortcutInfo.Builder(context, "Offers")
                .setShortLabel("Offers")
                .setLongLabel("Offers")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_offers))
                .setRank(getShortcutRank("Offers"))
                .setIntent(intentOffers)
                .build();

        Intent intentContactUs = new Intent(context, SplashScreen.class);
        intentContactUs.setAction(Intent.ACTION_VIEW);
        intentContactUs.addCategory(context.getString(R.string.category_shortcut));
        intentContactUs.putExtra("Support", true);
        intentContactUs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfo shortcut3 = new ShortcutInfo.Builder(context, "Support")
                .setShortLabel("Support")
                .setLongLabel("Support")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_contact_us))
                .setRank(getShortcutRank("Support"))
                .setIntent(intentContactUs)
                .build();

        // The order of this list does not set placement; setRank does.
        shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut1, shortcut2, shortcut3));
    }

    /**
     * Matches on the short label rather than the ID and looks only at dynamic shortcuts. A
     * NullPointerException, such as one from a null manager, is swallowed and gives false.
     */
    public static boolean hasPayBillShortcut(final ShortcutManager shortcutManager) {
        try {
            final List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
            if (shortcuts != null) {
                for (ShortcutInfo shortcutInfo : shortcuts) {
                    if (shortcutInfo.getShortLabel() != null && shortcutInfo.getShortLabel().equals("Pay Bill")) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException e) {
            // Ignored; treated as no shortcut present.
        }
        return false;
    }

    /**
     * Any name not listed gets 3, which is where Support lands; lower ranks come first.
     */
    private static int getShortcutRank(final String shortcut) {
        switch (shortcut) {
            case "Pay Bill":
                return 0;
            case "Quick View":
                return 1;
            case "Offers":
                return 2;
            default:
                return 3;
        }
    }

    public static void addQuickViewShortcut(final ShortcutManager shortcutManager, Context context) {
        // Built with the four-argument constructor, so the intent also carries Uri.EMPTY as its
        // data.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.EMPTY,
                context,
                SplashScreen.class);
        intent.putExtra("Quick View", true);
        intent.addCategory(context.getString(R.string.category_shortcut));

        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "Quick View")
                .setShortLabel("Quick View")
                .setLongLabel("Quick View")
                .setIcon(Icon.createWithResource(context, R.drawable.icon_quick_view))
                .setRank(getShortcutRank("Quick View"))
                .setIntent(intent)
                .build();
        // addDynamicShortcuts adds or updates by ID, so calling this twice still leaves one Quick
        // View entry.
        shortcutManager.addDynamicShortcuts(Arrays.asList(shortcut));
    }

    public static void removeShortcuts(final ShortcutManager shortcutManager) {
        // Only Quick View is affected. disableShortcuts also covers a pinned copy, which
        // removeDynamicShortcuts alone would leave on the launcher.
        shortcutManager.disableShortcuts(Arrays.asList("Quick View"));
        shortcutManager.removeDynamicShortcuts(Arrays.asList("Quick View"));
    }
}
