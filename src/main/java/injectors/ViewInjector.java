package injectors;

/** Marker for the component level that the matching com.raldevan.mobile.Base* class stands for; no members. */
public interface ViewInjector {
}
