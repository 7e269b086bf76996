/*
 * Binds the refer-a-friend screen: a ConstraintLayout root with an invite button text, a terms
 * title, a WebView, a LinearLayout, and two nested layouts wrapped as AutopaySetupFailedBinding
 * and ProgressBarBinding. inflate builds fragment_refer_a_friend_web_view and passes it to bind.
 * bind resolves each id in field order, hands the two nested roots to their own bind methods, and
 * throws naming the first id that is absent. A complete set is passed with the cast root to the
 * private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ReferAFriendWebViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenSansTextView btnInviteFriends;

  /**
   * A nested binding whose root is the view found under R.id.errorScreen.
   */
  @NonNull
  public final AutopaySetupFailedBinding errorScreen;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBarBinding progressBar;

  @NonNull
  public final OpenSansTextView tvTermsTitle;

  @NonNull
  public final WebView webview;

  private ReferAFriendWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenSansTextView btnInviteFriends, @NonNull AutopaySetupFailedBinding errorScreen,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBarBinding progressBar,
      @NonNull OpenSansTextView tvTermsTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnInviteFriends = btnInviteFriends;
    this.errorScreen = errorScreen;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.tvTermsTitle = tvTermsTitle;
    this.webview = webview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferAFriendWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly
    // below.
    View root = inflater.inflate(R.layout.fragment_refer_a_friend_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferAFriendWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // The id has a trailing underscore, so a missing view is reported as btn_invite_friends_,
      // not under this field's name.
      id = R.id.btn_invite_friends_;
      OpenSansTextView btnInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteFriends == null) {
        break missingId;
      }

      id = R.id.errorScreen;
      View errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything the nested bind throws surfaces ahead
      // of a later missing id.
      AutopaySetupFailedBinding binding_errorScreen = AutopaySetupFailedBinding.bind(errorScreen);

      // The field linearLayout maps to the id linearLayout2, and error messages use the id's name.
      id = R.id.linearLayout2;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      ProgressBarBinding binding_progressBar = ProgressBarBinding.bind(progressBar);

      id = R.id.tvTermsTitle;
      OpenSansTextView tvTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ReferAFriendWebViewBinding((ConstraintLayout) rootView, btnInviteFriends,
          binding_errorScreen, linearLayout, binding_progressBar, tvTermsTitle, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
