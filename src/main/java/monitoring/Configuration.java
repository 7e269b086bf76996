/*
 * Holds the monitoring settings as public final fields, each assigned once from the constructor
 * argument of the same name and then never changed. The values are stored exactly as passed, with
 * no range or null checks. enabled is the only field derived rather than passed in. A caller reads
 * a setting straight from its field.
 */
package monitoring;

/**
 * The monitoring settings built by ConfigurationPreset, in its constructor's positional order.
 * Monitoring is enabled when application monitoring is.
 */
public class Configuration {
    public final String appId;
    public final String beaconUrl;
    public final String clientId;
    public final MonitoringMode mode;
    public final boolean certificateValidation;
    /**
     * Typed as Object, so the class places no limit on what is stored here; readers must cast to
     * the type they expect.
     */
    public final Object keyStore;
    public final Object keyManagers;
    /**
     * Stored unchecked, so zero or negative values pass through unchanged.
     */
    public final int graceTime;
    public final int waitTime;
    public final boolean sendEmptyActions;
    public final boolean namePrivacy;
    public final boolean applicationMonitoring;
    public final boolean activityMonitoring;
    public final boolean crashReporting;
    public final boolean webRequestTiming;
    /**
     * The array references are kept, not copied, so later changes by the caller to either array
     * show through these fields.
     */
    public final String[] monitoredDomains;
    public final String[] monitoredHttpsDomains;
    public final boolean hybridApp;
    public final boolean debugLogEnabled;
    public final boolean autoStart;
    public final Object communicationProblemListener;
    public final boolean userOptIn;
    public final boolean startupLoadBalancing;
    public final InstrumentationFlavor instrumentationFlavor;
    public final Object sessionReplayProvider;
    public final boolean rageTapDetection;
    public final Object extra;
    /**
     * Has no constructor parameter of its own; it is set from another flag at the end of the
     * constructor.
     */
    public final boolean enabled;

    /**
     * All 27 arguments are positional, and many neighbours are booleans, so swapping two of them
     * still compiles but silently sets the wrong flag.
     */
    public Configuration(String appId, String beaconUrl, String clientId, MonitoringMode mode,
            boolean certificateValidation, Object keyStore, Object keyManagers, int graceTime,
            int waitTime, boolean sendEmptyActions, boolean namePrivacy,
            boolean applicationMonitoring, boolean activityMonitoring, boolean crashReporting,
            boolean webRequestTiming, String[] monitoredDomains, String[] monitoredHttpsDomains,
            boolean hybridApp, boolean debugLogEnabled, boolean autoStart,
            Object communicationProblemListener, boolean userOptIn, boolean startupLoadBalancing,
            InstrumentationFlavor instrumentationFlavor, Object sessionReplayProvider,
            boolean rageTapDetection, Object extra) {
        this.appId = appId;
        this.beaconUrl = beaconUrl;
        this.clientId = clientId;
        this.mode = mode;
        this.certificateValidation = certificateValidation;
        this.keyStore = keyStore;
        this.keyManagers = keyManagers;
        this.graceTime = graceTime;
        this.waitTime = waitTime;
        this.sendEmptyActions = sendEmptyActions;
        this.namePrivacy = namePrivacy;
        this.applicationMonitoring = applicationMonitoring;
        this.activityMonitoring = activityMonitoring;
        this.crashReporting = crashReporting;
        this.webRequestTiming = webRequestTiming;
        this.monitoredDomains = monitoredDomains;
        this.monitoredHttpsDomains = monitoredHttpsDomains;
        this.hybridApp = hybridApp;
        this.debugLogEnabled = debugLogEnabled;
        this.autoStart = autoStart;
        this.communicationProblemListener = communicationProblemListener;
        this.userOptIn = userOptIn;
        this.startupLoadBalancing = startupLoadBalancing;
        this.instrumentationFlavor = instrumentationFlavor;
        this.sessionReplayProvider = sessionReplayProvider;
        this.rageTapDetection = rageTapDetection;
        this.extra = extra;
        // For example, applicationMonitoring false with crashReporting true still gives enabled
        // false, because only the one flag is copied.
        this.enabled = applicationMonitoring;
    }
}
