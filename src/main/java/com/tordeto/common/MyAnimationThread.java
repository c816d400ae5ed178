package com.tordeto.common;

import android.view.View;
import android.view.animation.Animation;

/**
 * Posts v.startAnimation(anim) to the view's UI thread when the thread is started, not when it is built.
 */
public class MyAnimationThread extends Thread {

	private View v;
	private Animation anim;
	
	public MyAnimationThread(View v, Animation anim) {
		this.v = v;
		this.anim = anim;
	}
	
	@Override
	public void run() {
		v.post(new Runnable() {
			@Override
			public void run() {
				v.startAnimation(anim);
			}
		});
	}
}
