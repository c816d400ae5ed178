/*
 * Image loading listener that shows and spins a progress spinner while an image loads, and stops
 * and hides it when loading fails, completes or is cancelled. The spinner is looked up by id in
 * the loaded view's parent, so the ImageView and its progress_spinner must share that parent.
 */
package com.tordeto.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.tordeto.loveletter.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyImageLoadingListener implements ImageLoadingListener {

	private Context context;
	private Animation flow;
	
	public MyImageLoadingListener(Context context, Animation flow) {
		this.context = context;
		this.flow = flow;
	}
	
	/**
	 * One instance may serve many screens, so each display call sets the context first; the last
	 * caller's context is what gets used.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		//스피너 보여주자
		View spinner = ((View)view.getParent()).findViewById(R.id.progress_spinner);
		// The context is cast to Activity so that the animation can be started through
		// runOnUiThread.
		spinner.setVisibility(View.VISIBLE);
		((Activity) context).runOnUiThread(new CallAni(spinner, flow));
	}

	/**
	 * Wraps startAnimation in a Runnable so it can be handed to runOnUiThread.
	 */
	class CallAni implements Runnable {
		private View view;
		private Animation flow;
		public CallAni(View view, Animation flow) {
			this.view = view;
			this.flow = flow;
		}
		public void run() {
			view.startAnimation(flow);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		// clearAnimation stops the repeating rotation before the spinner is hidden.
		if(view != null) {
			((View)view.getParent()).findViewById(R.id.progress_spinner).clearAnimation();
			((View)view.getParent()).findViewById(R.id.progress_spinner).setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

		if(view != null) {
			((View)view.getParent()).findViewById(R.id.progress_spinner).clearAnimation();
			((View)view.getParent()).findViewById(R.id.progress_spinner).setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

		if(view != null) {
			((View)view.getParent()).findViewById(R.id.progress_spinner).clearAnimation();
			((View)view.getParent()).findViewById(R.id.progress_spinner).setVisibility(View.GONE);
		}
		
	}

}
