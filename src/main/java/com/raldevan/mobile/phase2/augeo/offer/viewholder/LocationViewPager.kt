package com.raldevan.mobile.phase2.augeo.offer.viewholder

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Pager of the offer's store locations on the offer detail map.
 */
class LocationViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
