/*
 * A Glide Transformation that returns every resource unchanged, shared as a single instance
 * through get().
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Transformation;

import java.security.MessageDigest;

public final class NoOpTransformation<T> implements Transformation<T> {

    @SuppressWarnings("rawtypes")
    private static final Transformation<?> INSTANCE = new NoOpTransformation();

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> NoOpTransformation<T> get() {
        // The unchecked cast holds because transform never touches the type T.
        return (NoOpTransformation<T>) INSTANCE;
    }

    private NoOpTransformation() {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context,
                                 @NonNull Resource<T> resource,
                                 int outWidth,
                                 int outHeight) {
        return resource;
    }

    /**
     * Writes nothing to the digest, so this transformation adds nothing to Glide's cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
