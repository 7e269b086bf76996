/*
 * Base class with a registerComponents hook that adds nothing to the Glide registry until a
 * subclass overrides it.
 */
package app.glide2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

public abstract class GlideComponentsBase {
    // Intentionally empty.
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide glide, @NonNull Registry registry) {
    }
}
