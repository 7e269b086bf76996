package replay;

/**
 * Supplies session replay to the monitoring configuration; the presets offer none.
 */
public interface SessionReplayProvider {
}
