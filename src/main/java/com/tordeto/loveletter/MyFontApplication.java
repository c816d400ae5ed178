package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

public class MyFontApplication {

	/**
	 * Replaces the Typeface static field named typefaceFieldName ("SANS_SERIF", "SERIF") by the
	 * font in assets/assetFontPath. Views inflated afterwards use it: the field serves
	 * android:typeface, and the system family of the same name ("sans-serif", "serif") serves
	 * fontFamily, which the Material text appearances set.
	 */
	public static void setDefaultFont(Context context, String typefaceFieldName, String assetFontPath) {
		Typeface font = Typeface.createFromAsset(context.getAssets(), assetFontPath);
		try {
			Field field = Typeface.class.getDeclaredField(typefaceFieldName);
			field.setAccessible(true);
			field.set(null, font);
		} catch (Exception e) {
			Log.w("MyFontApplication", "Typeface." + typefaceFieldName + " not replaced: " + e);
		}
		try {
			Field mapField = Typeface.class.getDeclaredField("sSystemFontMap");
			mapField.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<String, Typeface> fontMap = (Map<String, Typeface>) mapField.get(null);
			fontMap.put(typefaceFieldName.toLowerCase().replace('_', '-'), font);
		} catch (Exception e) {
			Log.w("MyFontApplication", "system font map not changed: " + e);
		}
	}
}
