package com.tordeto.loveletter;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * The letter on Intro's introduce page: it drops in with a bounce, stays closed for a moment and
 * then opens on its heart, with the frames LetterAnimation plays for a received heart letter.
 */
public class IntroLetterAnimation {

	private static final int[] FRAMES = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
			R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
			R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13,
			R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18,
			R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22 };

	private Intro intro;

	public IntroLetterAnimation(Intro intro) {
		this.intro = intro;
	}

	/** The closed letter shows for 1.2 s (the drop-in plays meanwhile), then opens in 21 * 45 ms and stays open. */
	public void startLetterAnimation(ImageView letter) {
		AnimationDrawable opening = new AnimationDrawable();
		for (int i = 0; i < FRAMES.length; i++) {
			opening.addFrame(intro.getResources().getDrawable(FRAMES[i]), i == 0 ? 1200 : 45);
		}
		opening.setOneShot(true);
		letter.setImageDrawable(opening);

		Animation dropIn = AnimationUtils.loadAnimation(intro, R.anim.letter_popup_type2);
		dropIn.setInterpolator(AnimationUtils.loadInterpolator(intro, android.R.anim.bounce_interpolator));
		letter.startAnimation(dropIn);
		opening.start();
	}
}
