package com.tordeto.common;

import android.view.View;

public class MyUiManager {

	/**
	 * Shows or hides a "new" badge. Hidden means INVISIBLE, not GONE, so the row keeps its layout.
	 */
	public static void setVisibility(View v, boolean visible) {
		if (visible) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}
}
