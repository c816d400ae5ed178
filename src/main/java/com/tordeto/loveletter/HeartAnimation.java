/*
 * Animates hearts moving between the centre image R.id.img0 and the gift box at slot idx from
 * MyStatic.boxList, and the host Context must be a DateTab. The caller runs startHeartAnimation
 * once per heart. Each call adds an ImageView heart to parentView and moves it along separate X
 * and Y translations with randomised easing. For TAKE it also opens the box and raises a counter
 * view; for GIVE it prepares the box and floats a "+n" label. The call for index quantity-1
 * registers this object on its heart, so onAnimationEnd(Animation) sends away or removes the box
 * once the last heart lands. The last TAKE counter animator, at 1100 ms, then triggers
 * onAnimationEnd(Animator).
 */
package com.tordeto.loveletter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.model.BlindDate;

/**
 * It extends View only to hold a Context and draws nothing itself. It receives both ValueAnimator
 * callbacks and view Animation callbacks through the two overloaded onAnimationEnd methods.
 */
public class HeartAnimation extends View implements Animator.AnimatorListener, Animation.AnimationListener {
	private DateTab dateTab;
	private View viewFrom;
	private View viewTo;
	private Context context;
	/**
	 * These four hold the heart's start and end top-left corners in parentView coordinates,
	 * recomputed on every startHeartAnimation call.
	 */
	private float fromXDelta;
	private float fromYDelta;
	private float toXDelta;
	private float toYDelta;
	/**
	 * Total hearts in the gift; the heart at index quantity-1 counts as the last one.
	 */
	private int quantity;
	/**
	 * Box slot index, fixed per instance, used with boxList and userImageViewList; the heart index
	 * passed to startHeartAnimation is a separate value.
	 */
	private int idx;
	
	private MyStatic.Round round;
	
	private ViewGroup parentView;
	
	/**
	 * One square LayoutParams of heartWidth per side, applied to every heart ImageView this
	 * instance creates.
	 */
	private RelativeLayout.LayoutParams parms;
	private float deviceDensity;
	private int heartWidth;
	private int type;
	/**
	 * Overwritten by each heartPlusAnimationStart call, so onAnimationEnd(Animator) acts on the
	 * counter looked up most recently.
	 */
	private LinearLayout heartPlus;
	private HeartPlusAnimatorUpdateListener heartPlusAnimatorUpdateListener;
	private int heartPlusDuration;
	private MyStatic.GiftDirection direction;
	/**
	 * Becomes true when the last heart starts and is not reset afterwards; textPlusAnimation reads
	 * it to lengthen the final label.
	 */
	private Boolean isLast = false;
	
	/**
	 * This constructor leaves parentView, direction and idx unset, so startHeartAnimation needs an
	 * instance built with the other constructor.
	 */
	public HeartAnimation(Context _context, int _quantity) {
		super(_context);
		context = _context;
		
		quantity = _quantity;
		// A Context that is not a DateTab throws ClassCastException here.
		dateTab = (DateTab) _context;
		deviceDensity = dateTab.deviceDensity;
	}
	
	public HeartAnimation(Context _context, ViewGroup _parentView, MyStatic.GiftDirection _direction, int _idx, MyStatic.Round _round) {
		super(_context);
		context = _context;
		
		dateTab = (DateTab) _context;
		
		direction = _direction;
		idx = _idx;
		round = _round;
		
		parentView = _parentView;
		
		deviceDensity = dateTab.deviceDensity;
		
		// Hearts are 30 dp square, e.g. density 2.0 gives 60 px.
		heartWidth = (int) (30 * deviceDensity);
		parms = new RelativeLayout.LayoutParams(heartWidth, heartWidth);
	}
	
