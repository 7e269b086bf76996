package fragment;

/**
 * What the fragment-level component injects through BottomSheetInjector.injectBottomSheet:
 * every BaseHiltBottomSheet is one. Declares no members.
 */
public interface InjectedBottomSheet {
}
