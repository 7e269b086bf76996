package providers;

/**
 * Marks a class that gives the map key of one view model.
 */
public interface KeyProvider {
}
