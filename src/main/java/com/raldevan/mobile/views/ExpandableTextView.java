/*
 * Collapses long text to three lines ending in a clickable more link, and expands it to the full
 * text with a less link. The expanded state, and a flag marking that the collapsed form has been
 * applied, live on an OfferModel set as the view's tag. Without such a tag, setText shows the text
 * as given and refreshLines does nothing. setText keeps the full text in displayedText. Each text
 * change posts refreshLines to the view's queue, so it runs after the change.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.phase2.offers.model.OfferModel;
import com.raldevan.mobile.utils.FontManager;

public class ExpandableTextView extends OpenSansTextView {

    private CharSequence displayedText;

    private int linkColor;

    private CharSequence pendingText;

    private String lessText;
    private int trimLength;
    private String moreText;

    int myMaxLines = Integer.MAX_VALUE;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * The span covers the whole label. A click stores needle as the model's expanded state, so the
     * more link (true) expands and the less link (false) collapses. It then rebuilds the text for
     * that state.
     */
    private SpannableString createLinkSpan(String toSpan, boolean needle) {
        String buildString = toSpan;
        SpannableString spanTxt = new SpannableString(buildString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                setModelExpanded(needle);
                if (isModelExpanded()) {
                    setMaxLines(3);
                    showLessText();
                } else {
                    setMaxLines(Integer.MAX_VALUE);
                    showMoreText();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkColor);
                // The link is drawn in linkColor and a cached semibold font, without underline.
                ds.setTypeface(FontManager.getInstance().getCachedTypeface(getContext(), "fonts/OpenSans-Semibold.ttf"));
                ds.setUnderlineText(false);
            }
        };

        spanTxt.setSpan(clickableSpan, 0, buildString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanTxt;

    }

    private boolean hasLineCountSet() {
        if (getTag() != null && getTag() instanceof OfferModel) {
            OfferModel model = (OfferModel) getTag();
            return (model.isHasLineCountSet());
        }
        return false;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.EXPANDABLE_TEXT_VIEW);
        if (typedArray == null) {
            return;
        }
        // LinkMovementMethod is what lets taps reach the clickable spans.
        setMovementMethod(LinkMovementMethod.getInstance());
        trimLength = typedArray.getInt(4, 100);

        linkColor = typedArray.getInt(1, context.getColor(R.color.colorPrimaryNew));
        moreText = typedArray.getString(3);

        if (moreText == null) {
            moreText = "Read more";
        }

        lessText = typedArray.getString(2);

        // The less label defaults to a leading space because it is appended right after the full
        // text, while the more label follows "... ".
        if (lessText == null) {
            lessText = " Read less";
        }
        typedArray.recycle();
    }

    private boolean isModelExpanded() {
        if (getTag() != null && getTag() instanceof OfferModel) {
            OfferModel model = (OfferModel) getTag();
            return (model.isExpanded());
        }
        return false;
    }

    private void refreshLines() {
        if (getTag() != null && getTag() instanceof OfferModel) {
            if (((OfferModel) getTag()).isExpanded()) {
                if (getLineCount() > 3) {
                    setMaxLines(Integer.MAX_VALUE);
                }
                return;
            }
            // The flag breaks a loop. showMoreText's super.setText fires onTextChanged, which
            // posts refreshLines again, and with the flag now set that run does nothing.
            if (!hasLineCountSet()) {
                setMaxLines(3);
                showMoreText();
            }

        }
    }

    private void markLineCountSet() {
        if (getTag() != null && getTag() instanceof OfferModel) {
            OfferModel model = (OfferModel) getTag();
            model.setHasLineCountSet(true);
        }
    }

    private void setModelExpanded(boolean isExpand) {

        if (getTag() != null && getTag() instanceof OfferModel) {
                 OfferModel model = (OfferModel) getTag();
                 model.setExpanded(isExpand);
           }

    }

    public String getLessText() {
        return lessText;
    }

    public String getMoreText() {
        return moreText;
    }

    public int getMyMaxLines() {
        return myMaxLines;
    }

    public int getTrimLength() {
        return trimLength;
    }

    public void showLessText() {
        if (pendingText != null && !pendingText.equals(displayedText)) {
            displayedText = pendingText;
        }
        if (displayedText != null) {
            // Full text followed by the less link, kept spannable so the link stays clickable.
            super.setText(new SpannableStringBuilder(displayedText, 0, displayedText.length()).append(createLinkSpan(lessText, false)), BufferType.SPANNABLE);
        }
    }

    public void showMoreText() {
        if (pendingText != null && !pendingText.equals(displayedText)) {
            displayedText = pendingText;
        }
        if (getLineCount() > 3) {
            markLineCountSet();
            // Keeps the text up to 14 characters before the end of the third line (index 2), never
            // below 0, then adds "... " and the more link. If the third line ends at 120, the
            // first 106 characters stay.
            super.setText(new SpannableStringBuilder(displayedText, 0, Math.max(0, getLayout().getLineEnd(2) - 14)).append("... ").append(createLinkSpan(moreText, true)), BufferType.SPANNABLE);
        } else if (!android.text.TextUtils.equals(getText(), displayedText)) {
            super.setText(displayedText, BufferType.NORMAL);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        post(this::refreshLines);
    }

    public void setLessText(String lessText) {
        this.lessText = lessText;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Recorded so getMyMaxLines reports the last cap set.
        this.myMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    @Override
    public void setText(CharSequence fullText, BufferType type) {
        // showLessText and showMoreText call super.setText directly, so this override never runs
        // for their linked or trimmed text, and displayedText keeps the full text.
        super.setText(fullText, type);
        displayedText = fullText;
        if (getTag() != null && getTag() instanceof OfferModel) {
            OfferModel model = (OfferModel) getTag();
            if (model.isExpanded()) {
                // An expanded model gets the less link only when the text runs past three lines.
                if (getLineCount() > 3) {
                    showLessText();
                }

            } else {
                this.showMoreText();
            }
        }
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
    }

}
