/*
 * A title-less dialog with a transparent background that shows a spinning image. showAlert()
 * starts the rotation and then shows the dialog, and dismiss() closes it only while the owning
 * activity is still running.
 */
package com.tordeto.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tordeto.loveletter.R;

public class MyProgressDialog extends Dialog{
	private BaseActivity baseActivity;
	private ImageView spinner;
	private RotateAnimation ra;
	
	public MyProgressDialog(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		baseActivity = (BaseActivity)context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		spinner = (ImageView)findViewById(R.id.img_progress_spinner);
		
		// One full turn about the image centre every 500 ms, replayed 30 more times: 31 × 0.5 s,
		// about 15.5 s of spinning.
		ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		ra.setDuration(500);
		ra.setRepeatMode(Animation.RESTART);
		ra.setRepeatCount(30);
	}
	
	
	public void showAlert(){
		spinner.startAnimation(ra);
		show();
	}
	
	public void dismiss(){
		// No dismiss is attempted on an activity that is finishing.
		if(baseActivity != null && !baseActivity.isFinishing()){
			super.dismiss();
		}
	}
	
    class AnimThread extends Thread {
    	public void run() {
    		spinner.startAnimation(ra);
    	}
    }
}
