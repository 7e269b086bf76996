package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for managing the set of {@link ResourceEncoder}s currently registered.
 */
public class ResourceEncoderRegistry {

  /**
   * Registration order is lookup order; a later entry for the same class never replaces an earlier
   * one.
   */
  private final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Registers the given {@link ResourceEncoder} to handle encoding data of the given resource class.
   *
   * @param resourceClass The resource class.
   * @param encoder The {@link ResourceEncoder} that can encode resources of the given class.
   * @param <Z> The type of the resource.
   */
  public synchronized <Z> void register(
      @NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(new ResourceEncoderEntry<>(resourceClass, encoder));
  }

  /**
   * Returns the first registered {@link ResourceEncoder} whose class can take the given class
   * of resource, or {@code null} if no such resource is registered.
   *
   * @param resourceClass The resource class.
   * @param <Z> The type of the resource.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
    // The size is read once; the list cannot change during the loop because register and
    // getEncoder share this lock.
    for (int i = 0, size = encoders.size(); i < size; i++) {
      ResourceEncoderEntry<?> entry = encoders.get(i);
      // Takes the first entry whose class is the requested one or a supertype, so a broad encoder
      // registered early hides narrower ones added later.
      if (entry.handles(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  private static final class ResourceEncoderEntry<T> {
    private final Class<T> dataClass;
    final ResourceEncoder<T> encoder;

    ResourceEncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> resourceClass) {
      return dataClass.isAssignableFrom(resourceClass);
    }
  }
}
