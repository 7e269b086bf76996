/*
 * Binds the mail-address update fragment layout, whose FrameLayout root wraps an included block
 * exposed as an UpdateMailingAddressBinding. inflate builds the tree from the layout resource and
 * calls bind. bind casts the root, finds the child under layoutUpdateMailAddress and wraps it; a
 * missing child ends in a NullPointerException naming that id.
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

public final class FragmentUpdateMailAddressBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as the root, so changes made through layout and through getRoot()
   * affect one view.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final UpdateMailingAddressBinding updateMailAddress;

  private FragmentUpdateMailAddressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout, @NonNull UpdateMailingAddressBinding updateMailAddress) {
    this.rootView = rootView;
    this.layout = layout;
    this.updateMailAddress = updateMailAddress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateMailAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_mail_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateMailAddressBinding bind(@NonNull View rootView) {
    // The root view doubles as the layout field.
    FrameLayout layout = (FrameLayout) rootView;
    int id;
    missingId: {
      id = R.id.layoutUpdateMailAddress;
      View updateMailAddress = ViewBindings.findChildViewById(rootView, R.id.layoutUpdateMailAddress);
      if (updateMailAddress == null) {
        break missingId;
      }
      UpdateMailingAddressBinding binding_updateMailAddress = UpdateMailingAddressBinding.bind(updateMailAddress);

      // The cast root is passed twice, filling both the private root and the public layout field.
      return new FragmentUpdateMailAddressBinding(layout, layout, binding_updateMailAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
