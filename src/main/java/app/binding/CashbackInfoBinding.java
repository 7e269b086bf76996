/*
 * Wraps an already inflated cashback info layout, whose root must be a ConstraintLayout, and
 * exposes its child views as final fields. The static bind method looks up each required child by
 * id, stops at the first one it cannot find and throws with that id's resource name. Otherwise it
 * builds the binding through the private constructor, so an instance exists only when every view
 * was found.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CashbackInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutEarnedInfo;

  /**
   * Same object as rootView: bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final OpenSansTextView tvCashbackUnavailable;

  @NonNull
  public final OpenSansTextView tvCashbackValue;

  @NonNull
  public final OpenSansTextView tvDesc;

  private CashbackInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layoutEarnedInfo, @NonNull ConstraintLayout root,
      @NonNull OpenSansTextView tvCashbackUnavailable, @NonNull OpenSansTextView tvCashbackValue,
      @NonNull OpenSansTextView tvDesc) {
    this.rootView = rootView;
    this.layoutEarnedInfo = layoutEarnedInfo;
    this.root = root;
    this.tvCashbackUnavailable = tvCashbackUnavailable;
    this.tvCashbackValue = tvCashbackValue;
    this.tvDesc = tvDesc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashbackInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.layoutEarnedInfo;
      LinearLayoutCompat layoutEarnedInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutEarnedInfo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // children. A root of another type fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvCashbackUnavailable;
      OpenSansTextView tvCashbackUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvCashbackUnavailable == null) {
        break missingId;
      }

      id = R.id.tvCashbackValue;
      OpenSansTextView tvCashbackValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCashbackValue == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      OpenSansTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new CashbackInfoBinding((ConstraintLayout) rootView, layoutEarnedInfo, root,
          tvCashbackUnavailable, tvCashbackValue, tvDesc);
    }
    // For a missing tvDesc, the message is "Missing required view with ID: " followed by the
    // package:id/tvDesc resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
