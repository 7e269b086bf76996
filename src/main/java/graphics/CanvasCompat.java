/*
 * Static helper that passes a rectangle and an alpha value straight to Canvas.saveLayerAlpha and
 * returns the save count it gives back.
 */
package graphics;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

public class CanvasCompat {

    public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top, float right,
                                     float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }
}
