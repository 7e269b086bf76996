/*
 * Screen contract to start an Intent or open a titled URL.
 */
package view

import android.content.Intent

interface NavigationView {

    fun openScreen(intent: Intent)
    fun openUrl(title: String, url: String)

}
