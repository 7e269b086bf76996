package fragment;

// Implemented by the generated component to inject the bottom sheet.
public interface BottomSheetInjector {
    /**
     * Called at most once per instance, from BaseHiltBottomSheet.injectBottomSheet.
     */
    void injectBottomSheet(InjectedBottomSheet bottomSheet);
}
