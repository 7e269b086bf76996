package monitoring;

/**
 * This class describes possible monitoring modes.
 */
@Deprecated
public enum MonitoringMode {
    /**
     * SAAS is the mode fixed by createDefaultPreset and SaasConfiguration.
     */
    APP_MON,
    SAAS
}
