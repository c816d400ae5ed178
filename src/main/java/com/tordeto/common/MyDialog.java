/*
 * Dialog that shows only when it was built with an Activity that is not finishing; for any other
 * Context, show() does nothing.
 */
package com.tordeto.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

	private Context context;
	
	public MyDialog(Context context) {
		super(context);
		
		this.context = context;
	}
	
	@Override
	public void show() {
		if (context instanceof Activity) {
			if (!((Activity)context).isFinishing()) {
				super.show();
			}
		}
	}
}
