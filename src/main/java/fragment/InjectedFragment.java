package fragment;

/**
 * What the fragment-level component injects through FragmentInjector.injectFragment:
 * every BaseHiltFragment is one. Declares no members.
 */
public interface InjectedFragment {
}
