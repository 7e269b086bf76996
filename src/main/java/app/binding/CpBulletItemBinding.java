/*
 * Inflates or wraps a bullet row layout with a tick image, a title and a description, and keeps
 * those three views as final fields. inflate creates the view hierarchy and hands it to bind. bind
 * finds each child by id in a fixed order and throws on the first missing one, naming it. A full
 * match yields a binding whose getRoot returns the ConstraintLayout root.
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

public final class CpBulletItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTick;

  @NonNull
  public final OpenSansTextView tvBulletDesc;

  @NonNull
  public final OpenSansTextView tvBulletTitle;

  private CpBulletItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTick, @NonNull OpenSansTextView tvBulletDesc,
      @NonNull OpenSansTextView tvBulletTitle) {
    this.rootView = rootView;
    this.ivTick = ivTick;
    this.tvBulletDesc = tvBulletDesc;
    this.tvBulletTitle = tvBulletTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpBulletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. Attaching is then
    // done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_cp_bullets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpBulletItemBinding bind(@NonNull View rootView) {
    // Lookup order decides the message: if both tv_bullet_desc and tv_bullet_title are absent, the
    // exception names tv_bullet_desc.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.iv_tick;
      AppCompatImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tv_bullet_desc;
      OpenSansTextView tvBulletDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletDesc == null) {
        break missingId;
      }

      id = R.id.tv_bullet_title;
      OpenSansTextView tvBulletTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all three lookups succeed, so a missing child
      // is reported before a root of the wrong type.
      return new CpBulletItemBinding((ConstraintLayout) rootView, ivTick, tvBulletDesc,
          tvBulletTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
