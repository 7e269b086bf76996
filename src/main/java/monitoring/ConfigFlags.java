package monitoring;

/**
 * Class gives access to application specific config flags.
 */
public final class ConfigFlags {

    /**
     * @return always false
     */
    public static boolean isFeatureEnabled() {
        // Constant result; no configuration is consulted.
        return false;
    }
}
