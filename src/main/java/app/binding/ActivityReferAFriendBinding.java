/*
 * Wraps the refer-a-friend activity layout, which holds a toolbar and a frame container, in an
 * object that keeps typed references to them. The inflate methods build the view tree from the
 * layout resource and pass its root to bind. bind looks up each required child by id and wraps the
 * toolbar view in its own AppBarBinding3 binding. It fails with a NullPointerException naming the
 * first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class ActivityReferAFriendBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarBinding3 toolbar;

  @NonNull
  public final FrameLayout container;

  private ActivityReferAFriendBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding3 toolbar, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Inflation is
    // always unattached, and attaching happens separately below. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_refer_a_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferAFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup breaks out and reports that id.
    int id;
    missingId: {
      id = R.id.default_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.default_toolbar);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding3 binding_toolbar = AppBarBinding3.bind(toolbar);

      id = R.id.fl_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.fl_container);
      if (container == null) {
        break missingId;
      }

      return new ActivityReferAFriendBinding((LinearLayout) rootView, binding_toolbar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
