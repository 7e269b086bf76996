/*
 * Binds a LinearLayout that holds four included app bar layouts, each wrapped in its own binding
 * type. Only bind is offered, so the view must already exist. bind looks the four includes up in
 * the order l2, l3, l4, l5 and stops at the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class AppBarBinding3 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppbarToolbarBinding l2AppBar;

  @NonNull
  public final AppbarCloseBinding l3AppBar;

  @NonNull
  public final AppBarBinding l4AppBar;

  @NonNull
  public final AppBarBinding2 l5AppBar;

  private AppBarBinding3(@NonNull LinearLayout rootView, @NonNull AppbarToolbarBinding l2AppBar,
      @NonNull AppbarCloseBinding l3AppBar, @NonNull AppBarBinding l4AppBar,
      @NonNull AppBarBinding2 l5AppBar) {
    this.rootView = rootView;
    this.l2AppBar = l2AppBar;
    this.l3AppBar = l3AppBar;
    this.l4AppBar = l4AppBar;
    this.l5AppBar = l5AppBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.l2_app_bar;
      // A null result counts as missing and jumps past the block. Otherwise the found view is
      // passed to the nested binding's bind before the next id is tried.
      View l2AppBar = ViewFinder.findChildViewById(rootView, id);
      if (l2AppBar == null) {
        break missingId;
      }
      AppbarToolbarBinding binding_l2AppBar = AppbarToolbarBinding.bind(l2AppBar);

      id = R.id.l3_app_bar;
      View l3AppBar = ViewFinder.findChildViewById(rootView, id);
      if (l3AppBar == null) {
        break missingId;
      }
      AppbarCloseBinding binding_l3AppBar = AppbarCloseBinding.bind(l3AppBar);

      id = R.id.l4_app_bar;
      View l4AppBar = ViewFinder.findChildViewById(rootView, id);
      if (l4AppBar == null) {
        break missingId;
      }
      AppBarBinding binding_l4AppBar = AppBarBinding.bind(l4AppBar);

      id = R.id.l5_app_bar;
      View l5AppBar = ViewFinder.findChildViewById(rootView, id);
      if (l5AppBar == null) {
        break missingId;
      }
      AppBarBinding2 binding_l5AppBar = AppBarBinding2.bind(l5AppBar);

      // The root cast happens only after all four includes are found, so a root of another type
      // fails with ClassCastException rather than the missing-id error.
      return new AppBarBinding3((LinearLayout) rootView, binding_l2AppBar, binding_l3AppBar,
          binding_l4AppBar, binding_l5AppBar);
    }
    // Reached only by a break. id still holds the last id tried, and getResourceName turns it into
    // the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
