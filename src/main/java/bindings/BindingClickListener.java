package bindings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing click listener the hand-written ButterKnife bindings attach to bound views: a
 * click that follows another within the same frame is dropped.
 */
public abstract class BindingClickListener extends DebouncingOnClickListener {

    @Override
    public final void doClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View clicked);
}
