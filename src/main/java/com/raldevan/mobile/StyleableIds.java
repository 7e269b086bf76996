package com.raldevan.mobile;

/**
 * Attribute arrays the custom views pass to obtainStyledAttributes; each is the declare-styleable
 * of the same view in res/values (attrs_common.xml, attrs_pay.xml, attrs_rewards.xml), so the
 * indexes the views read follow the attribute order declared there.
 */
public final class StyleableIds {

    /** Open Sans text views: 0 android:textStyle, 1 openSansFont (asset name under fonts/). */
    public static final int[] fontAttrs = R.styleable.OpenSansFont;

    /** CustomEditText: 0 font while empty, 1 font once filled. */
    public static final int[] CUSTOM_EDIT_TEXT = R.styleable.CustomEditText;

    /** CustomOTPView: 0 font path, 1 line width, 2 text colour, 3 code length, 4 line style. */
    public static final int[] CUSTOM_OTP_VIEW = R.styleable.CustomOTPView;

    /** ExpandableTextView: 0 text colour, 1 link colour, 2 less label, 3 more label, 4 trim length. */
    public static final int[] EXPANDABLE_TEXT_VIEW = R.styleable.ExpandableTextView;

    /** CalendarView: 0 header date pattern. */
    public static final int[] CALENDAR_VIEW = R.styleable.CalendarView;

    /** BoostOfferSlideView: 0 alignment of the boost slider. */
    public static final int[] BoostOfferSlideView = R.styleable.BoostOfferSlideView;

    private StyleableIds() {
    }
}
