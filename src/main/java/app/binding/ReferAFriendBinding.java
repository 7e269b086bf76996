/*
 * Binds the refer-a-friend screen: an invite text view used as a button, a bottom
 * ConstraintLayout, a collapsing-toolbar image and three text views, all under a FrameLayout root.
 * inflate builds the view from fragment_refer_a_friend_new and hands it to bind. bind resolves
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. The root is cast to FrameLayout only after all six children are found, and it is
 * returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public final class ReferAFriendBinding {
    /**
     * Declared as a text view, not a Button, so bind casts the found view to OpenSansTextView.
     */
    @NonNull
    public final OpenSansTextView btnInviteFriends;
    @NonNull
    public final ConstraintLayout clBottomLayout;
    @NonNull
    public final AppCompatImageView ivCollapsingToolbar;
    @NonNull
    public final OpenSansTextView tvReferDiscTextView;
    @NonNull
    public final OpenSansTextView tvReferTitleTextView;
    @NonNull
    public final OpenSansTextView tvTermandConditionText;
    /**
     * Named rootView, unlike the root field of the sibling bindings. It still holds the layout
     * root, which getRoot returns.
     */
    @NonNull
    private final FrameLayout rootView;

    private ReferAFriendBinding(@NonNull FrameLayout rootView, @NonNull OpenSansTextView btnInviteFriends, @NonNull ConstraintLayout clBottomLayout, @NonNull AppCompatImageView ivCollapsingToolbar, @NonNull OpenSansTextView tvReferDiscTextView, @NonNull OpenSansTextView tvReferTitleTextView, @NonNull OpenSansTextView tvTermandConditionText) {
        this.rootView = rootView;
        this.btnInviteFriends = btnInviteFriends;
        this.clBottomLayout = clBottomLayout;
        this.ivCollapsingToolbar = ivCollapsingToolbar;
        this.tvReferDiscTextView = tvReferDiscTextView;
        this.tvReferTitleTextView = tvReferTitleTextView;
        this.tvTermandConditionText = tvTermandConditionText;
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ReferAFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the inflater can apply parent's layout params. It is
        // attached below only on request, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_refer_a_friend_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReferAFriendBinding bind(@NonNull View rootView) {
        // The lookups run in the order btn_invite_friends, clBottomLayout, ivCollapsingToolbar,
        // then the three text views. id is updated before each one so that the throw at the end
        // can report the one that failed.
        int id = R.id.btn_invite_friends;
        OpenSansTextView openSansTextView = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.btn_invite_friends);
        if (openSansTextView != null) {
            id = R.id.clBottomLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clBottomLayout);
            if (constraintLayout != null) {
                id = R.id.ivCollapsingToolbar;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivCollapsingToolbar);
                if (appCompatImageView != null) {
                    id = R.id.tvReferDiscTextView;
                    OpenSansTextView openSansTextView2 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvReferDiscTextView);
                    if (openSansTextView2 != null) {
                        id = R.id.tvReferTitleTextView;
                        OpenSansTextView openSansTextView3 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvReferTitleTextView);
                        if (openSansTextView3 != null) {
                            id = R.id.tvTermandConditionText;
                            OpenSansTextView openSansTextView4 = (OpenSansTextView) ViewBindings.findChildViewById(rootView, R.id.tvTermandConditionText);
                            if (openSansTextView4 != null) {
                                // The root is cast only here. If the layout root were not a
                                // FrameLayout, a ClassCastException would come only after all six
                                // children were found. The arguments follow the constructor order,
                                // with the three text views passed as disc, title, then terms.
                                return new ReferAFriendBinding((FrameLayout) rootView, openSansTextView, constraintLayout, appCompatImageView, openSansTextView2, openSansTextView3, openSansTextView4);
                            }
                        }
                    }
                }
            }
        }
        // Thrown only when a lookup returned null. If ivCollapsingToolbar is absent, for example,
        // id is R.id.ivCollapsingToolbar, the three text-view lookups never run, and its full
        // resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
