/*
 * Builds and maintains one flat list of settings rows, where expandable section headers and their
 * non-expandable child rows sit side by side. populateItems or populateBlankItems resets the list.
 * The add*Items methods insert child rows directly after the header index the caller passes.
 * collapseAndAdjust, collapseAll and removeChildItems take those children out again, and the
 * expandable flag is how each of them tells children from headers. Callers find positions with
 * indexOfTitle and read the live list through getItems, so any index they pass must match the
 * list's current contents.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.ui.home.model.SettingsDetailItem;
import com.raldevan.mobile.ui.home.model.SettingsHelpAndFeedbackItem;
import com.raldevan.mobile.ui.home.model.SupportItem;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.utils.UiExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import app.logging.DebugLogger;
import common.result.ListItem;

public class SettingsItemBuilder {

    /**
     * The one list every method edits. getItems returns this same instance, so callers see each
     * insert and removal directly.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * The wallet header appears only when the push_provisioning flag is on and the selected
     * settings card is eligible for provisioning.
     */
    private boolean isWalletEnabled() {
        return isQuariVoEnabled() && isCardEligible();
    }

    private SettingsHelpAndFeedbackItem buildFeedbackItem() {
        // The feedback item is always returned, and only its tile visibility follows the flag, so
        // both populate methods always end with the feedback row and then the version row.
        boolean appDistributionMode = ApptimizeFlags.isFeatureFlagOn("medallia_feedback_survey");
        SettingsHelpAndFeedbackItem helpAndFeedbackItem = new SettingsHelpAndFeedbackItem();
        if (appDistributionMode) {
            helpAndFeedbackItem.setFeedbackTileVisibility(View.VISIBLE);
        } else {
            helpAndFeedbackItem.setFeedbackTileVisibility(View.GONE);
        }
        return helpAndFeedbackItem;
    }

    /**
     * On NameNotFoundException the error is only logged, and the item is still returned without a
     * version code or name.
     */
    @NonNull
    private SupportItem buildVersionItem(Context context) {
        SupportItem versionItem = new SupportItem();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionItem.setVersionCode(CommonUtils.getVersionCode(pInfo));
            versionItem.setVersionName(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.logInfo("SettingsItemHelper", e.getMessage());
        }
        return versionItem;
    }

    private boolean isCardEligible() {
        return UiExtensionsKt.isEligibleForWalletProvisioning(CardUtils.getSelectedSettingCard());
    }

    private boolean isQuariVoEnabled() {
        return ApptimizeFlags.isFeatureFlagOn("push_provisioning");
    }

    private boolean isReferFriendEnabled() {
        return ApptimizeFlags.isFeatureFlagOn("refer_a_friend_flag");
    }

    /**
     * Every child row is made non-expandable, and that flag is what the removal methods use to
     * find children.
     */
    private SettingsDetailItem createDetailItem(String paperlessDelivery) {
        SettingsDetailItem paperlessDeliveryItem = new SettingsDetailItem();
        paperlessDeliveryItem.setTitle(paperlessDelivery);
        paperlessDeliveryItem.setExpandable(false);
        return paperlessDeliveryItem;
    }

    /**
     * Inserts card rows after the header at itemPosition, each one right after the previous
     * because position is pre-incremented. Example: with the header at 1, and only Paperless
     * Delivery and Change PIN qualifying, Paperless lands at 2 and Change PIN at 3. itemPosition
     * must be below the list size, or the first insert throws.
     */
    public void addCardItems(int itemPosition,
                             boolean authorisedUser,
                             boolean isCreditProtectionOpted,
                             boolean isRequestReplacementCardFlagEnabled) {
        int position = 0;

        SettingsDetailItem paperlessDeliveryItem = createDetailItem("Paperless Delivery");
        items.add(itemPosition + ++position, paperlessDeliveryItem);

        // Credit Score is added only when the selected card should not show the credit score
        // offer.
        if (!OfferUtils.shouldShowCreditScoreOffer(CardUtils.getSelectedSettingCard().getCardId())) {
            SettingsDetailItem creditScoreItem = createDetailItem("Credit Score");
            items.add(itemPosition + ++position, creditScoreItem);
        }

        if (authorisedUser) {
            SettingsDetailItem userItem = createDetailItem("Authorized User");
            items.add(itemPosition + ++position, userItem);
        }

        if (OfferUtils.hasPremiumCardOffer(CardUtils.getSelectedSettingCard().getCardId())) {
            SettingsDetailItem premiumCardItem = createDetailItem("Premium Card");
            items.add(itemPosition + ++position, premiumCardItem);
        }

        // Credit Protection shows if the card has the offer or the user has already opted in.
        if (OfferUtils.hasCreditProtectionOffer(CardUtils.getSelectedSettingCard().getCardId()) || isCreditProtectionOpted) {
            SettingsDetailItem creditProtectionItem = createDetailItem("Credit Protection");
            items.add(itemPosition + ++position, creditProtectionItem);
        }

        if (ApptimizeFlags.isFeatureFlagOn("request_pin_flag")) {
            SettingsDetailItem changePinItem = createDetailItem("Change PIN");
            items.add(itemPosition + ++position, changePinItem);
        }

        if (ApptimizeFlags.isFeatureFlagOn("request_replacement_card_flag")) {
            SettingsDetailItem requestReplacementItem = createDetailItem("Replacement Card");
            items.add(itemPosition + ++position, requestReplacementItem);
        }
    }

    /**
     * Always exactly two rows, at header+1 and header+2, so itemPosition must be an existing
     * index.
     */
    public void addNotificationItems(int itemPosition) {
        SettingsDetailItem accountNotificationItem = createDetailItem("Account Notifications");
        items.add(itemPosition + 1, accountNotificationItem);

        SettingsDetailItem notificationAlertItem = createDetailItem("Real-Time Notifications & Alerts");
        items.add(itemPosition + 2, notificationAlertItem);
    }

    public void addProfileItems(int itemPosition, UserAccountResponse profileData) {
        int position = 0;

        SettingsDetailItem addressItem = createDetailItem("Mailing Address");
        items.add(itemPosition + ++position, addressItem);

        SettingsDetailItem managePassword = createDetailItem("Manage Password");
        items.add(itemPosition + ++position, managePassword);

        SettingsDetailItem incomeInfoItem = createDetailItem("Income Information");
        items.add(itemPosition + ++position, incomeInfoItem);

        SettingsDetailItem phoneAndEmailItem = createDetailItem("Phone Numbers and Email Address");
        items.add(itemPosition + ++position, phoneAndEmailItem);

        if (ApptimizeFlags.isFeatureFlagOn("add_update_bank_account_flag")) {
            SettingsDetailItem bankAccountInformation = createDetailItem("Bank Account Information");
            items.add(itemPosition + ++position, bankAccountInformation);
        }

        SettingsDetailItem paymentDueDate = createDetailItem("Payment Due Date");
        items.add(itemPosition + ++position, paymentDueDate);

        // Cardholder Agreement appears only for a loaded profile that has not opted into paperless
        // documents and has an enroll date of 0. A null profile hides it.
        if (profileData != null && !profileData.isPaperlessDocumentOpted() && profileData.getPaperlessDocumentEnrollDate() == 0L) {
            SettingsDetailItem cardholderAgreementItem = createDetailItem("Cardholder Agreement");
            items.add(itemPosition + ++position, cardholderAgreementItem);
        }
    }

    /**
     * The fingerprint row goes first when available. With it, Manage Password lands at header+2,
     * and without it at header+1.
     */
    public void addSecurityItems(int itemPosition, boolean isFingerPrintAvailable, boolean isSecurityQuestionFlagEnabled) {
        int position = 0;

        if (isFingerPrintAvailable) {
            final SettingsDetailItem fPChangeItem = createDetailItem("Enable Fingerprint");
            items.add(itemPosition + ++position, fPChangeItem);
        }

        SettingsDetailItem changePasswordItem = createDetailItem("Manage Password");
        items.add(itemPosition + ++position, changePasswordItem);

        SettingsDetailItem enableQuickViewItem = createDetailItem("Enable Quick View");
        items.add(itemPosition + ++position, enableQuickViewItem);

        SettingsDetailItem quickViewPinItem = createDetailItem("Set Quick Code");
        items.add(itemPosition + ++position, quickViewPinItem);

        if (isSecurityQuestionFlagEnabled) {
            SettingsDetailItem manageSecurityQuestionItem = createDetailItem("Manage Security Questions");
            items.add(itemPosition + ++position, manageSecurityQuestionItem);
        }

        SettingsDetailItem manageDevicesItem = createDetailItem("Device Management");
        items.add(itemPosition + ++position, manageDevicesItem);
    }

    /**
     * Removes every non-expandable row, collapses every expanded header, then shifts itemPosition
     * back by the number removed, but only if the last removed row sat before it. Example:
     * children at 1 to 3 removed and itemPosition 5 returns 2. If any removed row lies after
     * itemPosition, the value comes back unchanged even when others lay before it. With nothing
     * removed, the subtraction is 0.
     */
    public int collapseAndAdjust(int itemPosition) {
        int removedPositions = 0;
        int lastRemovedPosition = 0;
        List<ListItem> itemsToRemove = new ArrayList<>();
        for (int cnt = 0; cnt < items.size(); cnt++) {
            if (items.get(cnt) instanceof SettingsDetailItem) {
                if (!((SettingsDetailItem) items.get(cnt)).isExpandable()) {
                    itemsToRemove.add(items.get(cnt));
                    lastRemovedPosition = cnt;
                    removedPositions++;
                } else {
                    if (((SettingsDetailItem) items.get(cnt)).isExpanded()) {
                        ((SettingsDetailItem) items.get(cnt)).setExpanded(false);
                    }
                }
            }
        }

        // Removing after the scan keeps the loop's indices stable while it walks the list.
        items.removeAll(itemsToRemove);
        if (lastRemovedPosition < itemPosition) {
            itemPosition -= removedPositions;
        }
        return itemPosition;
    }

    /**
     * The same sweep as collapseAndAdjust, without the position adjustment.
     */
    public void collapseAll() {
        List<ListItem> itemsToRemove = new ArrayList<>();
        for (int cnt = 0; cnt < items.size(); cnt++) {

            if (items.get(cnt) instanceof SettingsDetailItem) {
                if (!((SettingsDetailItem) items.get(cnt)).isExpandable()) {
                    itemsToRemove.add(items.get(cnt));
                } else {
                    if (((SettingsDetailItem) items.get(cnt)).isExpanded()) {
                        ((SettingsDetailItem) items.get(cnt)).setExpanded(false);
                    }
                }
            }
        }

        items.removeAll(itemsToRemove);
    }

    /**
     * Removes the run of non-expandable rows after the header at itemPosition. It stops at the
     * next expandable row, at a row that is not a SettingsDetailItem, or at the end of the list.
     * Example: header at 0, children at 1 and 2, next header at 3 removes rows 1 and 2. The row at
     * itemPosition+1 must exist and be a SettingsDetailItem, or the get or cast throws.
     */
    public void removeChildItems(int itemPosition) {
        int childCount = 1;
        SettingsDetailItem currentChild = (SettingsDetailItem) getItems().get(itemPosition + childCount);
        List<ListItem> childItems = new ArrayList<>();
        while (!currentChild.isExpandable() && getItems().size() > itemPosition + childCount) {
            childItems.add(currentChild);
            childCount += 1;
            if (itemPosition + childCount < getItems().size()
                    && getItems().get(itemPosition + childCount) instanceof SettingsDetailItem) {
                currentChild = (SettingsDetailItem) getItems().get(itemPosition + childCount);
            } else {
                break;
            }
        }

        items.removeAll(childItems);
    }

    /**
     * Returns the first matching index, or -1. Manage Password is a title in both the profile and
     * security rows, so the first one wins. An item with a null title throws NullPointerException.
     */
    public int indexOfTitle(String title) {
        for (int cnt = 0; cnt < items.size(); cnt++) {
            if (items.get(cnt) instanceof SettingsDetailItem) {
                SettingsDetailItem item = (SettingsDetailItem) items.get(cnt);
                if (item.getTitle().equals(title)) {
                    return cnt;
                }
            }
        }

        return -1;
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Clears the list and adds anonymous placeholder rows of item type 103, six of them or seven
     * when refer-a-friend is on, followed by the feedback and version rows.
     */
    public void populateBlankItems(Context context) {
        items.clear();

        int count = 6;
        // One more blank item when refer-a-friend is enabled
        if (isReferFriendEnabled()) {
            count++;
        }

        for (int cnt = 0; cnt < count; cnt++) {
            items.add(new ListItem() {
                @Override
                public int getItemType() {
                    return 103;
                }
            });
        }
        items.add(buildFeedbackItem());
        items.add(buildVersionItem(context));
    }

    /**
     * Rebuilds the top level from expandable headers only, in a fixed order: Profile, Features,
     * optional wallet, Security, Alerts & Notifications, optional Refer a Friend, then feedback
     * and version. Any children added earlier are dropped by the clear.
     */
    public void populateItems(Context context) {
        items.clear();

        SettingsDetailItem profileItem = new SettingsDetailItem();
        profileItem.setTitle("Profile");
        profileItem.setExpandable(true);
        items.add(profileItem);

        SettingsDetailItem preLoadedCardsItem = new SettingsDetailItem();
        preLoadedCardsItem.setTitle("Features");
        preLoadedCardsItem.setExpandable(true);
        preLoadedCardsItem.setApiCalled(false);
        preLoadedCardsItem.setApiCallCompleted(false);
        items.add(preLoadedCardsItem);

        if (isWalletEnabled()) {
            SettingsDetailItem walletsItem = new SettingsDetailItem();
            walletsItem.setTitle("Add Card to Wallets");
            walletsItem.setExpandable(true);
            items.add(walletsItem);
        }

        SettingsDetailItem securityItem = new SettingsDetailItem();
        securityItem.setTitle("Security");
        securityItem.setExpandable(true);
        securityItem.setApiCalled(false);
        securityItem.setApiCallCompleted(false);
        items.add(securityItem);

        SettingsDetailItem notificationItem = new SettingsDetailItem();
        notificationItem.setTitle("Alerts & Notifications");
        notificationItem.setExpandable(true);
        items.add(notificationItem);

        if (isReferFriendEnabled()) {
            SettingsDetailItem referFriendItem = new SettingsDetailItem();
            referFriendItem.setTitle("Refer a Friend");
            referFriendItem.setExpandable(true);
            items.add(referFriendItem);
        }
        items.add(buildFeedbackItem());
        items.add(buildVersionItem(context));
    }
}
