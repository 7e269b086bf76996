/*
 * Wires an AddRushProcessingFragment's annotated fields to the views in its inflated layout, and
 * routes clicks from the next button and the yes and no labels to the fragment's single onClick.
 * The constructor runs once per bound view tree, and unbind reverses it by nulling every field it
 * set and detaching the three click listeners. Utils throws if a required id is absent or its view
 * has another type, so a layout change that drops or retypes one of these views fails at bind
 * time.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddRushProcessingFragment_ViewBinding implements Unbinder {
    private AddRushProcessingFragment target;

    /**
     * These are held apart from the target's fields so that unbind can still detach the listeners
     * after those fields are nulled.
     */
    private View btnNextView;
    private View yesTvView;
    private View noTvView;

    public AddRushProcessingFragment_ViewBinding(final AddRushProcessingFragment target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBar'", FrameLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rushProcessingTv = Utils.findRequiredViewAsType(source, R.id.rush_processing_tv, "field 'rushProcessingTv'", OpenSansTextView.class);
        // Yes, no and next all share one handler, so the fragment's onClick has to tell them apart
        // by view id.
        view = Utils.findRequiredView(source, R.id.yes_tv, "field 'yesTv' and method 'onClick'");
        target.yesTv = Utils.castView(view, R.id.yes_tv, "field 'yesTv'", OpenSansTextView.class);
        yesTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_tv, "field 'noTv' and method 'onClick'");
        target.noTv = Utils.castView(view, R.id.no_tv, "field 'noTv'", OpenSansTextView.class);
        noTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddRushProcessingFragment target = this.target;
        // Clearing the target first makes a second unbind throw rather than run again on a cleared
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.mainLayout = null;
        target.btnNext = null;
        target.rushProcessingTv = null;
        target.yesTv = null;
        target.noTv = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
        yesTvView.setOnClickListener(null);
        yesTvView = null;
        noTvView.setOnClickListener(null);
        noTvView = null;
    }
}
