/*
 * Process-wide singleton that gives BaseCache one String-keyed ArrayMap. getCache always returns
 * the same map instance, so every caller shares its entries.
 */
package app.valdador.cache

import androidx.collection.ArrayMap
import app.cache.BaseCache
import com.raldevan.mobile.phase2.valdador.model.ValdaDorBackgroundModel

object ValdaDorBackgroundCache: BaseCache<ValdaDorBackgroundModel>() {
    private var cache: ArrayMap<String, ValdaDorBackgroundModel> =
        ArrayMap()

    override fun getCache(): ArrayMap<String, ValdaDorBackgroundModel> {
        return cache
    }
}
