/*
 * Draws a one-time code as a row of cells and takes digits straight from the keyboard, keeping
 * them in a StringBuilder. A touch focuses the view and opens a numeric soft keyboard. onKeyDown
 * edits the builder, notifies the listener, redraws, and hides the keyboard once every cell is
 * filled. onMeasure sizes the cells from the width and the code length, and drawCells reads the
 * positions and text size it sets. Changing the code length triggers a new layout so the cells are
 * rebuilt.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.utils.AppUtils;

public class CustomOTPView extends View {

    private Typeface font = Typeface.DEFAULT;
    private StringBuilder text;
    private int textColor = Color.CYAN;
    private int viewHeight;

    /**
     * Total characters count
     */
    private int codeLength = 6;

    /**
     * Width of the line in each cell
     */
    private int lineWidth = 3;

    /*
    * Style of the line.
    * 0: line under each empty cell, vertically centered
    * 1: line under every cell, below the text
    * */
    private int lineStyle = 0;
    private Paint textPaint;
    private Paint linePaint;
    private int cellWidth;
    private int cellGap;
    private PointF[] cellPositions;
    private OtpListener listener;

    public CustomOTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Cells take 3 of every 4 width units, with 1-unit gaps between them. x holds a cell's left
     * edge and y its right edge, which is x plus cellGap. With cellWidth 10 and cellGap 30, cell 1
     * spans 0–30 and cell 2 spans 40–70.
     */
    private void computeCellPositions(int cellCount) {
        cellPositions = new PointF[cellCount];
        for (int i = 1; i <= cellCount; i++) {
            cellPositions[i - 1] = new PointF((float) ((i - 1) * cellWidth) + (i - 1) * cellGap,
                    (float) (i - 1) * cellWidth + i * cellGap);
        }
    }

    private void drawCells(Canvas canvas) {
        if (text == null) return;
        int textLen = text.length();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Puts the middle of the font's top-to-bottom extent at the vertical centre of the view.
        int baseline = viewHeight / 2 + (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
        // In style 1 the lines sit below the text, pushed down by the line width plus a fixed
        // offset.
        int cyOval = lineWidth + baseline + 17;

        // Style 0 draws each entered digit and a centre line only in empty cells. Style 1 draws
        // the digits and a line under every cell.
        if (lineStyle == 0) {
            for (int i = 0; i < codeLength; i++) {

                float halfGap = cellGap / 2f;

                if (textLen > i) {

                    // Draws only character i. The paint is CENTER aligned, so it lands at the
                    // cell's midpoint, y minus half of cellGap.
                    canvas.drawText(text.toString(), i, i + 1,
                            cellPositions[i].y - halfGap,
                            baseline,
                            textPaint);
                } else {
                    canvas.drawLine(cellPositions[i].x, viewHeight / 2, cellPositions[i].y, viewHeight / 2, linePaint);
                }
            }
        } else if (lineStyle == 1) {
            for (int i = 0; i < codeLength; i++) {

                float halfGap = cellGap / 2f;

                if (textLen > i) {
                    canvas.drawText(text.toString(), i, i + 1,
                            cellPositions[i].y - halfGap,
                            baseline,
                            textPaint);
                }

                canvas.drawLine(cellPositions[i].x, cyOval, cellPositions[i].y, cyOval, linePaint);
            }
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, StyleableIds.CUSTOM_OTP_VIEW);

            textColor = types.getColor(2, textColor);

            codeLength = types.getInt(3, codeLength);

            // A length below two throws while the view is being inflated.
            if (codeLength < 2) {
                throw new IllegalArgumentException(getContext().getString(R.string.text_size_exception));
            }

            lineWidth = types.getDimensionPixelSize(1, lineWidth);

            String fontPath = types.getString(0);
            if (fontPath != null) {
                font = Typeface.createFromAsset(context.getAssets(), fontPath);
            }

            // Any style other than 0 or 1 leaves the current line style unchanged.
            int style = types.getInt(4, 0);
            switch (style) {
                case 0:
                    lineStyle = 0;
                    break;
                case 1:
                    lineStyle = 1;
                    break;
            }
            types.recycle();
        }

        if (text == null) {
            text = new StringBuilder();
        }

        // The paints copy textColor, lineWidth and font at this point. setTextColor and setFont
        // later update the paints too.
        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(font);
        setFocusableInTouchMode(true);
    }

    /**
     * Return OTP Code string In.
     *
     * @return inputted code
     */
    public String getText() {
        return text != null ? text.toString() : "";
    }

    /**
     * Returns OTP Code text color.
     *
     * @return code color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns OTP Code specified size
     *
     * @return code size
     */
    public int getTextSize() {
        // Returns the number of cells, not a font size.
        return codeLength;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        BaseInputConnection connection = new BaseInputConnection(this, false) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // The soft keyboard's delete becomes a DEL key down and up pair, so onKeyDown
                // handles it like a hardware backspace.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        };
        outAttrs.actionLabel = null;
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
        return connection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (text == null) text = new StringBuilder();

        // DEL on an empty code changes nothing and sends no callback.
        if (keyCode == KeyEvent.KEYCODE_DEL && text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
            if (listener != null) {
                listener.onCodeChanged(text.toString());
            }
            invalidate();
        } else if (keyCode >= 7 && keyCode <= 16 && text.length() < codeLength) {
            text.append(keyCode - 7);
            if (listener != null) {
                listener.onCodeChanged(text.toString());
            }
            invalidate();
        }

        // Checked after the edit, so the digit that fills the last cell also closes the keyboard.
        // ENTER closes it at any length.
        if (text.length() >= codeLength || keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int textSize;

        // For wrap_content (AT_MOST), width becomes two thirds of the screen height and height a
        // quarter of the screen width, each kept within the parent's limit.
        if (modeWidth == MeasureSpec.AT_MOST) width = Math.min(width, AppUtils.getScreenHeight(getContext()) * 2 / 3);
        if (modeHeight == MeasureSpec.AT_MOST) viewHeight = Math.min(viewHeight, AppUtils.getScreenWidth(getContext()) / 4);

        // Calculate real width
        cellWidth = width / (4 * codeLength - 1);
        cellGap = width / (4 * codeLength - 1) * 3;
        textSize = cellGap;

        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }

        computeCellPositions(codeLength);
        setMeasuredDimension(width, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view consumes every touch sequence; the keyboard is forced
        // open on each press.
        super.onTouchEvent(event);
        requestFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
        return true;
    }

    public void setFont(Typeface font) {
        this.font = font;
        textPaint.setTypeface(font);
        invalidate();
    }

    /**
     * Set line style.
     *
     * @param lineStyle 0-Line under empty cells 1-Line under every cell
     */
    public void setLineStyle(int lineStyle) {
        // The new style is used from the next draw.
        this.lineStyle = lineStyle;
    }

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }

    /**
     * Set the inputted text.
     *
     * @param code The inputted text
     */
    public void setText(String code) {
        // Rejects null and codes longer than codeLength but accepts any characters. Unlike typed
        // digits, this does not call the listener.
        if (code == null)
            throw new NullPointerException(getContext().getString(R.string.code_not_null));
        if (code.length() > codeLength)
            throw new IllegalArgumentException(String.format("Code must less than %d letters!", codeLength));
        text = new StringBuilder();
        text.append(code);
        invalidate();
    }

    /**
     * Set the inputted text color.
     *
     * @param color The color of inputted text
     */
    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        linePaint.setColor(color);
        invalidate();
    }

    /**
     * Set the code length.
     *
     * @param codeLength The code size
     */
    public void setTextSize(int codeLength) {
        // Uses the same lower bound as the XML attribute. requestLayout makes onMeasure rebuild
        // the cell positions for the new count.
        if (codeLength < 2) {
            throw new IllegalArgumentException(getContext().getString(R.string.text_size_exception));
        }

        this.codeLength = codeLength;
        requestLayout();
    }

    public void setFont(String fontPath) {
        setFont(Typeface.createFromAsset(getContext().getAssets(), fontPath));
    }

    public interface OtpListener {
        void onCodeChanged(String code);
    }
}
