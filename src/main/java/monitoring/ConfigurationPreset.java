package monitoring;

import replay.SessionReplayProvider;

import java.util.Arrays;

/**
 * Default values for the monitoring configuration.
 */
public class ConfigurationPreset {
    /**
     * These constants are separate from getMonitoredDomains and getMonitoredHttpsDomains, which
     * return a new empty array on each call.
     */
    protected static final String[] DEFAULT_MONITORED_DOMAINS = new String[0];
    protected static final String[] DEFAULT_MONITORED_HTTPS_DOMAINS = new String[0];
    protected static final InstrumentationFlavor DEFAULT_INSTRUMENTATION_FLAVOR = InstrumentationFlavor.PLAIN;
	
    /**
     * @return creates a default preset
     */
    @Deprecated
	public static Configuration createDefaultPreset() {
		// Instantiates ConfigurationPreset directly, so getter overrides in a subclass do not
		// change the default Configuration.
		ConfigurationPreset preset = new ConfigurationPreset();
		preset.getSessionReplayProvider();

		// Arguments are positional and must follow the Configuration constructor's parameter
		// order; the mode is always SAAS here, and several slots are passed as null.
		return new Configuration("", "", "", MonitoringMode.SAAS, preset.isCertificateValidation(),
				null, null, preset.getGraceTime(),
				preset.getWaitTime(), preset.isSendEmptyActions(), preset.isNamePrivacy(), preset.isApplicationMonitoring(),
				preset.isActivityMonitoring(), preset.isCrashReporting(), preset.isWebRequestTiming(),
				preset.getMonitoredDomains(), preset.getMonitoredHttpsDomains(), preset.isHybridApp(),
				preset.isDebugLogEnabled(), preset.isAutoStart(), null, preset.isUserOptIn(),
				preset.isStartupLoadBalancing(), preset.getInstrumentationFlavor(), null,
				preset.isRageTapDetectionEnabled(), null);
    }

    /**
     * @return true is default
     */
    public boolean isActivityMonitoring() {
        return true;
    }

    /**
     * @return true is default
     */
    public boolean isApplicationMonitoring() {
        return true;
    }

    /**
     * @return false is default
     */
    public boolean isAutoStart() {
        return false;
    }

    /**
     * @return true is default
     */
    public boolean isCertificateValidation() {
        return true;
    }

    /**
     * @return true is default
     */
    public boolean isCrashReporting() {
        return true;
    }

    /**
     * @return false is default
     */
    public boolean isDebugLogEnabled() {
        return false;
    }

    /**
     * @return default value is 500ms
     */
    public int getGraceTime() {
        // Grace time of 500 ms, passed to Configuration just before the wait time.
        return 500;
    }

    /**
     * false is default
     * @return false is default
     */
    public boolean isHybridApp() {
        return false;
    }

    /**
     * PLAIN is default
     * @return instrumentationFlavor default PLAIN
     */
    public InstrumentationFlavor getInstrumentationFlavor() {
        return InstrumentationFlavor.PLAIN;
    }

    /**
     * Return the default monitored domains
     * @return String array
     */
    public String[] getMonitoredDomains() {
        // A new empty array on each call, so no two callers share an instance.
        return new String[] {};
    }

    /**
     * returns default https domains
     * @return String array
     */
    public String[] getMonitoredHttpsDomains() {
        return new String[] {};
    }

    /**
     * false is default
     * @return false is default
     */
    public boolean isNamePrivacy() {
        return false;
    }

    /**
     * true is default
     * @return true is default
     */
    public boolean isSendEmptyActions() {
        return true;
    }

    /**
     * @return null is default
     */
    public SessionReplayProvider getSessionReplayProvider() {
        return null;
    }
    
    /**
     * @return false is default
     */
    public boolean isStartupLoadBalancing() {
        return false;
    }

    /**
     * false is default
     * @return false is default
     */
    public boolean isUserOptIn() {
        return false;
    }

    /**
     * default value is 60000ms
     * @return 60000 is default
     */
    public int getWaitTime() {
        // 60000 ms is 60 seconds; it is passed directly after the grace time.
        return 60000;
    }

    /**
     * @return true is default
     */
    public boolean isWebRequestTiming() {
        return true;
    }

    /**
     * @return true is default
     */
    public boolean isRageTapDetectionEnabled() {
        return true;
    }

    @Override
	public String toString() {
        // Built from the getters rather than fields, so a subclass's overrides show up in this
        // output.
        return "ConfigurationPreset{" +
                ", graceTime=" + getGraceTime() +
                ", waitTime=" + getWaitTime() +
                ", applicationMonitoring=" + isApplicationMonitoring() +
                ", activityMonitoring=" + isActivityMonitoring() +
                ", certificateValidation=" + isCertificateValidation() +
                ", sendEmptyActions=" + isSendEmptyActions() +
                ", namePrivacy=" + isNamePrivacy() +
                ", crashReporting=" + isCrashReporting() +
                ", webRequestTiming=" + isWebRequestTiming() +
                ", monitoredDomains=" + Arrays.toString(getMonitoredDomains()) +
                ", monitoredHttpsDomains=" + Arrays.toString(getMonitoredHttpsDomains()) + 
                ", hybridApp=" + isHybridApp() +
                ", debugLogLevel=" + isDebugLogEnabled() + 
                ", autoStart=" + isAutoStart() +
                ", userOptIn=" + isUserOptIn() +
                ", startupLoadBalancing=" + isStartupLoadBalancing() +
                ", instrumentationFlavor=" + getInstrumentationFlavor() +
                ", sessionReplayComponentProvider=" + getSessionReplayProvider() +
                ", isRageTapDetectionEnabled=" + isRageTapDetectionEnabled() +
                '}';
    }
}
