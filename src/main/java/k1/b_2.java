package k1;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing click listener of ButterKnife bindings; {@link #b(View)} handles the click.
 */
public abstract class b_2 extends DebouncingOnClickListener {

    public abstract void b(View v);

    @Override
    public void doClick(View v) {
        b(v);
    }
}
