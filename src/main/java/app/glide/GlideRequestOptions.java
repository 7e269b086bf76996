/*
 * Subclass of the options type g_2 whose overrides forward each call to the superclass and cast
 * the result to GlideRequestOptions, so a chain started from an instance keeps this type.
 * GlideRequestManager.x wraps options of any other type in a new instance of this class through a,
 * which keeps that manager's stored options of this type. Because the class is final, the casts
 * only need to hold for this exact class; a superclass result of any other type fails with a
 * ClassCastException.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h_2;

import options.f_2;
import options.l_2;

import f2.j_2;

import u2.g_2;

public final class GlideRequestOptions extends g_2 {

    @NonNull
    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @NonNull
    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @NonNull
    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @NonNull
    @Override
    public GlideRequestOptions W(int width, int height) {
        return (GlideRequestOptions) super.W(width, height);
    }

    @NonNull
    @Override
    public GlideRequestOptions X(int size) {
        return (GlideRequestOptions) super.X(size);
    }

    @NonNull
    @Override
    public GlideRequestOptions Z(@NonNull h_2 glideContext) {
        return (GlideRequestOptions) super.Z(glideContext);
    }

    @NonNull
    @Override
    public <Y> GlideRequestOptions f0(@NonNull d2.g_2<Y> option, @NonNull Y y) {
        return (GlideRequestOptions) super.f0(option, y);
    }

    @NonNull
    @Override
    public GlideRequestOptions g0(@NonNull f_2 compressionFormat) {
        return (GlideRequestOptions) super.g0(compressionFormat);
    }

    @NonNull
    @Override
    public GlideRequestOptions h0(float sizeMultiplier) {
        return (GlideRequestOptions) super.h0(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequestOptions i0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.i0(skipMemoryCache);
    }

    @NonNull
    @Override
    public GlideRequestOptions j0(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.j0(theme);
    }

    /**
     * k0 takes only Bitmap transformations, the same limit as GlideRequestBuilder.k0.
     */
    @NonNull
    @Override
    public GlideRequestOptions k0(@NonNull l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.k0(transformation);
    }

    @NonNull
    @Override
    public GlideRequestOptions o0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.o0(isTransformationRequired);
    }

    // Required overrides

    @NonNull
    @Override
    public GlideRequestOptions a(@NonNull u2.a_2<?> options) {
        // GlideRequestManager.x calls this to bring other options into a fresh instance. The
        // wildcard accepts options of any u2.a_2 subtype.
        return (GlideRequestOptions) super.a(options);
    }

    @NonNull
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public GlideRequestOptions d(@NonNull Class<?> decodeClass) {
        return (GlideRequestOptions) super.d(decodeClass);
    }

    @NonNull
    @Override
    public GlideRequestOptions f(@NonNull j_2 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @NonNull
    @Override
    public GlideRequestOptions g(@NonNull m2.l_2 strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    /**
     * h and i take the same single int and forward it without checking it.
     */
    @NonNull
    @Override
    public GlideRequestOptions h(int value) {
        return (GlideRequestOptions) super.h(value);
    }

    @NonNull
    @Override
    public GlideRequestOptions i(int value) {
        return (GlideRequestOptions) super.i(value);
    }
}