	/**
     * 하트 날아가는 애니메이션을 호출하는 함수.
     *
     * @param _idx index of the heart within this gift
     * @param _quantity number of hearts
     */
	public void startHeartAnimation (int _idx, int _quantity) {
		// Replaces the constructor's quantity so the last-heart check below uses this call's
		// count.
		quantity = _quantity;
		
		// With any other direction, viewFrom and viewTo keep their earlier values.
		if (direction == MyStatic.GiftDirection.TAKE) {
			viewFrom = parentView.findViewById(MyStatic.boxList.get(idx));
			viewTo = parentView.findViewById(R.id.img0);
		} else if (direction == MyStatic.GiftDirection.GIVE) {
			viewFrom = parentView.findViewById(R.id.img0);
			viewTo = parentView.findViewById(MyStatic.boxList.get(idx));
		}
		
		float randomFactor = (float) Math.random() + 0.1f;	// "흔들릴" 범위를 0.1 ~ 1.1
		// m alternates between 0 and 1 with the heart index, so consecutive hearts get different
		// easing on one axis.
		int m = _idx%2;
		float t1 = 0;
		float t2 = 0;
		
		// Slots 0, 1, 4 and 5 get X anticipation tension up to 8 and Y tension up to 3; other
		// slots swap the ranges, so the pull-back is strongest along one axis.
		if (idx == 0 || idx == 1 || idx == 4 || idx ==5) {
			t1 = (float) Math.random()*8;
			t2 = (float) Math.random()*3;
		} else {
			t1 = (float) Math.random()*3;
			t2 = (float) Math.random()*8;
		}
		
		// 위치(좌표) 정하기
        fromXDelta = viewFrom.getX() + (viewFrom.getWidth() / 2) - (heartWidth / 2);
        fromYDelta = viewFrom.getY() + (viewFrom.getHeight() / 2) - (heartWidth / 2);
        toXDelta = viewTo.getX() + (viewTo.getWidth() / 2) - (heartWidth / 2);
        toYDelta = viewTo.getY() + (viewTo.getHeight() / 2) - (heartWidth / 2);
        
        // Subtracting a full heart instead of half raises the point at the box end by a further
        // half heart.
        if (direction == MyStatic.GiftDirection.TAKE) {
        	fromYDelta = viewFrom.getY() + (viewFrom.getHeight() / 2) - (heartWidth / 1f);
        } else if (direction == MyStatic.GiftDirection.GIVE) {
        	toYDelta = viewTo.getY() + (viewTo.getHeight() / 2) - (heartWidth / 1f);
        }
        
        // Absolute deltas place the heart directly because it has no layout rules and so starts at
        // the parent's top-left.
        TranslateAnimation moveAnimationX = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        TranslateAnimation moveAnimationY = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        
        AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);	// 투명에서 불투명으로 
        AlphaAnimation aa2 = new AlphaAnimation(1.0f, 0.3f);	// 불투명에서 투명으로
         
        // The heart fades in over the first 500 ms, then drops to 0.3 opacity between 1300 and
        // 1500 ms, which matches the 1500 ms move.
        aa1.setDuration(500);
        aa2.setDuration(200);
        aa2.setStartOffset(1300);
       
        AnticipateInterpolator inter1 = new AnticipateInterpolator(t1); //For modeling effect Randomly 
        AnticipateInterpolator inter2 = new AnticipateInterpolator(t2); //For modeling effect Randomly
        DecelerateInterpolator inter3 = new DecelerateInterpolator(randomFactor); //For modeling effect smoothly
        
        if (idx == 0 || idx == 1 || idx == 4 || idx ==5) {
			if (m == 0) {
				moveAnimationX.setInterpolator(inter3);
			} else {
				moveAnimationX.setInterpolator(inter1);
			}
			moveAnimationY.setInterpolator(inter2);
		} else {
			if (m == 0) {
				moveAnimationY.setInterpolator(inter3);
			} else {
				moveAnimationY.setInterpolator(inter2);
			}
			moveAnimationX.setInterpolator(inter1);
		}
        
        // false keeps each child's own interpolator instead of one shared easing.
        AnimationSet s = new AnimationSet(false);
        
        s.addAnimation(moveAnimationX);
        s.addAnimation(moveAnimationY);
        s.addAnimation(aa1);
        s.addAnimation(aa2);
        
        moveAnimationX.setDuration(1500);
        moveAnimationY.setDuration(1500);
        
        // 딜레이 설정
        int delay = MyStatic.getHeartDelay(_idx, _quantity);
        
