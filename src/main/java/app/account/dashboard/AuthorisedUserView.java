/*
 * Declares, on top of BaseView, what a screen implements to list, select, add, update and remove
 * authorised users and to show their names, roles, status, errors and a credit protection offer.
 * Several methods take a position or index and others receive Intents to start or handle, so
 * implementers own both the list bookkeeping and activity navigation; no state or call order is
 * fixed here.
 */
package app.account.dashboard;

import android.content.Intent;

import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.phase2.error.model.ErrorModel;

import common.result.CardItem;

public interface AuthorisedUserView extends BaseView {
    void setRange(int range, int index);

    void setUserId(long userId);

    void showUserDetail(String title, AuthorisedUserDetail userDetail);

    void onUserSelected();

    void showUserName(String userName);

    void showUserEmpty();

    void showUserDetails();

    void showUserRole(String userRole);

    void showUserList(CardItem card);

    void onUserSaved();

    void showUserOffer(String status, CreditProtectionOffer offer);

    void showUserLoader();

    void hideUserLoader();

    void showUserStatus(int status);

    void showUserError(ErrorModel error);

    void onAddUserClicked();

    void startUserActivity(Intent intent);

    void launchIntent(Intent intent);

    void setSelectedIndex(int position);

    void setUserCount(int errorResId);

    /**
     * The flag is a boxed Boolean, so callers may pass null and an implementer that unboxes it
     * must handle that case.
     */
    void setUserFlag(String role, Boolean enabled);

    void onUserUpdated();

    void showUserTitle(String title);

    void removeUserAt(int position);

    void onUsersLoaded();

    void showUserLabel(String title);

    void showUserIndex(int position);

    void showUserMessage(String condition);

    void onUserRemoved();

    void showUserAt(int currentPosition);

    void handleUserIntent(Intent data);

    void handleIntentResult(Intent intent);
}
