/*
 * Inflates and binds the mandatory update screen: a Lottie warning animation, title, description,
 * version and trouble-updating texts, a divider, an OK MaterialButton and a bottom container, all
 * on a ConstraintLayout root. inflate builds the layout and passes it to bind. bind looks up the
 * eight children by ID in a fixed order and returns a binding only when all are present. The first
 * missing ID ends the lookups and is reported in a NullPointerException, and getRoot returns the
 * root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.button.MaterialButton;

public final class MandatoryUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Typed as a plain View, so only general View methods apply without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LottieAnimationView ivWarning;

  @NonNull
  public final LinearLayoutCompat lytBottomContainer;

  @NonNull
  public final OpenSansTextView tvDescription;

  @NonNull
  public final OpenSansTextView tvTitle;

  @NonNull
  public final OpenSansTextView tvTroubleUpdate;

  @NonNull
  public final OpenSansTextView tvVersion;

  private MandatoryUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull View divider, @NonNull LottieAnimationView ivWarning,
      @NonNull LinearLayoutCompat lytBottomContainer, @NonNull OpenSansTextView tvDescription,
      @NonNull OpenSansTextView tvTitle, @NonNull OpenSansTextView tvTroubleUpdate,
      @NonNull OpenSansTextView tvVersion) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.divider = divider;
    this.ivWarning = ivWarning;
    this.lytBottomContainer = lytBottomContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvTroubleUpdate = tvTroubleUpdate;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MandatoryUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached by the inflater. When attachToParent
    // is true the root is added here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mandatory_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MandatoryUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_ok is the resource ID behind the btnOk field. If it is absent the message names
      // btn_ok, and none of the seven later lookups runs.
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivWarning;
      // findChildViewById is generic, so its result is cast to LottieAnimationView at this
      // assignment. A view of another type under this ID throws ClassCastException here instead of
      // yielding null.
      LottieAnimationView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.lytBottomContainer;
      LinearLayoutCompat lytBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytBottomContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      OpenSansTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTroubleUpdate;
      OpenSansTextView tvTroubleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvTroubleUpdate == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      OpenSansTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Every field reaches the constructor non-null, because each lookup above either succeeded
      // or broke out to the throw.
      return new MandatoryUpdateBinding((ConstraintLayout) rootView, btnOk, divider, ivWarning,
          lytBottomContainer, tvDescription, tvTitle, tvTroubleUpdate, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
