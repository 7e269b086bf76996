/*
 * Binds an already built cashback-description view tree to typed fields: the root itself as
 * layout, an info icon and a text view. Only bind and getRoot exist, so the caller builds or
 * includes the layout first and then calls bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class OtherCashbackDescBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView ivBlueInfo;

  @NonNull
  public final OpenSansTextView tvOtherCashbackDesc;

  private OtherCashbackDescBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatImageView ivBlueInfo,
      @NonNull OpenSansTextView tvOtherCashbackDesc) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivBlueInfo = ivBlueInfo;
    this.tvOtherCashbackDesc = tvOtherCashbackDesc;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherCashbackDescBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // layout is the root cast to ConstraintLayout before any lookup, so a root of another type
      // throws ClassCastException before any missing-ID check. getRoot and layout return the same
      // object.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.ivBlueInfo;
      AppCompatImageView ivBlueInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBlueInfo == null) {
        break missingId;
      }

      id = R.id.tvOtherCashbackDesc;
      OpenSansTextView tvOtherCashbackDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCashbackDesc == null) {
        break missingId;
      }

      return new OtherCashbackDescBinding((ConstraintLayout) rootView, layout, ivBlueInfo,
          tvOtherCashbackDesc);
    }
    // id is always set by the time this line runs, because the only breaks follow the ivBlueInfo
    // and tvOtherCashbackDesc assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
