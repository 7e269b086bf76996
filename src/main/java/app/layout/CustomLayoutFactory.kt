package app.layout

import android.content.Context
import com.raldevan.mobile.views.CustomLayout

/**
 * A factory for creating a [CustomLayout]
 */
object CustomLayoutFactory {
    /**
     *  @param context [Context]
     *  @return [CustomLayout] - custom layout to reuse in app
     */
    fun createLayout(context: Context): CustomLayout = CustomLayout(context)
}
