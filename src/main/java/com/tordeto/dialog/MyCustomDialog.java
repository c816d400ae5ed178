/*
 * Reusable titleless dialog with a transparent window around any layout passed in; a tap on
 * btn_close closes it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.tordeto.loveletter.R;

public class MyCustomDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	
	public MyCustomDialog(Context context, int resId) { 
		super(context); 
		this.context = context;		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(resId);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The layout must contain btn_close, because findViewById returns null otherwise and this
		// call would throw.
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	public void showAlert() {
		show();	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_close :
			dismiss();
			break;
		}
	}
}
