package viewmodel;

/** Holder of view-model state; the listener is a marker implemented by the view-model component base. */
public interface StateHolder {

    /** Marker; no members. */
    interface StateHolderListener {
    }
}
