package modules;

import android.app.Application;

/**
 * Hands the application object to the application component, which builds everything from it.
 */
public final class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public Application provideApplication() {
        return application;
    }
}
