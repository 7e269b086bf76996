/*
 * Scales carousel cards while a ViewPager is swiped: the card being left shrinks from 1.1 toward
 * 1.0 and the card being approached grows toward 1.1. The constructor registers this object as the
 * pager's page-change listener, and cards come from a CardProvider. Scroll scaling only takes
 * effect after enlargeCurrentCard has run once.
 */
package app.carousel;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import tracing.ClickTracer;

public class CardPageScaler implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private boolean initialized;
    private float lastOffset;
    private CardProvider provider;
    private ViewPager pager;

    @Override
    public void onPageSelected(int position) {
        ClickTracer.onPageSelectedEnter(position);
        ClickTracer.onPageSelectedExit();
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
        // Evaluate the amount of increase/decrease of animation
        int fromPosition;
        float scale;
        // A falling offset means a backward swipe. For a swipe from 3 toward 2 at position 2 with
        // offset 0.3, scale is 0.7, so card 3 gets 1.03 and card 2 gets 1.07.
        if (lastOffset > positionOffset) {
            fromPosition = position + 1;
            scale = 1 - positionOffset;
        } else {
            scale = positionOffset;
            fromPosition = position;
            position++;
        }

        // shrink the card being left and enlarge the card being approached
        CardView card;
        // Swiping forward from the last page leaves no next card, so this step is skipped and
        // lastOffset is left unchanged.
        if (position < provider.getCount()
                && fromPosition < provider.getCount()) {
            card = provider.getCardAt(fromPosition);
            if ((null != card) && initialized) {
                card.setScaleX((float) (1 + 0.1 * (1 - scale)));
                card.setScaleY((float) (1 + 0.1 * (1 - scale)));
            }

            card = provider.getCardAt(position);
            if ((null != card) && initialized) {
                card.setScaleX((float) (1 + 0.1 * scale));
                card.setScaleY((float) (1 + 0.1 * scale));
            }

            lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public CardPageScaler(ViewPager pager, CardProvider provider) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        this.provider = provider;
    }

    public void enlargeCurrentCard() {
        // Only the first call animates; initialized is set even when no card exists.
        if (!initialized) {
            CardView card = provider.getCardAt(pager.getCurrentItem());

            if (null != card) {
                card.animate().scaleY(1.1f);
                card.animate().scaleX(1.1f);
            }
        }
        initialized = true;
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
