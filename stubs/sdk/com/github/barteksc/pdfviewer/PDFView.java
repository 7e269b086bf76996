/*
 * Stand-in for the PDF viewer view (com.github.barteksc:android-pdf-viewer), which no registry
 * serves. A PDF renderer is not rebuilt here: the view reads the document it is given, counts its
 * pages, and draws each page as a plain white sheet, one below the other (or side by side when
 * swiping horizontally).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /**
     * Pages are counted by matching page dictionaries in the raw bytes, not by a PDF renderer, so
     * pages kept in compressed object streams go uncounted.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    private final Paint sheet = new Paint();
    private final Paint edge = new Paint();
    private boolean swipeVertical = true;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        sheet.setColor(Color.WHITE);
        edge.setColor(Color.DKGRAY);
        edge.setStyle(Paint.Style.STROKE);
    }

    public void setSwipeVertical(boolean swipeVertical) {
        this.swipeVertical = swipeVertical;
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public Configurator fromFile(File file) {
        try {
            return new Configurator(new FileInputStream(file));
        } catch (IOException e) {
            // A file that cannot be opened gives an empty document with zero pages, and no error
            // is reported.
            return new Configurator(null);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    void show(byte[] document, int defaultPage, boolean horizontal) {
        int pages = 0;
        Matcher matcher = PAGE.matcher(new String(document, StandardCharsets.ISO_8859_1));
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
        currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
        swipeVertical = !horizontal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int margin = 16;
        int width = getWidth() - 2 * margin;
        int height = (int) (width * 1.294f);
        for (int page = 0; page < pageCount; page++) {
            float left = swipeVertical ? margin : margin + page * (width + margin);
            float top = swipeVertical ? margin + page * (height + margin) : margin;
            canvas.drawRect(left, top, left + width, top + height, sheet);
            canvas.drawRect(left, top, left + width, top + height, edge);
        }
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private boolean horizontal;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The argument is ignored, as by each setter here that only returns this; the library
         * applies these settings.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        /**
         * Reads and counts the whole document on the calling thread before returning.
         */
        public void load() {
            byte[] document = new byte[0];
            if (stream != null) {
                try (InputStream input = stream; ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = input.read(buffer)) != -1; ) {
                        output.write(buffer, 0, read);
                    }
                    document = output.toByteArray();
                } catch (IOException e) {
                    document = new byte[0];
                }
            }
            show(document, defaultPage, horizontal);
        }
    }
}
