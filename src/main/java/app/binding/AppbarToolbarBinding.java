/*
 * Binds the views of a toolbar-style app bar to typed final fields: back controls, title,
 * subtitle, right text, right icon and a divider. bind resolves eight children under the given
 * root in a fixed order and stops at the first one absent, throwing an exception that names it.
 * Otherwise it passes all eight, plus the root, to the private constructor. The root is held
 * twice, as the private rootView and as the public appBar.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.appbar.AppBarLayout;

public final class AppbarToolbarBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final AppCompatImageView defaultRightIcon;

    /**
     * Same object as rootView. It is cast in bind rather than looked up, which gives callers
     * public access to the root app bar.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final OpenSansTextView rightText;

    @NonNull
    public final RelativeLayout rlDivider;

    @NonNull
    public final RelativeLayout rlToolbarBack;

    @NonNull
    public final OpenSansTextView tvAppbarBack;

    @NonNull
    public final OpenSansTextView tvAppbarSubtitle;

    @NonNull
    public final OpenSansTextView tvAppbarTitle;

    @NonNull
    public final OpenSansTextView tvBlackAppbarBack;

    /**
     * Stores the ten references as given. The argument order must match the call at the end of
     * bind: several neighbouring parameters share a type, so a swap would go unnoticed and simply
     * put views in the wrong fields.
     */
    private AppbarToolbarBinding(@NonNull AppBarLayout rootView,
            @NonNull AppCompatImageView defaultRightIcon, @NonNull AppBarLayout appBar,
            @NonNull OpenSansTextView rightText, @NonNull RelativeLayout rlDivider,
            @NonNull RelativeLayout rlToolbarBack, @NonNull OpenSansTextView tvAppbarBack,
            @NonNull OpenSansTextView tvAppbarSubtitle, @NonNull OpenSansTextView tvAppbarTitle,
            @NonNull OpenSansTextView tvBlackAppbarBack) {
        this.rootView = rootView;
        this.defaultRightIcon = defaultRightIcon;
        this.appBar = appBar;
        this.rightText = rightText;
        this.rlDivider = rlDivider;
        this.rlToolbarBack = rlToolbarBack;
        this.tvAppbarBack = tvAppbarBack;
        this.tvAppbarSubtitle = tvAppbarSubtitle;
        this.tvAppbarTitle = tvAppbarTitle;
        this.tvBlackAppbarBack = tvBlackAppbarBack;
    }

    /**
     * Lookups run in the order listed and the first null wins. If both right_text and
     * tvAppbarTitle are missing, the message names right_text. findChildViewById searches only
     * below rootView, which is why the root itself is taken by a cast rather than by its id.
     */
    @NonNull
    public static AppbarToolbarBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's id.
        int id;
        missingId: {
            id = R.id.default_right_icon;
            AppCompatImageView defaultRightIcon = ViewBindings.findChildViewById(rootView, id);
            if (defaultRightIcon == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups, so a root that is not an AppBarLayout
            // throws ClassCastException even when later children are also missing.
            // default_right_icon is the only child checked before it.
            AppBarLayout appBar = (AppBarLayout) rootView;

            id = R.id.right_text;
            OpenSansTextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.rlDivider;
            RelativeLayout rlDivider = ViewBindings.findChildViewById(rootView, id);
            if (rlDivider == null) {
                break missingId;
            }

            id = R.id.rlToolbarBack;
            RelativeLayout rlToolbarBack = ViewBindings.findChildViewById(rootView, id);
            if (rlToolbarBack == null) {
                break missingId;
            }

            id = R.id.tvAppbarBack;
            OpenSansTextView tvAppbarBack = ViewBindings.findChildViewById(rootView, id);
            if (tvAppbarBack == null) {
                break missingId;
            }

            id = R.id.tvAppbarSubtitle;
            OpenSansTextView tvAppbarSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppbarSubtitle == null) {
                break missingId;
            }

            id = R.id.tvAppbarTitle;
            OpenSansTextView tvAppbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppbarTitle == null) {
                break missingId;
            }

            id = R.id.tvBlackAppbarBack;
            OpenSansTextView tvBlackAppbarBack = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackAppbarBack == null) {
                break missingId;
            }

            return new AppbarToolbarBinding((AppBarLayout) rootView, defaultRightIcon, appBar,
                    rightText, rlDivider, rlToolbarBack, tvAppbarBack, tvAppbarSubtitle,
                    tvAppbarTitle, tvBlackAppbarBack);
        }
        // The message takes its name from getResourceName, for example package:id/tvAppbarBack
        // when that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
