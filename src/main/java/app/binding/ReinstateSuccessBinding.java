/*
 * Binds the screen shown after a successful reinstate: a return-to-dashboard text, a success
 * image, a scroll view, three message texts and an included card section that gets its own
 * binding. inflate builds the view from fragment_account_reinstate_success and calls bind. bind
 * walks the children in order, and when it reaches the card container it wraps that view with
 * CardSuccessBinding.bind before moving on. Any child that is not found ends bind with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Layout when a reinstate is successful
 */
public final class ReinstateSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnReturnToDashboard;

  @NonNull
  public final AppCompatImageView ivReinstateSuccess;

  /**
   * A nested binding rather than a view, built by CardSuccessBinding.bind on the view with id
   * layoutSuccessHaveCardInfo.
   */
  @NonNull
  public final CardSuccessBinding successCardInfo;

  @NonNull
  public final NestedScrollView nsvReinstateSuccess;

  @NonNull
  public final OpenSansTextView tvNewCardMessage;

  @NonNull
  public final OpenSansTextView tvReinstateSuccessMessage;

  @NonNull
  public final OpenSansTextView tvReinstateSuccessSet;

  private ReinstateSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnReturnToDashboard,
      @NonNull AppCompatImageView ivReinstateSuccess, @NonNull CardSuccessBinding successCardInfo,
      @NonNull NestedScrollView nsvReinstateSuccess, @NonNull OpenSansTextView tvNewCardMessage,
      @NonNull OpenSansTextView tvReinstateSuccessMessage,
      @NonNull OpenSansTextView tvReinstateSuccessSet) {
    this.rootView = rootView;
    this.btnReturnToDashboard = btnReturnToDashboard;
    this.ivReinstateSuccess = ivReinstateSuccess;
    this.successCardInfo = successCardInfo;
    this.nsvReinstateSuccess = nsvReinstateSuccess;
    this.tvNewCardMessage = tvNewCardMessage;
    this.tvReinstateSuccessMessage = tvReinstateSuccessMessage;
    this.tvReinstateSuccessSet = tvReinstateSuccessSet;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReinstateSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnReturnToDashboard;
      OpenSansTextView btnReturnToDashboard = ViewBindings.findChildViewById(rootView, id);
      if (btnReturnToDashboard == null) {
        break missingId;
      }

      id = R.id.ivReinstateSuccess;
      AppCompatImageView ivReinstateSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivReinstateSuccess == null) {
        break missingId;
      }

      // The lookup id and the field name differ: the view is found as layoutSuccessHaveCardInfo
      // but exposed as successCardInfo.
      id = R.id.layoutSuccessHaveCardInfo;
      View successHaveCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (successHaveCardInfo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises surfaces
      // before nsvReinstateSuccess and the texts are checked.
      CardSuccessBinding successCardInfo = CardSuccessBinding.bind(successHaveCardInfo);

      // If the card container is present but nsvReinstateSuccess is absent, the nested binding
      // already built is dropped and the exception names nsvReinstateSuccess.
      id = R.id.nsvReinstateSuccess;
      NestedScrollView nsvReinstateSuccess = ViewBindings.findChildViewById(rootView, id);
      if (nsvReinstateSuccess == null) {
        break missingId;
      }

      id = R.id.tvNewCardMessage;
      OpenSansTextView tvNewCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCardMessage == null) {
        break missingId;
      }

      id = R.id.tvReinstateSuccessMessage;
      OpenSansTextView tvReinstateSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReinstateSuccessMessage == null) {
        break missingId;
      }

      id = R.id.tvReinstateSuccessSet;
      OpenSansTextView tvReinstateSuccessSet = ViewBindings.findChildViewById(rootView, id);
      if (tvReinstateSuccessSet == null) {
        break missingId;
      }

      // Eight references are passed, and rootView is cast only here, after every lookup has
      // succeeded.
      return new ReinstateSuccessBinding((ConstraintLayout) rootView, btnReturnToDashboard,
          ivReinstateSuccess, successCardInfo, nsvReinstateSuccess, tvNewCardMessage,
          tvReinstateSuccessMessage, tvReinstateSuccessSet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReinstateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_reinstate_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
