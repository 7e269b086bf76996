/*
 * Sends analytics events to the Adobe Mobile SDK, plus one custom event to Urban Airship. Most
 * methods copy any context data the caller supplies. They then write the category and three
 * sub-category levels under keys read from string resources, so these standard keys overwrite
 * caller entries with the same names. Action methods send through Analytics.trackAction with a
 * colon-joined action name. State methods send through Analytics.trackState with a screen name the
 * caller gives. configureAdobeMobile supplies the SDK configuration from a bundled asset, and each
 * tracking call logs its payload through DebugLogger.
 */
package com.raldevan.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.raldevan.mobile.R;
import com.urbanairship.analytics.CustomEvent;

import app.logging.DebugLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Loads the Adobe SDK configuration from the ADBMobileConfig.json asset. If the asset is
     * missing or unreadable, the IOException is only logged and no override happens.
     */
    public static void configureAdobeMobile(Context context) {
        try {
            // A null context or asset manager skips the override without logging anything.
            if (context != null && context.getAssets() != null)
                Config.overrideConfigStream(context.getAssets().open("ADBMobileConfig.json"));
        } catch (IOException e) {
            DebugLogger.logInfo("AnalyticsHelper", e.getMessage());
        }
    }

    /**
     * Sends an Urban Airship custom event whose name is paymentMethod, then the hyphen resource,
     * then paymentAmount. For example, "Card" and "25.00" give "Card-25.00" when that resource is
     * "-". Any exception, including one from a null context, is caught and logged, so a tracking
     * failure never reaches the caller.
     */
    public static void trackPaymentCustomEvent(Context context, String paymentMethod, String paymentAmount) {
        try {
            CustomEvent cb = CustomEvent.newBuilder(paymentMethod
                    + context.getString(R.string.hyphen_symbol) + paymentAmount).build();
            cb.track();
            DebugLogger.logDebug("PaymentCustomEvent", cb.getEventName());
        } catch (Exception e) {
            DebugLogger.logDebug("PaymentCustomEvent", e.getMessage());
        }
    }

    /**
     * Shorthand for trackCategoryAction with no extra context data.
     */
    public static void trackAction(Context context, String subCategory, String subSubCategory, String subSubSubCategory) {
        trackCategoryAction(context, subCategory, subSubCategory, subSubSubCategory, new HashMap());
    }

    /**
     * Builds the action name from the category resource and subCategory, joined by the colon
     * resource. It then appends subSubCategory and subSubSubCategory only when they are non-empty,
     * while the context data still carries all four levels. For example, with category "app" and
     * colon ":", the values "pay", "" and "confirm" give "app:pay:confirm".
     */
    public static void trackCategoryAction(Context context, String subCategory, String subSubCategory
            , String subSubSubCategory, Map<String, Object> contextDataMap) {
        // A null context returns without tracking, because every key and label here is read from
        // resources.
        if (context == null) {
            return;
        }

        // Copies the caller's map so the standard keys added below do not change it. The caller's
        // own entries under those keys are replaced. A null map throws at this line.
        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        String action = context.getString(R.string.category) + context.getString(R.string.colon)
                + subCategory;
        if (!TextUtils.isEmpty(subSubCategory)) {
            action = action + context.getString(R.string.colon) + subSubCategory;
        }
        if (!TextUtils.isEmpty(subSubSubCategory)) {
            action = action + context.getString(R.string.colon) + subSubSubCategory;
        }
        Analytics.trackAction(action, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", action);
    }

    /**
     * Names the action from category and subCategory only. Both deeper levels are sent as the
     * empty string resource rather than left out, so the data always has all four keys.
     */
    public static void trackSubCategoryAction(Context context, String subCategory
            , Map<String, Object> contextDataMap) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), context.getString(R.string.empty));
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), context.getString(R.string.empty));
        String action = context.getString(R.string.category) + context.getString(R.string.colon)
                + subCategory;
        Analytics.trackAction(action, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", action);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap.toString());
    }

    /**
     * Shorthand for trackProductActionWithExtras with no extra context data.
     */
    public static void trackProductAction(Context context, String subCategory, String subSubCategory, String subSubSubCategory
            , String productName) {
        trackProductActionWithExtras(context, subCategory, subSubCategory, subSubSubCategory, productName, new HashMap());
    }

    /**
     * Uses the same action naming as trackCategoryAction. It adds a product entry under the
     * product_dimension key, made of the semicolon resource followed by productName; for example
     * "Gold" becomes ";Gold" when that resource is ";".
     */
    public static void trackProductActionWithExtras(Context context, String subCategory, String subSubCategory
            , String subSubSubCategory, String productName, Map<String, Object> contextDataMap) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        String productString = context.getString(R.string.semi_colon) + productName;
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.product_dimension), productString);
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        String action = context.getString(R.string.category) + context.getString(R.string.colon)
                + subCategory;
        if (!TextUtils.isEmpty(subSubCategory)) {
            action = action + context.getString(R.string.colon) + subSubCategory;
        }
        if (!TextUtils.isEmpty(subSubSubCategory)) {
            action = action + context.getString(R.string.colon) + subSubSubCategory;
        }
        Analytics.trackAction(action, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", action);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap.toString());
    }

    /**
     * Tracks the campaign action. Its name is the campaign_track_sub_category resource, and its
     * sub-category is the separate campaign_track_sub_category_action resource. The two deeper
     * levels are literal empty strings. The caller's String-valued map is copied into an
     * Object-valued one before the standard keys are added.
     */
    public static void trackCampaignAction(Context context, Map<String, String> contextDataMap) {
        if (context == null) {
            return;
        }

        String action = context.getString(R.string.campaign_track_sub_category);
        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category)
                , context.getString(R.string.campaign_track_sub_category_action));
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), "");
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), "");
        Analytics.trackAction(action, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap + action);
    }

    /**
     * Does nothing unless the Apptimize payment error flag is on. When it is on, screen and
     * message are sent as context data through trackCategoryAction under the error sub-category.
     * The two empty deeper levels keep the action name to category:error.
     */
    public static void trackPaymentError(Context context, String screen, String message) {
        if (ApptimizeFlags.isFeatureFlagOn(ApptimizeFlags.PAYMENT_ERROR_TRACKING_FLAG_KEY)) {
            HashMap<String, Object> contextDataMap = new HashMap<>();
            contextDataMap.put(context.getString(R.string.screen), screen);
            contextDataMap.put(context.getString(R.string.message), message);
            trackCategoryAction(context, context.getString(R.string.sub_category_error), context.getString(R.string.empty)
                    , context.getString(R.string.empty), contextDataMap);
        }
    }

    /**
     * Sends a screen state named stateName whose only context data is the four category levels.
     * Unlike the action methods, no name is built from those levels.
     */
    public static void trackState(Context context, String subCategory, String subSubCategory
            , String subSubSubCategory, String stateName) {
        if (context == null) {
            return;
        }

        HashMap<String, Object> actionInfoMap = new HashMap<>();
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        Analytics.trackState(stateName, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap + stateName);
    }

    /**
     * Sends the same four-level data as trackState, using screenName as the state name. The
     * category key gets the category resource.
     */
    public static void trackStateWithSubCategories(Context context, String category, String subCategory, String subSubCategory, String subSubSubCategory
            , String screenName) {
        if (context == null) {
            return;
        }

        HashMap<String, Object> actionInfoMap = new HashMap<>();
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        Analytics.trackState(screenName, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap.toString() + screenName);
    }

    /**
     * Works like trackStateWithSubCategories but starts from a copy of the caller's map, so extra
     * entries travel with the state. The standard keys replace caller entries of the same name.
     */
    public static void trackStateWithData(Context context, String category, String subCategory, String subSubCategory, String subSubSubCategory
            , String screenName, Map<String, Object> contextDataMap) {
        if (context == null) {
            return;
        }

        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        actionInfoMap.put(context.getString(R.string.adobe_category), context.getString(R.string.category));
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        Analytics.trackState(screenName, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap.toString() + screenName);
    }

    /**
     * Sends a product screen state. Here the category key takes the caller's category value, and
     * productList is prefixed with the semicolon resource under product_dimension.
     */
    public static void trackProductState(Context context, String category, String subCategory, String subSubCategory
            , String subSubSubCategory, String screenName, String productList) {
        if (context == null) {
            return;
        }

        HashMap<String, Object> actionInfoMap = new HashMap<>();
        String productString = context.getString(R.string.semi_colon) + productList;
        actionInfoMap.put(context.getString(R.string.adobe_category), category);
        actionInfoMap.put(context.getString(R.string.product_dimension), productString);
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        Analytics.trackState(screenName, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap + screenName);
    }

    /**
     * Copies the caller's map, then writes over it the caller's category, the semicolon-prefixed
     * product and the three sub-category levels, before sending the state.
     */
    public static void trackProductStateWithData(Context context, String category, String subCategory, String subSubCategory
            , String subSubSubCategory, String screenName, String productName, HashMap<String, Object> contextDataMap) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> actionInfoMap = new HashMap<>(contextDataMap);
        String productString = context.getString(R.string.semi_colon) + productName;
        actionInfoMap.put(context.getString(R.string.adobe_category), category);
        actionInfoMap.put(context.getString(R.string.product_dimension), productString);
        actionInfoMap.put(context.getString(R.string.adobe_sub_category), subCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_category), subSubCategory);
        actionInfoMap.put(context.getString(R.string.adobe_sub_sub_sub_category), subSubSubCategory);
        Analytics.trackState(screenName, actionInfoMap);
        DebugLogger.logDebug("AnalyticsHelper", actionInfoMap + screenName);
    }
}
