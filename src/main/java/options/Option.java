/*
 * A typed, keyed option with an optional default and an Updater that feeds the option's key bytes
 * and a value into a MessageDigest. Identity rests on the key alone: equals and hashCode ignore
 * the default and the updater, so two options with the same key count as equal. withKey and
 * withDefault share a no-op updater, so such options add nothing to a digest. The key is encoded
 * with AbTestVariants.CHARSET on first use and cached.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import util.Checks;

public final class Option<T>
{
	/**
	 * One shared instance serves every type through getEmptyUpdater, and the cast works for any T
	 * because it never reads its arguments.
	 */
	private static final Updater<Object>             EMPTY_UPDATER = new Updater<Object>()
	{
		@Override
		public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest)
		{
			// Do nothing.
		}
	};
	private final        T       defaultValue;

	private final    Updater<T>                          updater;
	private final    String                              key;
	/**
	 * volatile makes a cached array written by one thread visible to others. Racing first calls at
	 * worst encode twice and get identical bytes.
	 */
	private volatile byte[]                              keyBytes;

	private Option(@NonNull String key, @Nullable T defaultValue,
			@NonNull Updater<T> updater)
	{
		this.key = Checks.checkNotEmpty(key);
		this.defaultValue = defaultValue;
		this.updater = Checks.checkNotNull(updater);
	}

	@NonNull
	public static <T> Option<T> of(
			@NonNull String key,
			@Nullable T defaultValue,
			@NonNull Updater<T> useDigest
	)
	{
		return new Option<>(key, defaultValue, useDigest);
	}


	@NonNull
	@SuppressWarnings("unchecked")
	private static <T> Updater<T> getEmptyUpdater()
	{
		return (Updater<T>) EMPTY_UPDATER;
	}

	@NonNull
	private byte[] getKeyBytes()
	{
		if (keyBytes == null)
		{
			// Encoded only once per instance, so repeated digest updates reuse the same array.
			keyBytes = key.getBytes(AbTestVariants.CHARSET);
		}
		return keyBytes;
	}

	@NonNull
	public static <T> Option<T> withKey(@NonNull String key)
	{
		return new Option<>(key, null, getEmptyUpdater());

	}

	@NonNull
	public static <T> Option<T> withDefault(@NonNull String key, @NonNull T defaultValue)
	{
		return new Option<>(key, defaultValue, getEmptyUpdater());
	}

	@Nullable
	public T getDefaultValue()
	{
		return defaultValue;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Option)
		{
			Option<?> other = (Option<?>) o;
			return key.equals(other.key);
		}
		return false;
	}

	public void updateDigest(@NonNull T object, @NonNull MessageDigest messageDigest)
	{
		// The updater gets the cached key bytes, so an option's key as well as its value can go
		// into the digest.
		updater.update(getKeyBytes(), object, messageDigest);
	}

	@Override
	public int hashCode()
	{
		return key.hashCode();
	}

	@Override
	public String toString()
	{
		return "Option{key='" + key + '\'' + '}';
	}

	public interface Updater<T>
	{

		void update(
				@NonNull byte[] keyBytes,
				@NonNull T value,
				@NonNull MessageDigest messageDigest);
	}
}
