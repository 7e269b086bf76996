/*
 * Wraps Glide's request builder l_2 so that a chain of option calls keeps the GlideRequestBuilder
 * type without casts at the call site. Every override passes its arguments unchanged to the
 * superclass and casts the returned builder back to this class. GlideRequestManager.i creates the
 * instances and hands over its inherited a and b fields and itself as the manager. The casts are
 * unchecked, so each one relies on the superclass returning an instance of this class; any other
 * result fails with a ClassCastException in the caller.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

import options.g_2;

import f2.j_2;

import u2.f_2;

/**
 * Request builder that returns its own type from every option method.
 */
public class GlideRequestBuilder<TranscodeType> extends l_2<TranscodeType> {
  /**
   * The constructor is package-private, so code outside app.glide gets builders through
   * GlideRequestManager.i instead of constructing them. transcodeClass fixes the TranscodeType for
   * the whole chain.
   */
  GlideRequestBuilder(
      @NonNull com.bumptech.glide.c_2 glide,
      @NonNull m_2 requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * p0 and G0 take the same listener type, f_2<TranscodeType>. Both pass it through unchanged and
   * may receive null.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> p0(
      @Nullable f_2<TranscodeType> listener) {
    return (GlideRequestBuilder<TranscodeType>) super.p0(listener);
  }

  /**
   * The wildcard type argument lets this accept options of any u2.a_2 subtype, including
   * GlideRequestOptions.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> a(@NonNull u2.a_2<?> requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> d(@NonNull Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.d(resourceClass);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> f(@NonNull j_2 strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> g(@NonNull m2.l_2 downsampleStrategy) {
    return (GlideRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
  }

  /**
   * h and i each take a single int and differ only in the superclass method they call.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> h(int value) {
    return (GlideRequestBuilder<TranscodeType>) super.h(value);
  }

  /**
   * x0 and M0 both take another builder with the same TranscodeType, so the nested request must
   * share this builder's result type.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> x0(
      @Nullable l_2<TranscodeType> thumbnailRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.x0(thumbnailRequest);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> y0(Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.y0(model);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> i(int value) {
    return (GlideRequestBuilder<TranscodeType>) super.i(value);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> j() {
    return (GlideRequestBuilder<TranscodeType>) super.j();
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> G0(
      @Nullable f_2<TranscodeType> listener) {
    return (GlideRequestBuilder<TranscodeType>) super.G0(listener);
  }

  /**
   * H0, I0 and J0 take an Integer, an Object and a String, and each of them may be null.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> H0(@Nullable Integer drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.H0(drawable);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> I0(@Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.I0(model);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> J0(@Nullable String model) {
    return (GlideRequestBuilder<TranscodeType>) super.J0(model);
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> Q() {
    return (GlideRequestBuilder<TranscodeType>) super.Q();
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> R() {
    return (GlideRequestBuilder<TranscodeType>) super.R();
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> S() {
    return (GlideRequestBuilder<TranscodeType>) super.S();
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> T() {
    return (GlideRequestBuilder<TranscodeType>) super.T();
  }

  /**
   * W takes width and height as two ints, while X takes a single size. Both pass the numbers
   * through without checking their range.
   */
  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> W(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.W(width, height);
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> X(int size) {
    return (GlideRequestBuilder<TranscodeType>) super.X(size);
  }

  @Override
  @NonNull
  public GlideRequestBuilder<TranscodeType> Z(@NonNull h_2 glideContext) {
    return (GlideRequestBuilder<TranscodeType>) super.Z(glideContext);
  }

  /**
   * The shared type parameter Y ties the value to the option's declared type, so the compiler
   * rejects a value of the wrong type for that option.
   */
  @NonNull
  @Override
  public <Y> GlideRequestBuilder<TranscodeType> f0(@NonNull g_2<Y> option, @NonNull Y y) {
    return (GlideRequestBuilder<TranscodeType>) super.f0(option, y);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> g0(@NonNull d2.f_2 compressionFormat) {
    return (GlideRequestBuilder<TranscodeType>) super.g0(compressionFormat);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> h0(float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.h0(sizeMultiplier);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> i0(boolean skipMemoryCache) {
    return (GlideRequestBuilder<TranscodeType>) super.i0(skipMemoryCache);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> j0(@Nullable Resources.Theme theme) {
    return (GlideRequestBuilder<TranscodeType>) super.j0(theme);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> M0(
      @Nullable l_2<TranscodeType> thumbRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.M0(thumbRequest);
  }

  /**
   * Only transformations typed for Bitmap are accepted here.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> k0(@NonNull d2.l_2<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.k0(transformation);
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> o0(boolean isRequired) {
    return (GlideRequestBuilder<TranscodeType>) super.o0(isRequired);
  }
}
