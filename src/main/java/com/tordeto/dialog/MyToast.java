/*
 * Builds, but does not show, a Toast whose view is an inflated custom layout with the given text,
 * a font from the app's assets and vertical centering. The caller must call show() on the result.
 */
package com.tordeto.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.loveletter.R;

public class MyToast {
	public static Toast makeText(Context context, CharSequence text, int duration) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout customToastroot = (LinearLayout) inflater.inflate(R.layout.layout_my_toast, null, false);
		
		TextView customTextView = (TextView) customToastroot.findViewById(R.id.text);
		customTextView.setText(text);
		// The typeface is loaded from the asset again on each call, and a missing asset fails this
		// call.
		customTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "sangsang.ttf"));
		
		Toast customToast = new Toast(context);
		customToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		customToast.setDuration(duration);
		customToast.setView(customToastroot);
		return customToast;
	}

}
