/*
 * Binds a dialog layout made of a ConstraintLayout root with an action button, a body container, a
 * scroll view, two image views and two text views. inflate builds the tree from
 * R.layout.info_dialog and hands it to bind. bind resolves each child by id in order and throws,
 * naming the first id it cannot find. The root is kept both as rootView and as dialogRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

@SuppressWarnings("unused")
public final class InfoDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ConstraintLayout clDialogBody;

  /**
   * This is the same object as rootView and getRoot(), because it is taken from the root itself
   * rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivInfoIcon;

  @NonNull
  public final ScrollView svDialogBody;

  @NonNull
  public final OpenSansTextView tvDialogMessage;

  @NonNull
  public final OpenSansTextView tvDialogTitle;

  private InfoDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnAction,
      @NonNull ConstraintLayout clDialogBody, @NonNull ConstraintLayout dialogRoot,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivInfoIcon,
      @NonNull ScrollView svDialogBody, @NonNull OpenSansTextView tvDialogMessage,
      @NonNull OpenSansTextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.clDialogBody = clDialogBody;
    this.dialogRoot = dialogRoot;
    this.ivClose = ivClose;
    this.ivInfoIcon = ivInfoIcon;
    this.svDialogBody = svDialogBody;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false to the inflater lets parent supply layout params without attaching the view.
   * Attaching happens only through addView below, which needs a non-null parent.
   */
  @NonNull
  public static InfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnAction;
      // findChildViewById returns a generic type. A view with this id but of another class
      // therefore fails with ClassCastException on this assignment and never reaches the
      // missing-view path.
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.clDialogBody;
      ConstraintLayout clDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (clDialogBody == null) {
        break missingId;
      }

      // Casting the root needs no lookup, so id is left unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here, after btnAction and clDialogBody have
      // already been found.
      ConstraintLayout dialogRoot = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivInfoIcon;
      AppCompatImageView ivInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoIcon == null) {
        break missingId;
      }

      id = R.id.svDialogBody;
      ScrollView svDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (svDialogBody == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      OpenSansTextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      OpenSansTextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new InfoDialogBinding((ConstraintLayout) rootView, btnAction, clDialogBody, dialogRoot,
          ivClose, ivInfoIcon, svDialogBody, tvDialogMessage, tvDialogTitle);
    }
    // Only a break reaches this point, with id holding the lookup that failed. For example, it
    // holds R.id.ivInfoIcon when the icon is absent, so the message ends with that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
