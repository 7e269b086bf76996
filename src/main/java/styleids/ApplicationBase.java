package styleids;

import android.app.Application;

/**
 * The application class that BaseApplication, the injecting base, extends.
 */
public abstract class ApplicationBase extends Application {
}
