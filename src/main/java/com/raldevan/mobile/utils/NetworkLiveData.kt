/*
 * Publishes whether the device has a usable connection as LiveData while it has active observers.
 * onActive posts an initial value from isConnected and registers a fresh default-network callback.
 * The callback posts true once the network reports validated internet capability and false when
 * the network is lost. onInactive unregisters the callback created by the latest onActive.
 */
package com.raldevan.mobile.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

class NetworkLiveData(private val context: Context) : LiveData<Boolean>() {

    /**
     * Set by createNetworkCallback, so onInactive depends on onActive having run first, which
     * LiveData's active and inactive ordering provides.
     */
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    private var connectivityManager: ConnectivityManager =
            context.getSystemService(
                    Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val requestBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        connectivityManagerCallback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                        network: Network,
                        networkCapabilities: NetworkCapabilities
                ) {
                    val isConnected = networkCapabilities
                            .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            networkCapabilities
                                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    // Only a validated internet connection is reported here; losses come through onLost
                    if (isConnected) {
                        // postValue is used because network callbacks do not arrive on the main
                        // thread.
                        postValue(true)
                    }
                }

                override fun onLost(network: Network) {
                    postValue(false)
                }
            }
        return connectivityManagerCallback
    }

    override fun onActive() {
        super.onActive()
        postValue(isConnected(context))
        // A new callback is created on each activation, so each registration pairs with one
        // unregister.
        connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }
}
