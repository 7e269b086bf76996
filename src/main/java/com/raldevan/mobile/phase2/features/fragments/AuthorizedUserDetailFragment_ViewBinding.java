/*
 * Binds the authorised-user detail layout to AuthorizedUserDetailFragment and routes the add
 * button's clicks to it. The constructor looks up each view in source by id and stores it in the
 * fragment's fields. unbind later clears those fields and detaches the click listener, and it may
 * run only once.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthorizedUserDetailFragment_ViewBinding implements Unbinder {
    private AuthorizedUserDetailFragment target;

    /**
     * Holds the button view itself so unbind can still detach its listener after the fragment's
     * field has been nulled.
     */
    private View viewAddAuthorisedUser;

    public AuthorizedUserDetailFragment_ViewBinding(final AuthorizedUserDetailFragment target,
                                                    View source) {
        this.target = target;

        View view;
        target.txtAuthorisedUser = Utils
                .findRequiredViewAsType(source, R.id.txt_authorised_user,
                        "field 'txtAuthorisedUser'",
                        OpenSansTextView.class);
        // The description names both the field and the handler, so Butter Knife's error for a
        // missing id says what depends on it.
        view = Utils.findRequiredView(source,
                R.id.btn_add_authorised_user, "field 'btnAddAuthorisedUser' and method 'onAuthorisedUserClick'");
        target.btnAddAuthorisedUser = Utils.castView(view,
                R.id.btn_add_authorised_user, "field 'btnAddAuthorisedUser'", Button.class);
        viewAddAuthorisedUser = view;
        // Butter Knife's debouncing listener collapses rapid repeat taps, so a quick double tap
        // calls onAuthorisedUserClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAuthorisedUserClick();
            }
        });
        target.progressUserLayout = Utils
                .findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressUserLayout'",
                        FrameLayout.class);
    }

    @Override
    public void unbind() {
        AuthorizedUserDetailFragment target = this.target;
        // target is nulled on the first call, so a second unbind reaches this check and throws
        // instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtAuthorisedUser = null;
        target.btnAddAuthorisedUser = null;
        target.progressUserLayout = null;

        viewAddAuthorisedUser.setOnClickListener(null);
        viewAddAuthorisedUser = null;
    }
}
