/*
 * A custom RelativeLayout that builds a slide-to-boost control entirely in code and reports a
 * completed slide to a BoostSlideListener. It stacks three children: a full-width default
 * container holding a spark icon and a label, a yellow slider whose width follows the finger, and
 * a boosted container with a yellow spark and its own label. Touches resize the slider, and on
 * release it either completes, animates to the end, or snaps back; completion calls
 * onBoostRequested. applyState picks which children are visible, and in state 0 with the swipe
 * shown it also runs a one-time intro animation once the view has a width. The constructor must
 * read the alignment attribute before building the views, because initViews chooses layout rules
 * from it.
 */
package com.raldevan.mobile.phase2.augeo.offer.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.OpenSansTextView;

import listeners.BoostSlideListener;

import app.logging.DebugLogger;

public class BoostOfferSlideView extends RelativeLayout {


    /**
     * Default for the alignment attribute: 0 centres both containers and the intro slider, and any
     * other value aligns them to the parent's left.
     */
    private static final int CENTRE_BOOST_ALIGNMENT = 0;

    /**
     * Base duration in ms that the others derive from: 450 for the intro width, 50 for the text
     * fade and the slide-to-end, and 300 / 6 * 5 = 250 for the snap-back.
     */
    private static final int BOOST_ANIM_DURATION = 300;
    /**
     * Used as the duration of the arrow fade, in ms.
     */
    private static final long ARROW_FADE_OFFSET = 50;
    /**
     * Collapsed slider width and the lower clamp while dragging; field initialisers run after the
     * super constructor, so resources are already available here.
     */
    private int minSliderWidth = (int) getResources().getDimension(R.dimen.fourty_four_dp);
    private LinearLayout defaultContentLayout;
    private ImageView sparkIcon;
    private TextView slideText;
    private RelativeLayout sliderLayout;
    private ImageView arrowIcon;
    private TextView boostedText;

    /**
     * Set by readAttributes and read by initViews and animateBoost to choose between centre and
     * left rules.
     */
    private int boostAlignment;
    private ViewGroup defaultContainer;
    private ViewGroup boostedContainer;

    private BoostSlideListener boostSlideListener;