        // Each heart waits MyStatic.boxPrepareTime plus its own stagger from
        // MyStatic.getHeartDelay.
        s.setStartOffset(MyStatic.boxPrepareTime + delay);
        
        // 하트 View 추가
        ImageView heart = new ImageView(context);
        // ViewGroup still draws a child that has a running animation, so the heart shows only
        // while its set plays.
        heart.setVisibility(View.INVISIBLE);
    	heart.setImageResource(R.drawable.heart_anim);
        
    	parentView.addView(heart);
    	
    	heart.setLayoutParams(parms);
    	
    	// Only the last heart gets the listener, so onAnimationEnd(Animation) runs once per gift.
    	if (_idx == quantity-1) {
    		isLast = true;
    		s.setAnimationListener(this);
    	}
    	
    	heart.startAnimation(s);
    	
    	if (direction == MyStatic.GiftDirection.TAKE) {
    		boxOpenAnimation();
    		// The counter starts at delay + 2×boxPrepareTime + 1500 ms, because the method adds
    		// boxPrepareTime again. The GIVE label below starts at delay + boxPrepareTime + 1500
    		// ms.
    		heartPlusAnimationStart(_idx, delay + MyStatic.boxPrepareTime, isLast);
    	} else {
    		// The box is prepared once, with the first heart.
    		if (_idx == 0) {
    			boxPrepareAnimation();
    		}
    		textPlusAnimation(_idx, delay);
    	}
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
        // Among the animators this object listens to, only the last heart's counter lasts 1100 ms.
        // If that duration changes in heartPlusAnimationStart, this branch no longer runs.
        if (animator.getDuration() == 1100) {
        	
        	// The offset runs from heartPlus's absolute position to layoutMyHeart, plus fixed 5 dp
        	// and 120 dp, and moves heartPlusRoom.
        	float moveX = dateTab.layoutMyHeart.getX() - MyStatic.getAbsoluteX(heartPlus) + (5 * dateTab.deviceDensity);
        	float moveY = dateTab.layoutMyHeart.getY() - MyStatic.getAbsoluteY(heartPlus) + (120 * dateTab.deviceDensity); 

        	TranslateAnimation moveAnimationX = new TranslateAnimation(0, moveX, 0, 0);
    	    TranslateAnimation moveAnimationY = new TranslateAnimation(0, 0, 0, moveY);
    	    
    	    ScaleAnimation sc1 = new ScaleAnimation(
    	    		1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	    
    	    // heartPlus fades between 800 and 900 ms and stays hidden through fillAfter, ending
    	    // with the 900 ms move.
    	    AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
    	    aa.setDuration(100);
        	aa.setStartOffset(800);
        	aa.setFillAfter(true);
    	    
        	moveAnimationX.setDuration(900);
        	moveAnimationY.setDuration(900);
        	sc1.setDuration(300);
        	sc1.setFillAfter(true);
        	
        	AnimationSet s = new AnimationSet(false);
        	s.addAnimation(moveAnimationX);
        	s.addAnimation(moveAnimationY);
        	s.addAnimation(sc1);
 
            AnticipateInterpolator inter2 = new AnticipateInterpolator(1.0f);
            
            moveAnimationX.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
            moveAnimationY.setInterpolator(inter2);
            
            dateTab.heartPlusRoom.startAnimation(s);
            heartPlus.startAnimation(aa);
            
            dateTab.setMyHeartNumWithAnimation(quantity,  1000);
    	}
	}
	
	/**
	 * The counter view is looked up by the heart index passed in, not by the box slot field, and
	 * starts transparent. A 0→1 ValueAnimator drives it through HeartPlusAnimatorUpdateListener.
	 */
	public void heartPlusAnimationStart(int idx, int sleepTime, Boolean isLast) {
		heartPlus = (LinearLayout) dateTab.heartPlusParent.findViewById(MyStatic.heartPlusList.get(idx));
    	heartPlus.setAlpha(0);
    	heartPlus.setVisibility(View.VISIBLE);
    	
    	heartPlusAnimatorUpdateListener = new HeartPlusAnimatorUpdateListener(heartPlus, isLast);
    	ValueAnimator textAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

    	heartPlusDuration = 1000;
    	if (isLast) heartPlusDuration = 1100; 

		textAnimator.addListener(this);
    	textAnimator.setDuration(heartPlusDuration);
    	textAnimator.setStartDelay(sleepTime + MyStatic.boxPrepareTime + 1500);
    	textAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
    	textAnimator.addUpdateListener(heartPlusAnimatorUpdateListener);
    	textAnimator.start();	
	}
	
