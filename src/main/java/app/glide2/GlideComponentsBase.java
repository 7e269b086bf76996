package app.glide2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.j_2;

public abstract class GlideComponentsBase {
    // Intentionally empty.
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull j_2 registry) {
    }
}
