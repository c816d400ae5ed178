/*
 * Moves a counter view from a 0→1 animator value. A non-last heart rises up to 90 px and fades
 * over the last 30% of the range; the last rises 80 px and stays opaque.
 */
package com.tordeto.loveletter;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public class HeartPlusAnimatorUpdateListener extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
	private LinearLayout heartPlus;
	private Boolean isLast;
	
	public HeartPlusAnimatorUpdateListener(LinearLayout _heartPlus, Boolean _isLast) {
		this.heartPlus = _heartPlus;
		this.isLast = _isLast;
	}
	
	@Override
	    public void onAnimationUpdate(ValueAnimator animation) {
	        
		float time = (Float) animation.getAnimatedValue();
		float deltaMove = -90 * time;
		
		if (!isLast) {
	        heartPlus.setTranslationY(deltaMove);
			if (time >= 0.7f) {
		        // At 0.7 alpha is 1, at 0.85 it is 0.5, and at 1.0 it is 0.
		        float deltaAlpha = 1 - ((10 * (time-0.7f)) / 3);
		        heartPlus.setAlpha(deltaAlpha);
			} else {
				heartPlus.setAlpha(1);
			}
		} else if (isLast) {
			heartPlus.setTranslationY(time * -80);
			heartPlus.setAlpha(1);
		}
	}
}
