/*
 * Binds the fragment_faq_support layout, whose RelativeLayout root must contain a RecyclerView
 * with id rvFAQSupport. inflate creates the tree and delegates to bind, which returns the binding
 * or throws a NullPointerException carrying the resource name of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;

import binding.ViewFinder;

public final class FaqSupportBinding2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvFaqSupport;

  private FaqSupportBinding2(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvFaqSupport) {
    this.rootView = rootView;
    this.rvFaqSupport = rvFaqSupport;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqSupportBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_faq_support, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqSupportBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvFAQSupport;
      RecyclerView rvFaqSupport = ViewFinder.findChildViewById(rootView, id);
      if (rvFaqSupport == null) {
        break missingId;
      }

      // The field rvFaqSupport comes from id rvFAQSupport. The cast requires the root to be a
      // RelativeLayout.
      return new FaqSupportBinding2((RelativeLayout) rootView, rvFaqSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
