/*
 * Plays a five-layout opening animation over a given view, then pops in two letter images and two
 * boxes. startInitialAnimation hides these through prepareAnim and starts layouts 0 to 4 at 700 to
 * 900 ms. Only the last layout's animation has this object as listener; its end resets the
 * counters j, h and b, fades the arrow mask, runs the letters and boxes and cancels a
 * notification. Each per-item method consumes the next entry of its list through its own counter.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordeto.common.MyStatic;

import java.util.List;

public class InitialAnimationFinal implements AnimationListener {

	/**
	 * imgListFinal and animListFinal need at least five entries, and letterTakeListFinal and
	 * boxList at least two, to match the loop bounds.
	 */
	private static List<Integer> imgListFinal = MyStatic.allImgListFinal;
	private static List<Integer> animListFinal = MyStatic.animListFinal;
	private static List<Integer> letterTakeListFinal = MyStatic.letterTakeListFinal;
	private static List<Integer> boxList = MyStatic.boxList;
	
	private ImageView letter;
	private ImageView arrowMask;
	private RelativeLayout box;
	private Context context;
	
	private int delayTime = 50;
	private int j = 0;
	private int h = 0;
	private int b = 0;
		
	
	private View v;
	
	public InitialAnimationFinal(Context context){
		this.context = context;
	}
	
	public void startEachAnim(int time){
		Animation animComing = AnimationUtils.loadAnimation(context, animListFinal.get(j));
		animComing.setStartOffset(time);
		// the end of the last layout's animation starts the letters and boxes
		if(j == 4) animComing.setAnimationListener(this);

	    RelativeLayout mainLayout = (RelativeLayout) v.findViewById(imgListFinal.get(j));
		mainLayout.setVisibility(View.VISIBLE);
	    // The animation is started directly rather than posted, so this must already run on the UI
	    // thread.
	    mainLayout.startAnimation(animComing);
	    
		j++;
	}
	
	public void startEachAnimLetter(){	
		letter = (ImageView) v.findViewById(letterTakeListFinal.get(h));
		// No start offset is set, so both letters bounce together; the lookup is not null-checked,
		// so each id must exist in v.
		if(letter.getDrawable() != null){
			Animation letterDropAndBounce = AnimationUtils.loadAnimation(context, R.anim.letter_popup_type2);
			Interpolator bounceInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator);
			letterDropAndBounce.setInterpolator(bounceInterpolator);
			letter.startAnimation(letterDropAndBounce);
			letter.setVisibility(View.VISIBLE);
		}

		h++;
	}
	
	public void startEachAnimBox(int time){
		box = (RelativeLayout) v.findViewById(boxList.get(b));
		
		// Only visible boxes bounce, at 0 and 50 ms; alpha goes back to 1 regardless, undoing
		// prepareAnim.
		if(box.getVisibility() == View.VISIBLE){
			Animation letterDropAndBounce1 = AnimationUtils.loadAnimation(context, R.anim.letter_popup_type2);
			Interpolator bounceInterpolator1 = AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator);
			letterDropAndBounce1.setInterpolator(bounceInterpolator1);
			letterDropAndBounce1.setStartOffset(time);	
			box.startAnimation(letterDropAndBounce1);
		}
		box.setAlpha(1f);

        b++;
	}
	
	/**
	 * Must run before startInitialAnimationArrow, because this is what assigns arrowMask.
	 */
	public void prepareAnim(){
		for(int k = 0; k < 2; k++){
			letter = (ImageView) v.findViewById(letterTakeListFinal.get(k));
			letter.setVisibility(View.INVISIBLE);
		}
		
		for(int k = 0; k < 2; k++){
			box = (RelativeLayout) v.findViewById(boxList.get(k));
			box.setAlpha(0f);
		}
		
		for(int k = 0; k < 5; k++){
			RelativeLayout mainLayout = (RelativeLayout) v.findViewById(imgListFinal.get(k));
			mainLayout.setVisibility(View.INVISIBLE);
		}
		arrowMask = (ImageView) v.findViewById(R.id.arrow_mask);
		arrowMask.setVisibility(View.VISIBLE);
	}
	
	public void startInitialAnimationArrow(){
		Animation animA4 = AnimationUtils.loadAnimation(context, R.anim.alpha_one_to_zero);
		arrowMask.startAnimation(animA4);
		arrowMask.setVisibility(View.INVISIBLE);
	}
	
	public void startInitialAnimationLetterAndBox(){
		for(int i = 0; i < 2; i++){
			startEachAnimLetter();
			startEachAnimBox(delayTime * i);
		}
	}

	public void startInitialAnimation(View v){
		this.v = v;
		
		prepareAnim();
	
		for(int i = 0; i < 5; i++){
			startEachAnim((delayTime * i) + 700);
		}	
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Resetting j, h and b lets startInitialAnimation run again from the first index.
		j = 0;
		h = 0;
		b = 0;
		// With h and b at zero, the two letters and boxes are read from entry 0 onward.
		startInitialAnimationArrow();
		
		startInitialAnimationLetterAndBox();
		System.out.println("call cancle");
		MyStatic.CancelNotification(context, MyStatic.notiID);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
