/*
 * Binds one CategoryModel row of a category filter list. setupItem sets the label, icon, enabled
 * state and selection marker from the model. A click on the cv_main card reports the holder's
 * adapter position to the AccountSelectionListener given in the constructor. The view fields are
 * filled by FilterCategoryViewHolder_ViewBinding before setupItem can use them.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import model.CategoryModel;

import listeners.AccountSelectionListener;

import common.result.BaseViewHolder;

public class FilterCategoryViewHolder extends BaseViewHolder<CategoryModel> {

    @BindView(R.id.img_category_logo)
    ImageView imgCategoryLogo;
    @BindView(R.id.txt_category)
    OpenSansTextView txtCategory;
    @BindView(R.id.img_category_selection)
    ImageView imgCategorySelection;
    @BindView(R.id.rv_main)
    RelativeLayout rvMain;
    private AccountSelectionListener listener;

    public FilterCategoryViewHolder(@NonNull View itemView, AccountSelectionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void setupItem(int currentPosition, CategoryModel item, View view) {
        // contains matches substrings, so any name holding "Apparel/Accessories" gets the fixed
        // label. That check runs first, so a name holding both it and "Pharmacy" shows "Apparel &
        // Accessories".
        if (item.getMessageName().contains("Apparel/Accessories")) {
            txtCategory.setText("Apparel & Accessories");
        } else if (item.getMessageName().contains("Pharmacy")) {
            txtCategory.setText("Pharmacy");
        } else {
            txtCategory.setText(item.getMessageName());
        }
        imgCategoryLogo.setImageResource(item.getIcon());
        // The logo, text and layout enabled states follow the selected flag, so drawables that
        // depend on the enabled state change with selection.
        imgCategoryLogo.setEnabled(item.isSelected());
        txtCategory.setEnabled(item.isSelected());
        rvMain.setEnabled(item.isSelected());
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
        // whether selected or not.
        imgCategorySelection.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.cv_main)
    void onLayoutClick() {
        // getAdapterPosition can be -1 when the holder is no longer bound, and the listener
        // receives that value unchanged.
        listener.onItemSelected(getAdapterPosition());
    }
}
