/*
 * Loads font files from the assets and hands out Typeface objects through one process-wide
 * instance. Each typeface is cached by its asset path, so a font file is read once. Every setter
 * resolves its font through getCachedTypeface and applies it to the given view. The
 * attribute-based setters first read a font name from the view's styled attributes and add the
 * fonts/ prefix. getTypeface also adds that prefix, but the plain setters use the string as given,
 * so callers must pass a full path such as fonts/OpenSans-Regular.ttf.
 */
package com.raldevan.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

public class FontManager {

    /** Asset under fonts/ used when a view names no font. */
    private static final String DEFAULT_FONT = "OpenSans-Regular.ttf";

    /**
     * Created in the static block together with the cache, so both exist before getInstance can
     * return.
     */
    private static final FontManager INSTANCE;
    /**
     * Shared by all callers and keyed by asset path including the fonts/ prefix. ArrayMap is not
     * thread-safe, so every access goes through the lock.
     */
    @NonNull
    private static final ArrayMap<String, Typeface> typefaceCache;

    // guards access to the typeface cache
    private final Object lock = new Object();

    static {
        INSTANCE = new FontManager();
        typefaceCache = new ArrayMap<>();
    }

    private FontManager() {
        // Do nothing
    }

    /**
     * createFromAsset throws a RuntimeException when the asset is not found. That exception passes
     * through getCachedTypeface to whoever called the setter.
     */
    @NonNull
    private Typeface loadTypeface(final Context context, @NonNull final String assetFonts) {

        return Typeface.createFromAsset(context.getAssets(), assetFonts);
    }

    @NonNull
    public static FontManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a null or empty name and loads nothing. Otherwise it adds the fonts/
     * prefix, so "OpenSans-Regular.ttf" becomes the cache key "fonts/OpenSans-Regular.ttf".
     */
    public Typeface getTypeface(final Context context, final String assetFonts) {
        if (TextUtils.isEmpty(assetFonts)) {
            return null;
        }
        return getCachedTypeface(context, "fonts/" + assetFonts);
    }

    /*
     * always typefaces out of a cache
     */
    public Typeface getCachedTypeface(final Context context, @NonNull final String assetFonts) {
        Typeface fontType;

        // Lookup and insert run under one lock, so two threads asking for a new font load it once
        // and share the same Typeface.
        synchronized(lock) {
            fontType = typefaceCache.get(assetFonts);

            if (fontType == null) {
                fontType = loadTypeface(context, assetFonts);
                typefaceCache.put(assetFonts, fontType);
            }
        }
        return fontType;
    }

    public void setButtonTypeface(@NonNull final Button button, @NonNull final String font) {
        final Typeface typeFace = getCachedTypeface(button.getContext(), font);
        button.setTypeface(typeFace);
    }

    public void setEditTextTypeface(@NonNull final EditText editText, @NonNull final String font) {
        final Typeface typeFace = getCachedTypeface(editText.getContext(), font);
        editText.setTypeface(typeFace);
    }

    public void setTextViewTypefaceFromAttributes(@NonNull final TextView textView, final AttributeSet attrs) {
        // The TypedArray from obtainStyledAttributes must be recycled, which happens after the
        // typeface is set.
        final TypedArray array = textView.getContext().obtainStyledAttributes(
                attrs, StyleableIds.fontAttrs);

        // Reads index 1 of fontAttrs (openSansFont). The themes give it a default; where a theme
        // does not, an unset attribute falls back to the regular face.
        final String typeface = "fonts/" + fontNameOrDefault(array.getString(1));

        textView.setTypeface(getCachedTypeface(textView.getContext(), typeface));

        array.recycle();
    }

    /**
     * Only a null name falls back to the default.
     */
    private static String fontNameOrDefault(final String fontName) {
        return fontName != null ? fontName : DEFAULT_FONT;
    }

    public void setTextViewTypeface(@NonNull final TextView textView, @NonNull final String font) {
        final Typeface typeFace = getCachedTypeface(textView.getContext(), font);
        textView.setTypeface(typeFace);
    }

    public void setCustomEditTextTypeface(@NonNull final CustomEditText customEditText, @NonNull final String font) {
        final Typeface typeFace = getCachedTypeface(customEditText.getContext(), font);
        customEditText.setTypeface(typeFace);
    }

    /**
     * Uses the same attribute lookup as setTextViewTypefaceFromAttributes, applied to an
     * OpenSansTextView.
     */
    public void setOpenSansTextViewTypefaceFromAttributes(@NonNull final OpenSansTextView textView, final AttributeSet attrs) {
        final TypedArray array = textView.getContext().obtainStyledAttributes(
                attrs, StyleableIds.fontAttrs);

        final String typeface = "fonts/" + fontNameOrDefault(array.getString(1));

        textView.setTypeface(getCachedTypeface(textView.getContext(), typeface));

        array.recycle();
    }

    public void setTextInputLayoutTypeface(@NonNull final TextInputLayout textInputLayout, @NonNull final String font) {
        final Typeface typeFace = getCachedTypeface(textInputLayout.getContext(), font);
        textInputLayout.setTypeface(typeFace);
    }
}
