/*
 * Plays a staged opening animation over a given view, then reveals letter images and boxes and
 * shows a series of dialogs on the owning screen. startInitialAnimation hides everything through
 * prepareAnim and starts nine layout animations, staggered from 700 to 1100 ms. The first layout's
 * animation has this object as listener; when it ends, it resets the counters j, h and b, fades
 * the arrow mask, bounces in letters and boxes, cancels a notification and opens dialogs.
 */
package com.tordeto.loveletter;

import android.app.Activity;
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

public class InitialAnimation implements AnimationListener {
	
	private static List<Integer> imgList = MyStatic.allImgList;
	private static List<Integer> animList = MyStatic.animList;
	private static List<Integer> letterList = MyStatic.letterList;
	private static List<Integer> boxList = MyStatic.boxList;

	private Context context;
	private ImageView letter;
	private ImageView arrowMask;
	private RelativeLayout box;
	private DateTab dateTab;
	
	/**
	 * Stagger step in ms: letters and boxes start at delayTime * i (0 to 350 ms), layouts at 700 +
	 * delayTime * i.
	 */
	private int delayTime = 50;
	/**
	 * Cursors into the lists; each per-item method reads its cursor and then advances it, so
	 * consecutive calls walk consecutive entries.
	 */
	private int j = 0;
	private int h = 0;
	private int b = 0;
	
	private View v;
	
	public InitialAnimation(Context context){
		this.context = context;
		// The context must also be a DateTab, whose dialogs open when the animation ends, and
		// startEachAnim further needs it to be an Activity.
		dateTab = (DateTab) this.context;
	}
	
	public void startEachAnim(int time){
		Animation animComing = AnimationUtils.loadAnimation(context, animList.get(j));
		animComing.setStartOffset(time);
		Interpolator accInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator);
		animComing.setInterpolator(accInterpolator);	
		
		// the end of the first layout's animation starts the letters, boxes and dialogs
		if(j == 0) animComing.setAnimationListener(this);
	    // The layout is made visible at once, but its animation is handed to the UI thread through
	    // CallAni.
	    RelativeLayout mainLayout = (RelativeLayout) v.findViewById(imgList.get(j));

		mainLayout.setVisibility(View.VISIBLE);
		((Activity) context).runOnUiThread(new CallAni(mainLayout, animComing));

		j++;
	}
	
	public void startEachAnimLetter(int time){	
		letter = (ImageView) v.findViewById(letterList.get(h));
		
		// Missing views and letters without a drawable are skipped, yet h still advances so the
		// next call stays aligned with its list position.
		if(letter != null && letter.getDrawable() != null){
			Animation letterDropAndBounce = AnimationUtils.loadAnimation(context, R.anim.letter_popup_type2);
            Interpolator bounceInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator);
            letterDropAndBounce.setInterpolator(bounceInterpolator);
            letterDropAndBounce.setStartOffset(time);         
			letter.startAnimation(letterDropAndBounce);
			letter.setVisibility(View.VISIBLE);
		}

		h++;
	}
	
	public void startEachAnimBox(int time){
		box = (RelativeLayout) v.findViewById(boxList.get(b));
		
		// Only boxes already visible get the bounce; alpha goes back to 1 for every found box
		// either way, undoing prepareAnim.
		if(box != null && box.getVisibility() == View.VISIBLE){
	        Animation letterDropAndBounce1 = AnimationUtils.loadAnimation(context, R.anim.letter_popup_type2);
             Interpolator bounceInterpolator1 = AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator);
             letterDropAndBounce1.setInterpolator(bounceInterpolator1);
             letterDropAndBounce1.setStartOffset(time);	
             box.startAnimation(letterDropAndBounce1);
		}
		if(box != null) box.setAlpha(1f);

        b++;
	}
	
	/**
	 * Requires v to be set, and it is what assigns arrowMask, so startInitialAnimationArrow cannot
	 * run before it; all nine layout ids must exist in v, since those lookups are not
	 * null-checked.
	 */
	public void prepareAnim(){
		for(int k = 0; k < 8; k++){
			letter = (ImageView) v.findViewById(letterList.get(k));
			if(letter != null) letter.setVisibility(View.INVISIBLE);
		}
		
		for(int k = 0; k < 8; k++){
			box = (RelativeLayout) v.findViewById(boxList.get(k));

			if(box != null) 
			box.setAlpha(0f);
		}
		
		for(int k = 0; k < 9; k++){
			RelativeLayout mainLayout = (RelativeLayout) v.findViewById(imgList.get(k));
			mainLayout.setVisibility(View.INVISIBLE);
		}
		arrowMask = (ImageView) v.findViewById(R.id.arrow_mask);
		arrowMask.setVisibility(View.VISIBLE);
	}
	
	class CallAni implements Runnable {
		View v;
		Animation flow;
		public CallAni(View v, Animation flow) {
			this.v = v;
			this.flow = flow;
		}
		public void run() {
			v.startAnimation(flow);
		}
	}
	
	public void startInitialAnimationArrow(){
		Animation animA4 = AnimationUtils.loadAnimation(context, R.anim.alpha_one_to_zero);
		arrowMask.startAnimation(animA4);
		arrowMask.setVisibility(View.INVISIBLE);
	}
	
	public void startInitialAnimationLetterAndBox(){
		// Letter i and box i share one offset, e.g. i = 3 gives 150 ms for both.
		for(int i = 0; i < 8; i++){
			startEachAnimLetter(delayTime * i);
			startEachAnimBox(delayTime * i);
		}
	}

	public void startInitialAnimation(View v){
		this.v = v;
		
		prepareAnim();
	
		for(int i = 0; i < 9; i++){
			// i = 0 gives 700 ms and i = 8 gives 1100 ms; the follow-up is tied to the end of the
			// first layout's animation, not the last.
			startEachAnim((delayTime * i) + 700);
		}		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// j, h and b go back to 0 so a later startInitialAnimation indexes from the start again.
		j = 0;
		h = 0;
		b = 0;
		
		// h and b must be 0 here, since startInitialAnimationLetterAndBox reads entries 0 to 7
		// through them.
		startInitialAnimationArrow();
		startInitialAnimationLetterAndBox();
		dateTab.showWeDoNotGuaranteeDialog();
		dateTab.showFrequencySettingDialog();
		MyStatic.CancelNotification(context, MyStatic.notiID);
		dateTab.showAvoidFriendReminderDialog();
		dateTab.showFriendEventNoticeDialog();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
