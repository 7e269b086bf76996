/*
 * Static forwarder to Resources.getValueForDensity, which fills outValue with the resource chosen
 * for the given density and follows references when resolveRef is true.
 */
package compat;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Helper for accessing features in {@link Resources}.
 */
@RequiresApi
public class ResourcesHelper
{
	public static void getValueForDensity(@NonNull Resources resources, int id, int density, @NonNull TypedValue outValue, boolean resolveRef)
	{
		resources.getValueForDensity(id, density, outValue, resolveRef);
	}
}
