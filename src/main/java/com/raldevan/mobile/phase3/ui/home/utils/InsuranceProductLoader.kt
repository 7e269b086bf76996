/*
 * Loads the "insurance_product" JSON value from Firebase Remote Config, but only when a feature
 * flag is on, and parses it with Gson into the caller's class. fetchInsuranceProduct sets a zero
 * minimum fetch interval and the XML defaults, then fetches. On success it activates the values
 * before handing the fetch task to onFetchComplete. onFetchComplete reads the string and reports
 * either the parsed object or an exception through the ResultCallback.
 */
package com.raldevan.mobile.phase3.ui.home.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings
import app.callback.ResultCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.ApptimizeFlags
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

object InsuranceProductLoader {
    private fun <T> onFetchComplete(tClass: Class<T>, resultListener: ResultCallback<T>, task: Task<*>) {
        if (task.isSuccessful) {
            // A config value that is not valid JSON is reported to onError.
            val objectAsStr = try {
                // Wrapping the value in JSONObject and serializing it again rejects non-JSON text
                // before Gson sees it. The catch then yields an empty result, so the Gson branch
                // is skipped.
                JSONObject(FirebaseRemoteConfig.getInstance().getString("insurance_product")).toString()
            } catch (e: JSONException) {
                resultListener.onError(e)
                ""
            }
            if (objectAsStr.isNotEmpty()) {
                val gson = Gson()
                val obj: T = gson.fromJson(objectAsStr, tClass)
                // When Gson returns null, neither callback method is invoked.
                obj?.let {
                    resultListener.onResult(obj)
                }
            } else {
                // empty config value
                task.exception?.run {
                    resultListener.onError(this)
                }
            }
        } else {
            // fetch from firebase remote config failed
            task.exception?.run {
                resultListener.onError(this)
            }
        }
    }

    fun <T> fetchInsuranceProduct(shouldFetch: Boolean, resultListener: ResultCallback<T>, tClass: Class<T>) {
        // When the flag is off, nothing is fetched and the callback is never invoked.
        if (ApptimizeFlags.isFeatureFlagOn("insurance_banner_flag")) {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = RemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()

            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // The zero cache expiration asks for a fresh value on every call.
            remoteConfig.fetch(0).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Activation must finish before getString is read; otherwise getString returns
                    // the previously active values.
                    remoteConfig.activate().addOnCompleteListener { onFetchComplete(tClass, resultListener, task) }
                } else {
                    onFetchComplete(tClass, resultListener, task)
                }
            }
        }
    }
}
