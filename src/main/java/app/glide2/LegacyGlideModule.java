/*
 * Deprecated callback contract: an implementer must supply both applyOptions, to adjust the Glide
 * builder, and registerComponents, to add to the registry.
 */
package app.glide2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule {
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder);

    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry);
}
