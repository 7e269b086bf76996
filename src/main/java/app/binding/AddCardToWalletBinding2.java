/*
 * Wraps the fragment_add_card_to_wallet layout, looking up its list view and included progress bar
 * once so callers reach them through fields. inflate builds the view tree and hands it to bind.
 * bind checks each required child in turn and either returns a filled binding or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class AddCardToWalletBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ppListRecycleView;

  @NonNull
  public final ProgressBarBinding progressLoader;

  private AddCardToWalletBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ppListRecycleView, @NonNull ProgressBarBinding progressLoader) {
    this.rootView = rootView;
    this.ppListRecycleView = ppListRecycleView;
    this.progressLoader = progressLoader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCardToWalletBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params but returns the
    // new root itself, which bind needs. Attaching is done separately below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_card_to_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardToWalletBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break out of this block leaves id naming the view that
    // was missing.
    missingId: {
      id = R.id.ppListRecycleView;
      RecyclerView ppListRecycleView = ViewFinder.findChildViewById(rootView, id);
      if (ppListRecycleView == null) {
        break missingId;
      }

      id = R.id.progressLoader;
      View progressLoader = ViewFinder.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }
      ProgressBarBinding binding_progressLoader = ProgressBarBinding.bind(progressLoader);

      return new AddCardToWalletBinding2((ConstraintLayout) rootView, ppListRecycleView,
          binding_progressLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
