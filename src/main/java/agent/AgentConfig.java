package agent;

/**
 * Settings of the monitoring agent code: the prefix of its log tags and whether it logs its own
 * failures.
 */
public final class AgentConfig {
    public static final String LOG_TAG_PREFIX = "dtx";
    public static final boolean DEBUG = false;

    private AgentConfig() {
    }
}
