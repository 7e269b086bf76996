package fragment;

// Implemented by the generated component to inject the fragment.
public interface FragmentInjector {
    /**
     * Called at most once per instance, from BaseHiltFragment.injectFragment.
     */
    void injectFragment(InjectedFragment fragment);
}
