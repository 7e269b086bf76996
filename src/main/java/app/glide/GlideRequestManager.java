/*
 * Extends Glide's request manager m_2 so that the builders it returns are GlideRequestBuilder
 * instances and its stored default options are always GlideRequestOptions. i constructs builders
 * directly. j, k, q, r and s call the superclass and cast its result, so they rely on the
 * superclass returning a GlideRequestBuilder.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.j_2;
import com.bumptech.glide.manager.o_2;

import u2.g_2;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances.
 */
public class GlideRequestManager extends m_2 {

  public GlideRequestManager(
      @NonNull com.bumptech.glide.c_2 glide,
      @NonNull j_2 lifecycle,
      @NonNull o_2 treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> i(
      @NonNull Class<ResourceType> resourceClass) {
    // The inherited fields a and b fill the glide and context slots of the builder constructor,
    // and this manager is passed in as the request manager.
    return new GlideRequestBuilder<>(a, this, resourceClass, b);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<Bitmap> j() {
    return (GlideRequestBuilder<Bitmap>) super.j();
  }

  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> k() {
    return (GlideRequestBuilder<Drawable>) super.k();
  }

  // Options of another type are wrapped so the stored options are always GlideRequestOptions.
  @Override
  protected void x(@NonNull g_2 requestOptions) {
    if (requestOptions instanceof GlideRequestOptions) {
      super.x(requestOptions);
    } else {
      // A fresh GlideRequestOptions takes in the given options through a, so callers may pass any
      // g_2.
      super.x(new GlideRequestOptions().a(requestOptions));
    }
  }

  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> q(@Nullable Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.q(resourceId);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> r(@Nullable Object object) {
    return (GlideRequestBuilder<Drawable>) super.r(object);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<Drawable> s(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.s(string);
  }
}
