/*
 * Drives a filter-and-sort host screen. An intent with extras sets the title and hands the extras
 * to showBundle, while one without extras only shows an error toast. A cancelled result makes the
 * view hide its loader, and onRefresh2 disposes the base presenter's work.
 */
package app.sortfilter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AppUtils;

import app.offers.contract.FilterSortResultContract;
import app.offers.contract.TextBundleView;

public class FilterSortResultPresenter extends BasePresenter
    implements FilterSortResultContract {

  private TextBundleView view;

  public FilterSortResultPresenter(Application application, TextBundleView view) {
    super(application);
    this.view = view;
  }

  @Override
  public void handleIntent(@NonNull Intent intent) {
    Bundle args = intent.getExtras();
    if (args != null) {
      String title = getString(R.string.filter_and_sort);
      view.showMessage(title);
      // The extras are read a second time, which gives the same bundle that was null-checked
      // above.
      view.showBundle(intent.getExtras());
    } else {
      AppUtils.showToast(getApplication(), getString(R.string.oops_something_went_wrong));
    }
  }

  @Override
  public void onRefresh2() {
    dispose();
  }

  @Override
  public void handleResultCode(int resultCode) {
    // Only RESULT_CANCELED is acted on; any other code is ignored.
    if (resultCode == Activity.RESULT_CANCELED) {
      view.hideLoader();
    }
  }
}
