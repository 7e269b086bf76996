/*
 * Binds one LabeledIntent to a share-sheet row and reports taps on it. ButterKnife fills the two
 * view fields through ShareSheetViewHolder_ViewBinding. setupItem shows the intent's non-localized
 * label and its icon, and a click on cv_main passes the row's adapter position to the
 * AccountSelectionListener.
 */
package com.raldevan.mobile.phase2.supporthelp.viewholder;

import android.content.pm.LabeledIntent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import common.result.BaseViewHolder;

import listeners.AccountSelectionListener;

public class ShareSheetViewHolder extends BaseViewHolder<LabeledIntent> {

  @BindView(R.id.txt_category)
  OpenSansTextView txtCategory;

  @BindView(R.id.img_category_logo)
  ImageView imgCategoryLogo;

  private AccountSelectionListener listener;

  public ShareSheetViewHolder(@NonNull View itemView, AccountSelectionListener listener) {
    super(itemView);
    this.listener = listener;
  }

  @Override
  public void setupItem(int position, LabeledIntent item, View convertView) {
    txtCategory.setText(item.getNonLocalizedLabel());
    // The icon loads only when a resource id is set. Otherwise the ImageView is cleared.
    if (item.getIconResource() != 0) {
      imgCategoryLogo.setImageDrawable(
          item.loadIcon(convertView.getContext().getPackageManager()));
    } else {
      // Clearing matters because a recycled row would otherwise keep the previous item's icon.
      imgCategoryLogo.setImageDrawable(null);
    }
  }

  @OnClick(R.id.cv_main)
  void onLayoutClick() {
    // getAdapterPosition gives -1 (NO_POSITION) for a row that is being removed, and that value
    // reaches the listener unchanged.
    listener.onItemSelected(getAdapterPosition());
  }
}
