/*
 * Map from Option to value that implements AbTestVariants. getOption returns the stored value or
 * falls back to the option's default, and updateDigest feeds every stored pair through its
 * option's updater. Equality and hash follow the map contents.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.security.MessageDigest;

import util.HashCachingArrayMap;

public final class Options2 implements AbTestVariants
{
	private final ArrayMap<Option<?>, Object> values = new HashCachingArrayMap<>();

	@SuppressWarnings("unchecked")
	private static <T> void updateWithOption(
			@NonNull Option<T> option,
			@NonNull Object value,
			@NonNull MessageDigest messageDigest
	)
	{
		// The unchecked cast holds because putOption only stores a value typed to its option's T.
		option.updateDigest((T) value, messageDigest);
	}

	@Override
	public void updateDigest(@NonNull MessageDigest messageDigest)
	{
		// Runs in the ArrayMap's index order, which sorts keys by hash code rather than by
		// insertion.
		for (int i = 0; i < values.size(); i++)
		{
			Option<?> key = values.keyAt(i);
			Object value = values.valueAt(i);
			updateWithOption(key, value, messageDigest);
		}
	}

	@Nullable
	public <T> T getOption(@NonNull Option<T> option)
	{
		// The default is used only when the option is absent, so any stored value takes priority.
		return (T) (values.containsKey(option) ? values.get(option) : option.getDefaultValue());
	}

	public void putAll(@NonNull Options2 options)
	{
		// Entries with equal keys are overwritten by the values from the other options.
		this.values.putAll(options.values);
	}

	public Options2 removeOption(@NonNull Option<?> key)
	{
		values.remove(key);
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Options2)
		{
			Options2 other = (Options2) o;
			return values.equals(other.values);
		}

		return false;
	}

	@NonNull
	public <T> Options2 putOption(@NonNull Option<T> option, @NonNull T value)
	{
		// Replaces the value of any stored option with the same key, even one with a different
		// default or updater, since Option equality uses the key only.
		values.put(option, value);
		return this;
	}

	@Override
	public int hashCode()
	{
		int result = values.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "Options{" + "values=" + values + '}';
	}
}
