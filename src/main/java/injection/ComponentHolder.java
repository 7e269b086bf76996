package injection;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A class that holds its Hilt component: {@link #generatedComponent()} returns it.
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
