/*
 * Binds the fragment_cashback_rewards_landing layout, a ConstraintLayout root with a RecyclerView
 * of reward options and a header text view. inflate creates the tree and then defers to bind. bind
 * resolves both children by id and throws naming the first absent one, so the two public fields
 * are always set on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class CashbackRewardsLandingBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rewardOptions;

  @NonNull
  public final OpenSansTextView header;

  private CashbackRewardsLandingBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rewardOptions, @NonNull OpenSansTextView header) {
    this.rootView = rootView;
    this.rewardOptions = rewardOptions;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashbackRewardsLandingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_cashback_rewards_landing, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashbackRewardsLandingBinding2 bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.rvRewardOptions;
      RecyclerView rewardOptions = ViewBindings.findChildViewById(rootView, id);
      if (rewardOptions == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      OpenSansTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's top
      // view is of another type.
      return new CashbackRewardsLandingBinding2((ConstraintLayout) rootView, rewardOptions, header);
    }
    // Because rvRewardOptions is checked first, a tree missing both views reports rvRewardOptions,
    // not tvHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
