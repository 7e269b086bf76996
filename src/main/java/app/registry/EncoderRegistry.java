package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.Encoder2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class for managing the set of {@link Encoder2}s currently registered.
 */
public class EncoderRegistry {

  /**
   * Entries stay in registration order, which is also lookup order; registering a class twice adds
   * a second entry that the first one shadows.
   */
  private final List<EncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Registers the given {@link Encoder2} to handle data that is the given dataClass.
   *
   * @param dataClass The class of data that is handled.
   * @param encoder The encoder that can encode that data.
   * @param <Z> The type of data.
   */
  public synchronized <Z> void register(
      @NonNull Class<Z> dataClass, @NonNull Encoder2<Z> encoder) {
    encoders.add(new EncoderEntry<>(dataClass, encoder));
  }

  /**
   * Returns the first registered {@link Encoder2} whose class can take the given class of data,
   * or {@code null} if no such object is registered.
   *
   * @param dataClass The class of data.
   * @param <T> The type of data.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <T> Encoder2<T> getEncoder(@NonNull Class<T> dataClass) {
    for (EncoderEntry<?> entry : encoders) {
      // Matches the registered class or any subclass of it, so an encoder for Object registered
      // first also wins for String.
      if (entry.handles(dataClass)) {
        return (Encoder2<T>) entry.encoder;
      }
    }
    return null;
  }

  private static final class EncoderEntry<T> {

    private final Class<T> dataClass;
    final Encoder2<T> encoder;

    EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder2<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
