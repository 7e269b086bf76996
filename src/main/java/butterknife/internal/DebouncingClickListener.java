package butterknife.internal;

/**
 * The debouncing click listener of ButterKnife bindings.
 */
public abstract class DebouncingClickListener extends DebouncingOnClickListener {
}
