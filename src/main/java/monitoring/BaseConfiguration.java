package monitoring;

/**
 * The monitoring mode and the beacon endpoint with its client id.
 */
public class BaseConfiguration {
    public final MonitoringMode mode;
    public final String beaconUrl;
    public final String clientId;

    public BaseConfiguration(MonitoringMode mode, String beaconUrl, String clientId) {
        this.mode = mode;
        this.beaconUrl = beaconUrl;
        this.clientId = clientId;
    }
}
