/*
 * When the "insurance_banner_flag" feature flag is on, fetches Firebase Remote Config, activates
 * it, and parses the "insurance_product" value with Gson into productClass. Results and errors go
 * through ResultCallback. With the flag off, nothing is fetched and no callback runs.
 */
package com.raldevan.mobile.phase2.account.presenter

import com.raldevan.mobile.R
import com.raldevan.mobile.utils.ApptimizeFlags
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import app.callback.ResultCallback

class InsuranceProductFetcher<T>(private val resultListener: ResultCallback<T>, private val productClass: Class<T>) {

    fun loadInsuranceProduct(isFromNotification: Boolean) {
        if (ApptimizeFlags.isFeatureFlagOn("insurance_banner_flag")) {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            // These XML defaults apply to keys that have no fetched value.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // Receives the fetch task, not the activation task, so isSuccessful and exception
            // describe the fetch.
            val onComplete: (Task<Void>) -> Unit = { task ->
                if (task.isSuccessful) {
                    val cached = FirebaseRemoteConfig.getInstance()
                    val data = cached.getString("insurance_product")
                    // Text that is not a JSON object is reported through onError; its empty
                    // result then reports nothing more.
                    val dataObject = try {
                        JSONObject(data).toString()
                    } catch (e: JSONException) {
                        resultListener.onError(e)
                        ""
                    }
                    if (dataObject.isNotEmpty()) {
                        // Gson can return null for valid JSON such as an empty value, and only a
                        // non-null product reaches onResult.
                        val product = Gson().fromJson(dataObject, productClass)
                        if (product != null) resultListener.onResult(product)
                    } else {
                        val error = task.exception
                        if (error != null) resultListener.onError(error)
                    }
                } else {
                    val error = task.exception
                    if (error != null) resultListener.onError(error)
                }
            }

            // fetch(0) also asks for fresh values regardless of the interval set above.
            remoteConfig.fetch(0)
                .addOnCompleteListener { fetchTask ->
                    if (fetchTask.isSuccessful) {
                        // Reading waits for activation so the fetched values are the ones read;
                        // the activation result itself is not checked.
                        remoteConfig.activate().addOnCompleteListener { onComplete(fetchTask) }
                    } else {
                        onComplete(fetchTask)
                    }
                }
        }
    }
}
