/*
 * Inflates and binds the FAQ and support screen: a RelativeLayout root with a toolbar section and
 * a FrameLayout container. Both inflate overloads funnel into bind. bind resolves the toolbar view
 * by default_toolbar and passes it to that section's own bind, then resolves the container. Any
 * missing ID throws a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class FaqSupportBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout flContainer;

  private FaqSupportBinding(@NonNull RelativeLayout rootView, @NonNull AppBarBinding3 toolbar,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.flContainer = flContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq_support, parent, false);
    // Attachment is done here rather than by the inflater, so bind always receives the inflated
    // root itself. A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqSupportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // throw ClassCastException.
      return new FaqSupportBinding((RelativeLayout) rootView, binding_toolbar, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