    /**
     * Only the XML-inflation constructor exists, so the alignment always comes from the
     * AttributeSet, or the default when it is absent.
     */
    public BoostOfferSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initViews(context);
    }

    /**
     * Called when the intro ends: it shows the boosted container and returns the hidden default
     * container and slider to their collapsed shape, with a black spark, full width, a
     * left-aligned minimum-width slider and full opacity, so a later showSlider starts from a
     * clean state.
     */
    private void resetToSlider() {
        showBoosted();
        sparkIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_spark_black));
        // onBoostWidthUpdate shrank this container during the intro, so its width must be restored
        // here.
        defaultContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) sliderLayout.getLayoutParams();
        // Undoes the CENTER_HORIZONTAL rule that animateBoost may have added, so the slider grows
        // from the left edge again.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.width = minSliderWidth;
        sliderLayout.setLayoutParams(layoutParams);
        sliderLayout.setAlpha(1);
        arrowIcon.setAlpha(1f);
        requestLayout();
        invalidate();
    }

    /**
     * Collapses the slider to its minimum width over a full-width default container and hides the
     * boosted label.
     */
    private void showSlider() {
        setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) sliderLayout.getLayoutParams();
        layoutParams.width = minSliderWidth;
        sliderLayout.setLayoutParams(layoutParams);
        defaultContainer.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
        invalidate();
        defaultContainer.setVisibility(View.VISIBLE);
        sliderLayout.setVisibility(View.VISIBLE);
        boostedContainer.setVisibility(View.GONE);
    }

    private void showBoosted() {
        setVisibility(View.VISIBLE);
        defaultContainer.setVisibility(View.GONE);
        sliderLayout.setVisibility(View.GONE);
        boostedContainer.setVisibility(View.VISIBLE);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attribute is read by index 0 of the styleable array; when it is missing the default
        // keeps the centre alignment, and recycle releases the TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BoostOfferSlideView, defStyleAttr, 0);
        boostAlignment = a.getInteger(0, CENTRE_BOOST_ALIGNMENT);
        a.recycle();
    }

    private OnTouchListener getButtonTouchListener() {
        return (v, event) -> handleTouch(v, event);
    }

    /**
     * The slider is anchored to the left, so its width equals the touch x. With a 300 px view and
     * a 44 px minimum, x = 150 gives 150, x = 350 clamps to 300 and x = 20 clamps to 44. An x
     * exactly equal to 44 or 300 matches no branch and leaves the width unchanged.
     */
    private void dragSlider(MotionEvent event) {
        boolean forceLayout = false;

        if (event.getX() > minSliderWidth && event.getX() < getWidth()) {
            sliderLayout.getLayoutParams().width = (int) event.getX();
            forceLayout = true;
        }

        if (event.getX() > getWidth()) {
            sliderLayout.getLayoutParams().width = getWidth();
            forceLayout = true;
        }

        if (event.getX() < minSliderWidth) {
            sliderLayout.getLayoutParams().width = minSliderWidth;
            forceLayout = true;
        }

        // Layout is requested only when a branch changed the width.
        if (forceLayout) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * The right edge is x plus width. In a 300 px view an edge at 300 completes at once, an edge
     * at 270 is past 255 and animates to the end, and an edge at 200 snaps back.
     */
    private void onSliderReleased() {
        if (sliderLayout.getWidth() + sliderLayout.getX() == getWidth()) {
            notifyBoostComplete();
        } else {

            // Past 85% of the width the slider completes on its own, otherwise it snaps back
            if (sliderLayout.getX() + sliderLayout.getWidth() > getWidth() * 0.85) {
                animateSliderToEnd();
            } else {
                snapBack();
            }
        }

    }

    /**
     * Before the first layout getWidth() is 0, and the intro would animate from 0. The listener
     * removes itself on its first callback so animateBoost runs only once per call.
     */
    private void startWhenLaidOut() {
        if (getWidth() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    animateBoost();
                }
            });
        } else {
            animateBoost();
        }
    }

    /**
     * Intro animation: the slider is widened to the full view width, then it and the default
     * container shrink together to the content width plus 12 dp on each side. That end value
     * matches the 12 dp margins of the boosted container's inner layout; for example 300 px
     * shrinks to 150 + 2 × 36 = 222 px when 12 dp is 36 px.
     */
    private void animateBoost() {


        sparkIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_spark_yellow));
        // The label starts invisible and is faded back in by fadeInText.
        slideText.setAlpha(0f);
        sliderLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) sliderLayout.getLayoutParams();
        // In centre mode the shrinking slider stays centred; otherwise it keeps its left edge and
        // shrinks toward it.
        if (boostAlignment == CENTRE_BOOST_ALIGNMENT) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);

        }

        layoutParams.width = getWidth();
        sliderLayout.setLayoutParams(layoutParams);
        requestLayout();
        invalidate();
        ValueAnimator widthAnimation = ValueAnimator.ofFloat(getWidth(), defaultContentLayout.getWidth() + getResources().getDimension(R.dimen.twelve_dp) * 2);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.setDuration(BOOST_ANIM_DURATION + 150);
        widthAnimation.addUpdateListener(valueAnimator -> onBoostWidthUpdate(valueAnimator));

        ObjectAnimator fadeOutArrow = ObjectAnimator.ofFloat(arrowIcon, "alpha", 1f, 0f);
        fadeOutArrow.setInterpolator(new AccelerateInterpolator());
        fadeOutArrow.setDuration(ARROW_FADE_OFFSET);
        fadeOutArrow.addUpdateListener(valueAnimator -> onArrowFadeUpdate(valueAnimator));


        ObjectAnimator fadeOutSlider = ObjectAnimator.ofFloat(sliderLayout, "alpha", 1f, 0f);
        fadeOutSlider.setInterpolator(new AccelerateInterpolator());
        fadeOutSlider.addUpdateListener(valueAnimator -> onSliderFadeUpdate(valueAnimator));

        fadeOutSlider.setDuration(BOOST_ANIM_DURATION);

        ObjectAnimator fadeInText = ObjectAnimator.ofFloat(slideText, "alpha", 0f, 1f);
        fadeInText.setInterpolator(new LinearInterpolator());
        fadeInText.addUpdateListener(valueAnimator -> onTextFadeUpdate(valueAnimator));

        fadeInText.setDuration(BOOST_ANIM_DURATION/6);
        fadeInText.setStartDelay(400L);


        AnimatorSet set = new AnimatorSet();
        // The arrow fades first; the width shrink, the slider fade and the delayed text fade then
        // start together.
        set.play(fadeOutArrow).before(widthAnimation);
        set.play(widthAnimation).with(fadeOutSlider);
        set.play(widthAnimation).with(fadeInText);
        // This duration is applied to every child animator when the set starts, so all four run
        // for 500 ms and the text fade still waits its 400 ms delay.
        set.setDuration(BOOST_ANIM_DURATION + 200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetToSlider();
                boostSlideListener.resetBoostAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();


    }

    /**
     * Grows the slider from its current width to the full view width in 50 ms, and reports
     * completion only when the animation ends.
     */
    private void animateSliderToEnd() {
        ValueAnimator dragEnd = ValueAnimator.ofFloat(sliderLayout.getWidth(), getWidth());
        dragEnd.setInterpolator(new DecelerateInterpolator());
        dragEnd.addUpdateListener(valueAnimator -> onSlideToEndUpdate(valueAnimator));

        dragEnd.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                notifyBoostComplete();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        dragEnd.setDuration(BOOST_ANIM_DURATION / 6);
        dragEnd.start();
    }

    /**
     * Children are added in drawing order: the default container, then the slider over it, then
     * the boosted container on top. Only visibility decides which of them the user sees.
     */
    private void initViews(Context context) {

        defaultContainer = new RelativeLayout(context);
        // Full width, so the slider can grow across the whole control behind the centred content.
        RelativeLayout.LayoutParams defaultContainerLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (boostAlignment == CENTRE_BOOST_ALIGNMENT) {
            defaultContainerLayout.addRule(CENTER_IN_PARENT, TRUE);
        } else {
            defaultContainerLayout.addRule(ALIGN_PARENT_LEFT, TRUE);

        }

        defaultContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.item_boost_background));
        addView(defaultContainer, defaultContainerLayout);

        defaultContentLayout = new LinearLayout(context);
        defaultContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        defaultContentLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams defaultContentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        defaultContentLayoutParams.addRule(CENTER_IN_PARENT, TRUE);


        defaultContainer.addView(defaultContentLayout, defaultContentLayoutParams);

        // animateBoost turns this icon yellow, and resetToSlider turns it black again.
        sparkIcon = new ImageView(context);
        sparkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_spark_black));
        LinearLayout.LayoutParams sparkIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sparkIconParams.gravity = Gravity.CENTER_VERTICAL;
        defaultContentLayout.addView(sparkIcon, sparkIconParams);



        slideText = new OpenSansTextView(context);
        slideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.secondary_text_size));
        slideText.setGravity(Gravity.CENTER);
        // setCentreText replaces this label together with the boosted one.
        slideText.setText("Slide to boost to 50%");
        slideText.setTextColor(ContextCompat.getColor(context, R.color.black_23));
        // When FontManager returns null or throws, the text keeps its default typeface; the
        // exception message is only logged.
        FontManager fontCache = FontManager.getInstance();
        if (fontCache != null) {
            try {
                fontCache.setTextViewTypeface(slideText, "fonts/OpenSans-Semibold.ttf");
            } catch (Exception e) {
                DebugLogger.logDebug("Tag", e.getMessage());

            }
        }

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart((int) getResources().getDimension(R.dimen.eight_dp));
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);

        defaultContentLayout.addView(slideText, textParams);

        sliderLayout = new RelativeLayout(context);
        // Starts collapsed at the left edge and vertically centred, drawn above the default
        // container.
        RelativeLayout.LayoutParams sliderLayoutParams = new LayoutParams(minSliderWidth, LayoutParams.WRAP_CONTENT);
        sliderLayoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        sliderLayoutParams.addRule(CENTER_VERTICAL, TRUE);
        sliderLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_curve_edged_yellow_background, null));

        addView(sliderLayout, sliderLayoutParams);

        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_right_white, null));
        RelativeLayout.LayoutParams arrowIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowIconParams.addRule(CENTER_VERTICAL, TRUE);
        // Pinned to the slider's end, so the arrow travels with the right edge as the width grows.
        arrowIconParams.addRule(ALIGN_PARENT_END, TRUE);
        arrowIconParams.setMarginEnd((int) getResources().getDimension(R.dimen.eight_dp));
        sliderLayout.addView(arrowIcon, arrowIconParams);


        boostedContainer = new RelativeLayout(context);
        // Wraps its content, so its width is the inner row plus its two 12 dp margins.
        RelativeLayout.LayoutParams boostedContainerLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (boostAlignment == CENTRE_BOOST_ALIGNMENT) {
            boostedContainerLayout.addRule(CENTER_IN_PARENT, TRUE);
        } else {
            boostedContainerLayout.addRule(ALIGN_PARENT_LEFT, TRUE);

        }

        boostedContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.item_boost_background));
        addView(boostedContainer, boostedContainerLayout);

        LinearLayout boostedContainerInnerLayout = new LinearLayout(context);
        boostedContainerInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
        boostedContainerInnerLayout.setGravity(Gravity.CENTER);
        LayoutParams boostedContentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boostedContentLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.twelve_dp);
        boostedContentLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.twelve_dp);

        boostedContentLayoutParams.addRule(CENTER_IN_PARENT, TRUE);


        boostedContainer.addView(boostedContainerInnerLayout, boostedContentLayoutParams);

        ImageView sparkYellowIcon = new ImageView(context);
        sparkYellowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_spark_yellow));
        LinearLayout.LayoutParams yellowSparkIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        yellowSparkIconParams.gravity = Gravity.CENTER_VERTICAL;
        boostedContainerInnerLayout.addView(sparkYellowIcon, yellowSparkIconParams);


        boostedText = new OpenSansTextView(context);
        boostedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.secondary_text_size));
        boostedText.setGravity(Gravity.CENTER);
        boostedText.setText("Boosted to 50%");
        boostedText.setTextColor(ContextCompat.getColor(context, R.color.black_23));
        if (fontCache != null) {
            try {
                fontCache.setTextViewTypeface(boostedText, "fonts/OpenSans-Semibold.ttf");
            } catch (Exception e) {
                DebugLogger.logDebug("Tag", e.getMessage());

            }
        }

        RelativeLayout.LayoutParams boostedTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boostedTextParams.setMarginStart((int) getResources().getDimension(R.dimen.eight_dp));
        boostedTextParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);

        boostedContainerInnerLayout.addView(boostedText, boostedTextParams);

        // The listener is on this whole view, so event x is relative to its left edge, which is
        // where the slider is anchored.
        setOnTouchListener(getButtonTouchListener());

    }

    /**
     * The container and the slider take the same animated width, so during the intro the slider
     * exactly covers the default content.
     */
    private void onBoostWidthUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        defaultContainer.getLayoutParams().width = (int) animatedValue;
        sliderLayout.getLayoutParams().width = (int) animatedValue;
        requestLayout();
        invalidate();
    }

    /**
     * The ObjectAnimator sets the arrow's alpha itself; this only asks for a new layout pass each
     * frame.
     */
    private void onArrowFadeUpdate(ValueAnimator animation) {

        requestLayout();

    }

    /**
     * The slider's alpha is set by its ObjectAnimator; this only requests layout.
     */
    private void onSliderFadeUpdate(ValueAnimator animation) {
        requestLayout();

    }

    /**
     * The label's alpha is set by its ObjectAnimator; this only requests layout.
     */
    private void onTextFadeUpdate(ValueAnimator animation) {

        requestLayout();

    }

    /**
     * Drives the slider width toward the full view width on each frame of the slide-to-end
     * animation.
     */
    private void onSlideToEndUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        sliderLayout.getLayoutParams().width = (int) animatedValue;
        requestLayout();

    }

    // Drags the slider on move and settles it when the touch is released or cancelled
    private boolean handleTouch(View v, MotionEvent event) {
        // getAction keeps pointer-index bits, so secondary-finger events fall to default and are
        // not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event is what makes the following move and up events
                // reach this listener.
                break;

            case MotionEvent.ACTION_MOVE:
                dragSlider(event);
                break;

            case MotionEvent.ACTION_UP:
                // performClick keeps click and accessibility handling working. The up and cancel
                // events are treated alike, so an interrupted drag also completes or snaps back.
                v.performClick();
                onSliderReleased();
                break;

            case MotionEvent.ACTION_CANCEL:
                v.performClick();
                onSliderReleased();

                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Shrinks the slider toward the minimum width on each frame of the snap-back.
     */
    private void onSnapBackUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        sliderLayout.getLayoutParams().width = (int) animatedValue;
        requestLayout();
    }

    /**
     * Returns the slider from its current width to minSliderWidth over 250 ms; no listener is
     * notified.
     */
    private void snapBack() {
        ValueAnimator snapBack = ValueAnimator.ofFloat(sliderLayout.getWidth(), minSliderWidth);
        snapBack.setInterpolator(new AccelerateDecelerateInterpolator());
        snapBack.addUpdateListener(valueAnimator -> onSnapBackUpdate(valueAnimator));
        snapBack.setDuration(BOOST_ANIM_DURATION / 6 * 5);
        snapBack.start();
    }

    private void notifyBoostComplete() {
        // The listener is optional here, so a slide completed before one is set does nothing.
        if (boostSlideListener != null) {
            boostSlideListener.onBoostRequested();
        }
    }

    // State 0 shows the slider (animated) or the boosted label, state 1 the slider, anything else hides the view
    public void applyState(int state, boolean isSwipeShown) {
        if (state == 0) {
            if (isSwipeShown) {
                // showSlider sets the collapsed layout first, and startWhenLaidOut then plays the
                // intro from it; when the intro ends, resetToSlider leaves the boosted label
                // visible.
                showSlider();
                startWhenLaidOut();
            } else {
                showBoosted();
            }
        } else if (state == 1) {
            showSlider();
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setBoostSlideListener(BoostSlideListener boostSlideListener) {
        this.boostSlideListener = boostSlideListener;
    }

    /**
     * Both labels take the same text, so the slider and boosted states read alike.
     */
    public void setCentreText(String stringText) {
        slideText.setText(stringText);
        boostedText.setText(stringText);
    }

}
