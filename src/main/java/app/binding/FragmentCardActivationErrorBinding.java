/*
 * Holds typed references to the views of the card-activation error screen: a return button, a
 * failure image, and title and description texts. inflate creates the tree from the layout
 * resource and hands its root to bind. bind looks up the four children by id and returns a binding
 * only when all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class FragmentCardActivationErrorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnReturn;

  @NonNull
  public final AppCompatImageView ivFailed;

  @NonNull
  public final OpenSansTextView tvDesc;

  @NonNull
  public final OpenSansTextView tvTitle;

  private FragmentCardActivationErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnReturn, @NonNull AppCompatImageView ivFailed,
      @NonNull OpenSansTextView tvDesc, @NonNull OpenSansTextView tvTitle) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.ivFailed = ivFailed;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardActivationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can size the root for it. The view is attached by
    // addView below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_card_activation_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardActivationErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      // Lookups run in field order and the first failure stops the block. So if both btnReturn and
      // tvTitle are missing, the exception names btnReturn.
      id = R.id.btnReturn;
      OpenSansTextView btnReturn = ViewBindings.findChildViewById(rootView, R.id.btnReturn);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      AppCompatImageView ivFailed = ViewBindings.findChildViewById(rootView, R.id.ivFailed);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      OpenSansTextView tvDesc = ViewBindings.findChildViewById(rootView, R.id.tvDesc);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentCardActivationErrorBinding((ConstraintLayout) rootView, btnReturn, ivFailed,
          tvDesc, tvTitle);
    }
    // getResourceName gives the full package:type/entry form of the id, and that is the text the
    // error message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
