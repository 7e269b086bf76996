package com.raldevan.mobile.utils;

import android.content.Context;

import com.raldevan.mobile.R;

/**
 * The analytics calls of {@link AnalyticsHelper}, under the name most screens use, with the
 * shorter forms some of them call.
 */
public class AnalyticsTracker extends AnalyticsHelper {

    /** View tag key under which a view keeps its disposable registry. */
    public static final int registryKey = R.id.tag_disposable_registry;

    /** View tag key under which a view keeps its disposed flag. */
    public static final int flagKey = R.id.tag_disposable_flag;

    /**
     * A click, tracked as an action.
     */
    public static void trackClickAction(Context context, String subCategory, String subSubCategory,
            String subSubSubCategory) {
        trackAction(context, subCategory, subSubCategory, subSubSubCategory);
    }

    public static void trackEvent(Context context, String subCategory, String subSubCategory,
            String subSubSubCategory) {
        trackAction(context, subCategory, subSubCategory, subSubSubCategory);
    }

    /**
     * A named event of a category (the payment custom event).
     */
    public static void trackEvent(Context context, String eventName, String eventCategory) {
        trackPaymentCustomEvent(context, eventName, eventCategory);
    }

    /**
     * A page shown, tracked as a state.
     */
    public static void trackPageView(Context context, String category, String subCategory,
            String subSubCategory, String subSubSubCategory, String pageName) {
        trackStateWithSubCategories(context, category, subCategory, subSubCategory,
                subSubSubCategory, pageName);
    }
}
