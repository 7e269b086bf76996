/*
 * Connects MessageDetailActivity's annotated fields to the views in its layout and wires the
 * previous, next and deeplink views to the activity's click handlers. The constructor finds each
 * view by id and fails if a view is missing or has the wrong type. It keeps the three clickable
 * views so that unbind can detach their listeners. unbind clears every field on the activity and
 * every listener, and it works only once: a second call finds target null and throws.
 */
package com.raldevan.mobile.phase2.messages.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.urbanairship.messagecenter.webkit.MessageWebView;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    private View previousButton;
    private View nextButton;
    private View deeplinkButton;


    public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
        // The one-argument form searches from the window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;

        target.tvToolbarTitle =
                Utils.findRequiredViewAsType(source, R.id.default_title, "field 'tvToolbarTitle'", OpenSansTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", OpenSansTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", OpenSansTextView.class);

        // The description names both the field and the click method, so the error for a missing
        // view says which binding needed it.
        View view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method " +
                "'onPreviousClick'");
        target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        // The view is kept only so that unbind can remove its listener; the activity's field is
        // nulled separately.
        previousButton = view;
        
        // DebouncingOnClickListener accepts one click across all such listeners until the main
        // thread re-enables them, so quick repeated taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onNextClick'");

        target.ivNext = Utils.castView(view2, R.id.iv_next, "field 'ivNext'", ImageView.class);
        nextButton = view2;
        
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        target.wvDescription =
                Utils.findRequiredViewAsType(source, R.id.wv__message_description, "field 'wvDescription'", MessageWebView.class);

        View view3 = Utils.findRequiredView(source, R.id.tv_deeplink, "field 'tvDeeplink' and method 'onDeeplinkClick'");
        target.tvDeeplink = Utils.castView(view3, R.id.tv_deeplink, "field 'tvDeeplink'", OpenSansTextView.class);
        deeplinkButton = view3;
        
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeeplinkClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and then cleared before any view is released, so a repeated
        // unbind fails fast with IllegalStateException.
        MessageDetailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolbarTitle = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.ivPrevious = null;
        target.ivNext = null;
        target.wvDescription = null;
        target.tvDeeplink = null;

        // The listeners are removed as well as the fields, because each anonymous listener refers
        // to the activity and would keep it reachable from the views.
        previousButton.setOnClickListener(null);
        previousButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        deeplinkButton.setOnClickListener(null);
        deeplinkButton = null;

    }
}
