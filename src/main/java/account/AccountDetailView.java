package account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;

import common.result.ListItem;

import java.util.List;

/**
 * View contract for an account detail form, covering text, field state, dialogs, loading and
 * navigation.
 */
public interface AccountDetailView extends BaseView {
    void setTitle(String title);

    void setDescription(CharSequence charSequence);

    void hideKeyboard();

    void setSubmitEnabled(boolean isEnabled);

    /**
     * Takes ready-made text; showErrorRes below takes a string resource id instead.
     */
    void showError(String s);

    void showItems(List<ListItem> listItemList);

    void setLabel(int labelRes);

    void setHint(String title);

    void setIcon(int resId);

    void setSubtitle(String title);

    /**
     * This dialog and the link dialog both report their single confirm action through the given
     * listener.
     */
    void showSingleConfirmDialog(final DialogUtil.OnSingleConfirmListener onSingleConfirmListener);

    void clearFields();

    void restoreData(Bundle bundle);

    void showErrorRes(int messageRes);

    void showLoading();

    void hideLoading();

    void showLinkDialog(SpannableStringBuilder linkText, final DialogUtil.OnSingleConfirmListener onSingleConfirmListener);

    void setHelperText(Spannable spannable);

    void finishScreen();

    void openIntent(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void showEmptyState();

    /**
     * Takes any CharSequence, so styled text can be passed.
     */
    void showMessage(CharSequence charSequence);

    void showDialog(final ConfirmDialog confirmDialog);

    void showConfirmDialog(final DialogUtil.OnDialogActionListener listener);

    void showInfo(Bundle bundle, String title);

    void setTextRes(int resId);

    void setRichText(SpannableStringBuilder text);

    void navigateTo(Intent intent);
}