	/**
	 * Adds a "+n" label, where n is the heart index + 1 (e.g. the third heart shows +3). The label
	 * is 50×25 dp over viewTo, rises 55 dp, and fades in, then out.
	 */
	public void textPlusAnimation(int idx, int sleepTime) {
		TextView tv = new TextView(context);
		tv.setVisibility(View.INVISIBLE);
		tv.setText("+" + (idx+1));
		tv.setTextColor(Color.parseColor("#ff6c00"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 5, 0);

        parentView.addView(tv);
        
        tv.setLayoutParams(new RelativeLayout.LayoutParams((int) (deviceDensity*50), (int) (deviceDensity*25)));
        
        // The label's left edge is half its 50 dp width left of viewTo's centre, and its top
        // starts at viewTo's vertical centre.
        float moveY = viewTo.getY() + (viewTo.getHeight() / 2);
        float moveX = viewTo.getX() + (viewTo.getWidth() / 2) - (25 * deviceDensity);
       
	    TranslateAnimation moveAnimationY = new TranslateAnimation(moveX, moveX, moveY, moveY - (deviceDensity * 55));
	    
	    moveAnimationY.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
	    
	    AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);	// 투명에서 불투명으로 
        AlphaAnimation aa2 = new AlphaAnimation(1.0f, 0.0f);	// 불투명에서 투명으로
         
        aa1.setDuration(500);
        aa2.setDuration(300);
        aa2.setStartOffset(700);
        
        AnimationSet s = new AnimationSet(false);
        
        s.addAnimation(moveAnimationY);
        s.addAnimation(aa1);
        s.addAnimation(aa2);
        
        moveAnimationY.setDuration(1000);
        
        // startHeartAnimation sets isLast before calling here, so the last label moves for 1100 ms
        // and fades from 1400 to 2400 ms instead of 700–1000 ms.
        if (isLast) {
        	moveAnimationY.setDuration(1100);
        	aa2.setStartOffset(1400);
        	aa2.setDuration(1000);
        }
        
        // 딜레이 설정
        s.setStartOffset(sleepTime + MyStatic.boxPrepareTime + 1500);
    	
    	tv.startAnimation(s);
	}
	
	// 상자 열리는 애니메이션
	public void boxOpenAnimation() {
		RelativeLayout layoutBox = (RelativeLayout) parentView.findViewById(MyStatic.boxList.get(idx));
		
		AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);	// 투명에서 불투명으로 
		aa1.setDuration(500);
		aa1.setFillAfter(true);
		
