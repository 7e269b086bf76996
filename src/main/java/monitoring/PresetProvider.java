package monitoring;

/**
 * This class provides default configurations for the supported monitoring modus.
 */
public final class PresetProvider {

    /**
     * Returns the default configuration.
     * @return A <code>Configuration</code> for the use in Mobile Agent's initialize method.
     */
    public static Configuration getDefaultPreset() {
        // Each call builds a new Configuration from ConfigurationPreset defaults.
        return ConfigurationPreset.createDefaultPreset();
    }
}
