/*
 * Binds a FrameLayout screen with one required child, layoutContainer, whose subtree is handed to
 * EmailPhoneBinding.bind. Unlike the other bindings, this bind has a single lookup and no
 * break-out block.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;

public final class PhoneEmailBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Built from layoutContainer by EmailPhoneBinding.bind. Any exception that call throws
   * propagates out of this class's bind.
   */
  @NonNull
  public final EmailPhoneBinding containerBinding;

  private PhoneEmailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull EmailPhoneBinding containerBinding) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.containerBinding = containerBinding;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view to parent only when asked. parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_phone_email_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneEmailBinding bind(@NonNull View rootView) {
    // This cast runs before the id check. A root that is not a FrameLayout throws
    // ClassCastException even when layoutContainer is present.
    FrameLayout frameLayout = (FrameLayout) rootView;

    View layoutContainer;
    int id = R.id.layoutContainer;
    layoutContainer = ViewBindings.findChildViewById(rootView, id);
    if (layoutContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The nested binding is built from the found container, not from the root. Its own lookups
    // start from layoutContainer.
    EmailPhoneBinding containerBinding = EmailPhoneBinding.bind(layoutContainer);

    return new PhoneEmailBinding((FrameLayout) rootView, frameLayout, containerBinding);
  }
}
