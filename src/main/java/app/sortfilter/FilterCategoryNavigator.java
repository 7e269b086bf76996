/*
 * Passes activity callbacks on to a presenter. An incoming intent's extras go to showBundle, and a
 * result code equal to the home menu id calls hideLoader.
 */
package app.sortfilter;

import android.content.Intent;

import app.offers.contract.BundleView;
import app.offers.contract.IntentResultView;

public class FilterCategoryNavigator implements IntentResultView {

  private BundleView presenter;

  public FilterCategoryNavigator(BundleView presenter) {
    this.presenter = presenter;
  }

  @Override
  public void handleResultCode(int resultCode) {
    if (resultCode == android.R.id.home) {
      presenter.hideLoader();
    }
  }

  @Override
  public void handleIntent(Intent intent) {
    presenter.showBundle(intent.getExtras());
  }
}
