/*
 * Supplies a shape's outline as a Path built from a path animation and trimmed by any
 * simultaneous-mode trim paths that come before it. The result is cached in one Path object and
 * rebuilt only when isPathValid is false. onValueChanged fires from the path animation and from
 * each registered trim path; it clears that flag and asks the drawable to redraw. Trims take
 * effect only after setContents has collected them.
 */
package app.anim.content;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import keyframe.ShapePathAnimation;
import layer.BaseLayer;
import shape.ShapeGroup;
import shape.ShapePathData;

/**
 * Path content of a shape, rebuilt lazily from its path animation.
 */
public class ShapePathContent implements PathContent, BaseKeyframeAnimation.AnimationListener {

    private final String name;
    private final boolean hidden;
    private final Path path = new Path();
    private final LottieDrawable drawable;
    private final ShapePathAnimation pathAnimation;
    private boolean isPathValid;
    private final TrimPathCollector trimPathCollector = new TrimPathCollector();

    public ShapePathContent(LottieDrawable drawable, BaseLayer layer, ShapePathData shapePath) {
        this.name = shapePath.getName();
        this.hidden = shapePath.isHidden();
        this.drawable = drawable;
        pathAnimation = shapePath.getShapePath().createAnimation();
        layer.addAnimation(pathAnimation);
        pathAnimation.addUpdateListener(this);
    }

    private void invalidate() {
        isPathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        List<ShapeContent> pathsToAnimate = null;
        // Trim paths in SIMULTANEOUSLY mode go to the collector and are listened to, then skipped;
        // any other ShapeContent goes to the path animation. The list stays null when none is
        // found, so setShapes can receive null rather than an empty list.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPath) {
                TrimPath trimPath = (TrimPath) content;
                if (trimPath.getMergeMode() == ShapeGroup.MergeMode.SIMULTANEOUSLY) {
                    trimPathCollector.addTrimPath(trimPath);
                    trimPath.addListener(this);
                    continue;
                }
            }
            if (content instanceof ShapeContent) {
                if (pathsToAnimate == null) {
                    pathsToAnimate = new ArrayList<>();
                }
                pathsToAnimate.add((ShapeContent) content);
            }
        }
        pathAnimation.setShapes(pathsToAnimate);
    }

    @Override
    public Path getPath() {
        if (isPathValid) {
            return path;
        }
        path.reset();
        // A hidden shape yields an empty path that is cached as valid, so later calls return it at
        // once.
        if (hidden) {
            isPathValid = true;
            return path;
        }

        Path value = pathAnimation.getValue();
        // With no animated value the path is left empty and not marked valid, so the next call
        // tries again.
        if (value == null) {
            return path;
        }

        path.set(value);
        path.setFillType(Path.FillType.EVEN_ODD);

        // Trims are applied after the copy, so they act on the current frame's outline each time
        // the cache is rebuilt.
        trimPathCollector.apply(path);

        isPathValid = true;
        return path;
    }
}
