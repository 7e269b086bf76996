/*
 * Inflates and binds the push provisioning intro screen from the fragment_push_provisioning_intro
 * layout. bind finds the top container, card illustration, bottom linear layout and three texts
 * beneath the root. It also binds the included layoutGPay sub-layout through GooglePayBinding,
 * then returns one holder of final references. Any absent view stops the lookups and raises a
 * NullPointerException that names the view's resource. getRootView returns the ConstraintLayout
 * root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class QuariVoIntroBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final AppCompatImageView cardIllustration;

  /**
   * Nested binding over the layoutGPay include; views inside it are reached through this object
   * rather than through this class.
   */
  @NonNull
  public final GooglePayBinding googlePayLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final OpenSansTextView chooseWalletText;

  @NonNull
  public final OpenSansTextView descText;

  @NonNull
  public final OpenSansTextView titleText;

  private QuariVoIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull AppCompatImageView cardIllustration,
      @NonNull GooglePayBinding googlePayLayout, @NonNull LinearLayout bottomLayout,
      @NonNull OpenSansTextView chooseWalletText, @NonNull OpenSansTextView descText,
      @NonNull OpenSansTextView titleText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.cardIllustration = cardIllustration;
    this.googlePayLayout = googlePayLayout;
    this.bottomLayout = bottomLayout;
    this.chooseWalletText = chooseWalletText;
    this.descText = descText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static QuariVoIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent only for layout params and is attached by hand below. A
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_push_provisioning_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuariVoIntroBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups follow field order. If both ivCardIllustration and tvDesc are missing, only
    // ivCardIllustration is reported, because the block exits at the first failure.
    missingId: {
      id = R.id.clTop;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.ivCardIllustration;
      AppCompatImageView cardIllustration = ViewBindings.findChildViewById(rootView, id);
      if (cardIllustration == null) {
        break missingId;
      }

      id = R.id.layoutGPay;
      // The include root is null-checked as a plain View first, so a missing layoutGPay is
      // reported under its own id before GooglePayBinding.bind runs.
      View layoutGPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutGPay == null) {
        break missingId;
      }
      GooglePayBinding googlePayLayout = GooglePayBinding.bind(layoutGPay);

      id = R.id.llBottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tvChooseWallet;
      OpenSansTextView chooseWalletText = ViewBindings.findChildViewById(rootView, id);
      if (chooseWalletText == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      OpenSansTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      OpenSansTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all lookups have succeeded. A different root
      // type then fails with ClassCastException rather than the missing-view error.
      return new QuariVoIntroBinding((ConstraintLayout) rootView, topLayout,
          cardIllustration, googlePayLayout, bottomLayout, chooseWalletText, descText, titleText);
    }
    // id still holds the failed lookup's id here, and its resource name becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