		final View imgBox = layoutBox.findViewById(R.id.box_open);
		imgBox.startAnimation(aa1);
	}
	
	// 상자 없어지는 애니메이션
	public void boxRemoveAnimation() {
		RelativeLayout layoutBox = (RelativeLayout) parentView.findViewById(MyStatic.boxList.get(idx));
		
		AlphaAnimation aa1 = new AlphaAnimation(1f, 0.0f);	// 불투명에서 투명으로 
		aa1.setStartOffset(1000);
		aa1.setDuration(300);
		aa1.setFillAfter(true);
		
		layoutBox.startAnimation(aa1);
		
		layoutBox.setVisibility(View.INVISIBLE);
	}
	
	public void boxPrepareAnimation() {
		RelativeLayout layoutBox = (RelativeLayout) parentView.findViewById(MyStatic.boxList.get(idx));
		final View imgBox = layoutBox.findViewById(R.id.box_open);
		imgBox.setVisibility(View.VISIBLE);
		
		AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);	// 투명에서 불투명으로 
		aa1.setDuration(500);
		aa1.setFillAfter(true);
		layoutBox.startAnimation(aa1);
	}
	
	/**
	 * box_open fades after 2 s. From 3300 ms the whole box slides by a fraction of its own size
	 * with a strong anticipate pull-back and fades out during 800–1000 ms of that set.
	 */
	public void boxSendAnimation() {
		AlphaAnimation aa1 = new AlphaAnimation(1f, 0f);
		aa1.setStartOffset(2000);
		aa1.setDuration(1000);
		
		RelativeLayout layoutBox = (RelativeLayout) parentView.findViewById(MyStatic.boxList.get(idx));
		layoutBox.findViewById(R.id.box_open).startAnimation(aa1);
		
		layoutBox.findViewById(R.id.box_open).setVisibility(View.INVISIBLE);
		
		float toXDelta = 0;
		float toYDelta = 0;
		
		// Slots 0–1 move up for TODAY and down for FINAL, 2–3 move right, 4–5 down and 6–7 left.
		// Vertical moves are 0.8 of the box height (e.g. 100 px moves 80 px) and horizontal moves
		// 0.6 of its width. Other slots and rounds do not move.
		if (idx == 0 || idx == 1) {
			if (round == MyStatic.Round.TODAY) {
				toYDelta = -0.8f;
			} else if (round == MyStatic.Round.FINAL) {
				toYDelta = +0.8f;
			}
		} else if (idx == 2 || idx == 3) {
			toXDelta = +0.6f;
		} else if (idx == 4 || idx == 5) {
			toYDelta = +0.8f;
		} else if (idx == 6 || idx == 7) {
			toXDelta = -0.6f;
		}
		
		TranslateAnimation moveAnimationY = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, toXDelta,
        		TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
		moveAnimationY.setDuration(800);
		moveAnimationY.setFillAfter(true);
		
		AnticipateInterpolator inter2 = new AnticipateInterpolator(5.0f);
		moveAnimationY.setInterpolator(inter2);
		
		AlphaAnimation aa2 = new AlphaAnimation(1f, 0f);
		aa2.setDuration(200);
		aa2.setStartOffset(800);
		
		AnimationSet s = new AnimationSet(false);
        
        s.addAnimation(moveAnimationY);
        s.addAnimation(aa2);
		
        s.setStartOffset(3300);
        
		layoutBox.startAnimation(s);
	}


	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the last heart's set ends. For TAKE, after 3700 ms on this thread's looper, it
		// re-enables the slot's letters and boxes and the pager's paging. In the PICKED round it
		// first shows the reply dialog for the slot's BlindDate, clears the mask, starts the arrow
		// and fades the picture.
		if (direction == MyStatic.GiftDirection.GIVE) {
			
			boxSendAnimation();
			
		} else if (direction == MyStatic.GiftDirection.TAKE) {
			boxRemoveAnimation();
			
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	RelativeLayout layoutImgParent = ((RelativeLayout) parentView.findViewById(MyStatic.userImageViewList.get(idx)));
            		
                	if (round == MyStatic.Round.PICKED) {
                		BlindDate ownGivenLetter = dateTab.getDateTabPickedAdapterViewPager().getSelectedBlindDate(idx);
            			String partnerMemberId = ownGivenLetter.getMemberid().toString();
                		dateTab.getDateReplyDialog().showAlert(layoutImgParent, ownGivenLetter, partnerMemberId, true, MyStatic.Round.PICKED);
            		
                		// idx/2 passes the slot pair number, e.g. slots 4 and 5 both give 2.
                		dateTab.getDateTabPickedAdapterViewPager().maskRemoveAnimationStart(parentView, idx/2, 700);
            		
                		dateTab.arrowAnimation.StartArrowAnimation(parentView, idx, MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.PICKED, null);
                		
                		dateTab.setFadePicture(parentView, idx, 1000, 800);
                	}
                	
                	dateTab.getDateTabPickedAdapterViewPager().enableOnClickLettersAndBoxes(layoutImgParent, true, round);
                	
                	dateTab.getmPager().setPagingEnabled();
                }
            }, 3700);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
