/*
 * Binds R.layout.item_have_question, whose LinearLayout root holds two ConstraintLayout
 * containers, three ImageViews, an OpenSansTextView and a second LinearLayout. inflate creates the
 * tree and calls bind. bind checks seven ids in order and constructs the holder only when all are
 * found; otherwise it throws a NullPointerException with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ItemHaveQuestionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clChat;

  @NonNull
  public final ConstraintLayout clSupport;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivQuestionMark;

  @NonNull
  public final OpenSansTextView txtChat;

  /**
   * Typed LinearLayout, not a text view; the lookup casts to LinearLayout, so the layout must
   * declare one under txt_faq_header.
   */
  @NonNull
  public final LinearLayout txtFaqHeader;

  /**
   * Private, reached only from bind after every view has passed its null check.
   */
  private ItemHaveQuestionBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clChat,
      @NonNull ConstraintLayout clSupport, @NonNull ImageView ivChat, @NonNull ImageView ivNext,
      @NonNull ImageView ivQuestionMark, @NonNull OpenSansTextView txtChat,
      @NonNull LinearLayout txtFaqHeader) {
    this.rootView = rootView;
    this.clChat = clChat;
    this.clSupport = clSupport;
    this.ivChat = ivChat;
    this.ivNext = ivNext;
    this.ivQuestionMark = ivQuestionMark;
    this.txtChat = txtChat;
    this.txtFaqHeader = txtFaqHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHaveQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only lends layout params; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_have_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaveQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clChat;
      ConstraintLayout clChat = ViewBindings.findChildViewById(rootView, id);
      if (clChat == null) {
        break missingId;
      }

      // Snake_case ids feed camelCase fields: cl_support fills clSupport, while clChat uses the
      // same spelling for both.
      id = R.id.cl_support;
      ConstraintLayout clSupport = ViewBindings.findChildViewById(rootView, id);
      if (clSupport == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      // The generic lookup casts at this assignment, so a non-ImageView under iv_chat throws
      // ClassCastException rather than breaking out.
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_question_mark;
      ImageView ivQuestionMark = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionMark == null) {
        break missingId;
      }

      id = R.id.txt_chat;
      OpenSansTextView txtChat = ViewBindings.findChildViewById(rootView, id);
      if (txtChat == null) {
        break missingId;
      }

      id = R.id.txt_faq_header;
      LinearLayout txtFaqHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtFaqHeader == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout, or the cast throws ClassCastException.
      return new ItemHaveQuestionBinding((LinearLayout) rootView, clChat, clSupport, ivChat, ivNext,
          ivQuestionMark, txtChat, txtFaqHeader);
    }
    // Reached only through a break; a missing iv_next, for example, gives a message ending in
    // id/iv_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
