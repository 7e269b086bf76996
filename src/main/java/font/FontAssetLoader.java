package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import model.Content;
import model.FontKey;

import delegate.FontDelegate;
import util.Logger;

/**
 * Loads typefaces from the app's assets under "fonts/" and caches them twice: the unstyled face by
 * family, and the styled face by family plus style.
 */
public class FontAssetLoader {

    /**
     * Reusable key holding a font family and style.
     */
    private final FontKey fontKey = new FontKey();
    /**
     * Typefaces cached by font family and style.
     */
    private final Map<FontKey, Typeface>  fontCache = new HashMap<>();
    /**
     * To map the font's family name with elements of type {@link Typeface}, we have created {@link #familyCache} object.
     */
    private final Map<String, Typeface>   familyCache = new HashMap<>();
    /**
     * To read file extension of fonts.
     */
    private String fileExtension = ".ttf";

    private final AssetManager            assetManager;

    /**
     * FontAssetLoader constructor.
     *
     * @param callback     drawable callback; fonts are only loaded when it is a View.
     * @param fontDelegate font delegate, not used.
     */
    public FontAssetLoader(Drawable.Callback callback, @Nullable FontDelegate fontDelegate) {
        // Only a View gives a Context to reach assets; for any other callback assetManager stays
        // null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            assetManager = null;
            return;
        }
        assetManager = ((View) callback).getContext().getAssets();
    }

    /**
     * Load type face.
     *
     * @param content Content.
     * @return @Typeface.
     */
    private Typeface loadTypeface(Content content) {
        String name = content.getFamily();

        // This cache holds the unstyled face, so one asset file serves every style of a family;
        // the style is applied later in getTypeface.
        Typeface typeface = familyCache.get(name);
        if (typeface != null) return typeface;

        content.getStyle();
        content.getName();

        // A typeface already set on the content is returned as it is and is not stored in
        // familyCache.
        if (content.getTypeface() != null) return content.getTypeface();

        // Example: family "Roboto" with the default extension gives "fonts/Roboto.ttf".
        String path = "fonts/" + name + fileExtension;

        typeface = Typeface.createFromAsset(assetManager, path);
        familyCache.put(name, typeface);
        return typeface;
    }

    /**
     * Apply style.
     *
     * @param typeface Typeface.
     * @param style    String.
     * @return @Typeface.
     */
    private Typeface applyStyle(Typeface typeface, String style) {
        // Matching is a case-sensitive substring test: "Bold Italic" gives BOLD_ITALIC, while
        // "bold" stays NORMAL.
        boolean containsItalic = style.contains("Italic");
        boolean containsBold = style.contains("Bold");
        int style2 = Typeface.NORMAL;
        if (containsItalic && containsBold) {
            style2 = Typeface.BOLD_ITALIC;
        } else if (containsItalic) {
            style2 = Typeface.ITALIC;
        } else if (containsBold) {
            style2 = Typeface.BOLD;
        }

        // Skips Typeface.create when the base face already has the wanted style.
        return typeface.getStyle() == style2 ? typeface : Typeface.create(typeface, style2);
    }

    /**
     * Get type face.
     *
     * @param content Content.
     * @return @Typeface.
     */
    public Typeface getTypeface(Content content) {
        // Lookup uses family and style together; a miss loads the family face, styles it and
        // caches the result.
        fontKey.set(content.getFamily(), content.getStyle());
        Typeface typeface = fontCache.get(fontKey);
        if (typeface != null) {
            return typeface;
        }
        typeface = loadTypeface(content);
        typeface = applyStyle(typeface, content.getStyle());
        fontCache.put(fontKey, typeface);
        return typeface;
    }

    /**
     * Accepts a font delegate; it is ignored.
     *
     * @param fontDelegate Font Delegate.
     */
    public void setDelegate(@Nullable FontDelegate fontDelegate) {
    }

    /**
     * Set Font extension here.
     * this extension will be used in loadTypeface method to make Font File along the with path.
     * Example : String path = "fonts/" + name + fileExtension;
     *
     * @param fileExtension String.
     */
    public void setFontExtension(String fileExtension) {
        // Include the leading dot, e.g. ".otf". This only affects families not yet in familyCache.
        this.fileExtension = fileExtension;
    }
}
