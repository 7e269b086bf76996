package base.hilt;

/**
 * Injects the members of a fragment.
 */
public interface FragmentInjector {
    /**
     * generatedComponent() must return an object implementing this, or inject() throws
     * ClassCastException.
     */
    void injectFragment(SavingsAccountFragment hiltFragment);
}
