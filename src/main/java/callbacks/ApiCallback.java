package callbacks;

/**
 * Told of network state changes by {@link com.raldevan.mobile.receivers.NetworkStateReceiver}
 * while registered with it.
 */
public interface ApiCallback {

    void onNetworkStateChanged(boolean isConnected);
}
