/*
 * Static forwarders for Drawable XML inflation and TypedArray configuration masks, each passing an
 * optional theme or array straight through to the platform call.
 */
package compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper for accessing features in {@link Drawable}.
 */
@RequiresApi
public class DrawableHelper
{
	@NonNull
	public static Drawable createDrawableFromXml(
			@NonNull Resources r,
			@NonNull XmlPullParser parser,
			@NonNull AttributeSet attrs,
			@Nullable Resources.Theme theme) throws IOException, XmlPullParserException
	{
		// The parser must sit on the drawable's start tag, and the tag name picks the Drawable
		// subclass that is created.
		return Drawable.createFromXmlInner(r, parser, attrs, theme);
	}

	public static int getChangingConfigurations(@NonNull TypedArray typedArray)
	{
		// Returns the mask of configuration changes that can alter the values read from this
		// array.
		return typedArray.getChangingConfigurations();
	}

	public static void inflateDrawable(@NonNull Drawable target, @NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
			throws IOException, XmlPullParserException
	{
		// Fills an existing drawable from XML, and the theme may be null.
		target.inflate(r, parser, attrs, theme);
	}
}
