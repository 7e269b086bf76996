package dagger.hilt.android.internal.managers;

/**
 * Entry points of the activity-retained component manager.
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * Offered by the application component: the builder of the activity-retained component.
     */
    public interface b_3 extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
    }
}
