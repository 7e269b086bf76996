/*
 * Wires CalendarView's annotated fields and click handlers. The constructor looks up each required
 * view in source, casts it and stores it on the target. It also attaches debouncing click
 * listeners to the two arrow buttons, which call onPrevClick and onNextClick. unbind nulls every
 * field it set and detaches both listeners. It can succeed only once.
 */
package com.raldevan.mobile.views.calendar.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.ExpandableHeightGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalendarView_ViewBinding implements Unbinder {

    private CalendarView target;

    /**
     * Kept so unbind can remove the click listeners from the arrow views.
     */
    private View prevButtonView;
    private View nextButtonView;

    public CalendarView_ViewBinding(CalendarView target) {
        // Uses the view itself as the lookup root. This works because CalendarView inflates its
        // layout into itself.
        this(target, target);
    }

    public CalendarView_ViewBinding(CalendarView target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, with a message naming the field and method
        // that need it. castView throws if the view is not an ImageView.
        View prevButton = Utils.findRequiredView(source,
                R.id.calendar_prev_button, "field 'btnPrev' and method 'onPrevClick'");
        target.btnPrev = Utils.castView(prevButton,
                R.id.calendar_prev_button, "field 'btnPrev'", ImageView.class);
        this.prevButtonView = prevButton;
        // The debouncing listener suppresses rapid repeat taps, so a burst of taps does not move
        // several months at once.
        prevButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevClick();
            }
        });

        View nextButton = Utils.findRequiredView(source,
                R.id.calendar_next_button, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = Utils.castView(nextButton,
                R.id.calendar_next_button, "field 'btnNext'", ImageView.class);
        this.nextButtonView = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        target.txtDate = Utils.findRequiredViewAsType(source,
                R.id.calendar_date_display, "field 'txtDate'", TextView.class);
        target.grid = Utils.findRequiredViewAsType(source,
                R.id.calendar_grid, "field 'grid'", ExpandableHeightGridView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source,
                R.id.main_layout, "field 'constraintLayout'", ConstraintLayout.class);
        target.gvCalendar = Utils.findRequiredViewAsType(source,
                R.id.calendar_day_grid, "field 'gvCalendar'", GridView.class);
    }

    @Override
    public void unbind() {
        CalendarView target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPrev = null;
        target.btnNext = null;
        target.txtDate = null;
        target.grid = null;
        target.constraintLayout = null;
        target.gvCalendar = null;

        this.prevButtonView.setOnClickListener(null);
        this.prevButtonView = null;
        this.nextButtonView.setOnClickListener(null);
        this.nextButtonView = null;
    }
}
