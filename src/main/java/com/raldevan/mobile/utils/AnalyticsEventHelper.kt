package com.raldevan.mobile.utils

import android.content.Context
import com.raldevan.mobile.R

/**
 * Helper class for common analytics event tracking patterns.
 * Provides centralized methods for A/B test variants and event tracking.
 */
object AnalyticsEventHelper {
  // Cache for A/B test properties to avoid repeated calculations
  private val abTestProperties = HashMap<String, Any?>()

  /**
   * Gets A/B test properties for analytics tracking.
   * Results are cached to avoid repeated calculations.
   *
   * @return HashMap containing A/B test variant properties
   */
  fun getAbTestProperties(): HashMap<String, Any?> {
    // The cached map itself is returned, so entries a caller adds are seen by every later call.
    val properties = abTestProperties
    // Once filled, the variant is never read again, so a later change of variant is not reflected.
    if (properties.isNotEmpty()) {
      return properties
    }

    val variant = ApptimizeFlags.getCreditProtectionInMAVariant()

    // variant2Bullets and any unknown variant both map to C. Only variant3 maps to A.
    when (variant) {
      "variant2Bullets" -> properties["CreditProtectionABTest2"] = "C"
      "variant3" -> properties["CreditProtectionABTest2"] = "A"
      else -> properties["CreditProtectionABTest2"] = "C" // Default
    }

    return properties
  }

  /**
   * Tracks a multiple account event with common parameters.
   *
   * @param context Application context
   * @param subSubCategory Second level category
   * @param subSubSubCategory Third level category
   * @param productDimension Event dimension
   */
  fun trackMultipleAccountEvent(
    context: Context,
    subSubCategory: String,
    subSubSubCategory: String,
    productDimension: String,
  ) {
    AnalyticsTracker.trackProductActionWithExtras(
      context,
      context.getString(R.string.subcategory_multiple_account),
      subSubCategory,
      subSubSubCategory,
      productDimension,
      getAbTestProperties(),
    )
  }
}
