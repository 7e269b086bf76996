package app.glide2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.j_2;

@Deprecated
public interface LegacyGlideModule {
    void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.d_2 builder);

    void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull j_2 registry);
}
