package app.valdador.cache

import androidx.collection.g_2
import app.cache.BaseCache
import com.raldevan.mobile.phase2.valdador.model.ValdaDorBackgroundModel

/**
 * There is one instance per process. getCache returns the same map on every call, so all callers
 * share entries by key.
 */
object ValdaDorBackgroundCache: BaseCache<ValdaDorBackgroundModel>() {
    private var cache: g_2<String, ValdaDorBackgroundModel> =
        g_2()

    override fun getCache(): g_2<String, ValdaDorBackgroundModel> {
        return cache
    }
}
