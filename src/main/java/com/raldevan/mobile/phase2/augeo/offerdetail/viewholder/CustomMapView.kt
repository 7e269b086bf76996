/*
 * Google Maps MapView, built from XML through its only constructor, that blocks touch interception
 * up its parent chain on every dispatched event before passing the event to the map.
 */
package com.raldevan.mobile.phase2.augeo.offerdetail.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

class CustomMapView : MapView {

  // Stops the parent from intercepting the map's touch gestures
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    parent.requestDisallowInterceptTouchEvent(true)
    return super.dispatchTouchEvent(event)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
