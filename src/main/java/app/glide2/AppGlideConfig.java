/*
 * Base image-loader configuration whose applyOptions leaves the builder unchanged and whose
 * manifest parsing stays enabled unless a subclass overrides either.
 */
package app.glide2;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AppGlideConfig extends GlideComponentsBase {
    // Intentionally empty.
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }

}
