/*
 * Draws a shape fill whose solid color comes from a keyframe color animation, with an optional
 * color filter supplied through a value callback. Gradient, opacity, points and fill mode go to
 * the base fill class. The constructor registers the color animation with the layer and listens to
 * it, so frame changes reach this content. addValueCallback routes color and color-filter
 * callbacks to the matching animation. draw applies the current color and filter to the inherited
 * paint, then hands drawing to the base class.
 */
package app.anim.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import keyframe.BaseKeyframeAnimation;
import keyframe.ColorAnimation;
import keyframe.ValueCallbackAnimation;
import layer.BaseLayer;
import property.LottieProperty;
import shape.ShapeFillData;
import value.LottieValueCallback;

public class FillContent extends BaseFillContent {
    private final BaseLayer layer;
    private final String contentName;
    private final boolean hidden;
    private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public FillContent(com.airbnb.lottie.LottieDrawable lottieDrawable, BaseLayer layer, ShapeFillData fill) {
        super(lottieDrawable, layer, fill.getGradientColor().createAnimation(),
                fill.getOpacity().createAnimation(),
                fill.getStartPoint(),
                fill.getEndPoint(),
                fill.getGradientType(),
                fill.getColorStops(),
                fill.getFillMode());
        this.layer = layer;
        this.contentName = fill.getName();
        this.hidden = fill.isHidden();
        this.colorAnimation = fill.getColor().createAnimation();
        // The color animation is both listened to and added to the layer, the same pairing used
        // for the filter animation below.
        this.colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // The base class sees every callback first; only COLOR and COLOR_FILTER, compared by
        // identity, are also handled here.
        if (property == LottieProperty.COLOR) {
            colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // The previous filter animation is taken off the layer first, so a replaced or cleared
            // callback leaves no old animation attached.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ValueCallbackAnimation<>((LottieValueCallback<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public String getName() {
        return contentName;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // The cast requires the animation created from the fill data to be a ColorAnimation; any
        // other type makes draw throw ClassCastException.
        this.paint.setColor(((ColorAnimation) this.colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }
}
