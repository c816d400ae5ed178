/*
 * Plays a looping tap hint over DateTab's layout for the TODAY round: startTutorialAnimation
 * slides in a finger image, fades in a touched-finger image and starts a heart animation. When the
 * touched fade-in ends, onAnimationEnd slides finger, touch image and heart layout away, fades
 * them out, and posts delayed runnables that hide the heart, scale the img8 layout up and back,
 * and restart the cycle. The isTutorialEnd flag, set by quitTutorial, is checked at the start of
 * each phase and inside every delayed callback, so quitting halts the loop at its next step. The
 * context passed in must be a DateTab.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordeto.common.MyStatic;

public class TutorialAnimation implements Animation.AnimationListener {
    private View parentView;
    private Context context;
    private DateTab dateTab;
    private MyStatic.Round round;

    public TutorialAnimation(Context context, View parentView, MyStatic.Round round) {
        // The cast throws ClassCastException if the context is not a DateTab.
        dateTab = (DateTab) context;
        this.context = context;
        this.parentView = parentView;
        this.round = round;
        dateTab.setTutorial(round);

        // The two finger images are looked up inside layoutTutorial, while the heart views and
        // img8 are looked up in parentView.
        layoutTutorial = (RelativeLayout) parentView.findViewById(R.id.layout_tutorial);
        finger = (ImageView) layoutTutorial.findViewById(R.id.img_finger);
        fingerTouch = (ImageView) layoutTutorial.findViewById(R.id.img_finger_touch);
        finger.setImageResource(R.drawable.finger);
        fingerTouch.setImageResource(R.drawable.finger_touched);

        heart = (ImageView) parentView.findViewById(R.id.img_heart);
        layoutHeart = (LinearLayout) parentView.findViewById(R.id.layout_heart);

        female8 = (RelativeLayout) parentView.findViewById(R.id.img8);
    }

    private ImageView finger;
    private ImageView fingerTouch;
    private ImageView heart;
    private LinearLayout layoutHeart;
    private RelativeLayout female8;

    private RelativeLayout layoutTutorial;

    public void startTutorialAnimation() {

        // Once the tutorial has ended, calls from the restart runnable or anywhere else do
        // nothing.
        if(isTutorialEnd) {
            return;
        }
        // Only TODAY has an animation; any other round returns without showing anything.
        switch (round) {
            case TODAY:
                // RELATIVE_TO_SELF 0.7 starts the finger 70% of its own width right and 70% of its
                // height down, then slides it to its laid-out position.
                TranslateAnimation firstAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.7f,//start x
                        Animation.RELATIVE_TO_SELF, 0.0f, //end x//현재 위치
                        Animation.RELATIVE_TO_SELF, 0.7f, //start y
                        Animation.RELATIVE_TO_SELF, 0.0f); //end y
                AlphaAnimation aniFadeIn = new AlphaAnimation(0, 1);

                // Timing: both parts wait 1000 ms, and the slide takes 1000 ms, so the finger
                // arrives at 2000 ms; the touched image then fades in from 2500 to 2700 ms, and
                // the heart starts at 3500 ms.
                firstAnimation.setStartOffset(1000);
                firstAnimation.setDuration(1000);
                aniFadeIn.setDuration(100);
                aniFadeIn.setStartOffset(1000);

                // true makes the fade and the slide share one interpolator.
                AnimationSet firstAnimationSet = new AnimationSet(true);
                firstAnimationSet.addAnimation(aniFadeIn);
                firstAnimationSet.addAnimation(firstAnimation);
                finger.setVisibility(View.VISIBLE);
                finger.startAnimation(firstAnimationSet);

                AlphaAnimation aniFadeInTouch = new AlphaAnimation(0, 1);
                aniFadeInTouch.setDuration(200);
                aniFadeInTouch.setStartOffset(2500);
                // Only this fade-in reports to this class, so its end at about 2700 ms is what
                // starts the second phase in onAnimationEnd.
                aniFadeInTouch.setAnimationListener(this);
                fingerTouch.setVisibility(View.VISIBLE);
                fingerTouch.startAnimation(aniFadeInTouch);

                visibleHeart(3500);
                break;
        }
    }

    /**
     * Sets the flag for any round, but only TODAY clears animations, hides the views and undoes
     * the 1.09 scale applied to img8.
     */
    public void quitTutorial(MyStatic.Round round) {
        isTutorialEnd = true;
        switch (round) {
            case TODAY:
                finger.clearAnimation();
                fingerTouch.clearAnimation();
                heart.clearAnimation();
                layoutHeart.clearAnimation();
                finger.setVisibility(View.GONE);
                fingerTouch.setVisibility(View.GONE);
                heart.setVisibility(View.GONE);
                female8.setScaleX(1);
                female8.setScaleY(1);
                break;
            default:
                break;
        }
    }

    /**
     * Never reset to false here, so an instance that has quit stays stopped for good.
     */
    private Boolean isTutorialEnd = false;

    /**
     * The argument is the start offset in ms; when heart1_for_tutorial ends, heart2 follows unless
     * the tutorial has ended by then.
     */
    public void visibleHeart(long duration) {
        if(isTutorialEnd) {
            return;
        }
        heart.setVisibility(View.VISIBLE);
        Animation heartAni = AnimationUtils.loadAnimation(context, R.anim.heart1_for_tutorial);
        heartAni.setStartOffset(duration);
        heartAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isTutorialEnd) {
                    Animation resultAnimation = AnimationUtils.loadAnimation(context, R.anim.heart2);
                    heart.startAnimation(resultAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        heart.startAnimation(heartAni);
    }

    /**
     * The heart is set INVISIBLE right away, but a view with a running view animation is still
     * drawn, so heart3 plays before it disappears.
     */
    public void invisibleHeart() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.heart3);
        heart.startAnimation(animation);
        heart.setVisibility(View.INVISIBLE);
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * object.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(isTutorialEnd) {
            return;
        }
        // Moves from the current spot to 1.7 widths left and 0.55 heights up, starting 3000 ms
        // after this callback and lasting 1000 ms; setFillAfter keeps the end position.
        TranslateAnimation secondAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,//start x
                Animation.RELATIVE_TO_SELF, -1.7f, //end x
                Animation.RELATIVE_TO_SELF, 0f, //start y
                Animation.RELATIVE_TO_SELF,-0.55f ); //end y

        AlphaAnimation aniFadeOutFinger = new AlphaAnimation(1, 0);
        AlphaAnimation aniFadeOutTouch = new AlphaAnimation(1, 0);

        secondAnimation.setDuration(1000);
        secondAnimation.setStartOffset(3000);
        secondAnimation.setFillAfter(true);

        aniFadeOutFinger.setDuration(1000);
        // The finger fades from 7000 to 8000 ms, after the touched image, which fades from 5000 to
        // 6000 ms.
        aniFadeOutFinger.setStartOffset(7000);
        aniFadeOutTouch.setDuration(1000);
        aniFadeOutTouch.setStartOffset(5000);

        // false lets each child keep its own interpolator; the same slide instance sits in both
        // sets, and layoutHeart reuses the finger's set.
        AnimationSet secondFingerAnimationSet = new AnimationSet(false);
        AnimationSet secondTouchAnimationSet = new AnimationSet(false);

        secondFingerAnimationSet.addAnimation(secondAnimation);
        secondFingerAnimationSet.addAnimation(aniFadeOutFinger);

        secondTouchAnimationSet.addAnimation(secondAnimation);
        secondTouchAnimationSet.addAnimation(aniFadeOutTouch);

        finger.startAnimation(secondFingerAnimationSet);
        fingerTouch.startAnimation(secondTouchAnimationSet);
        layoutHeart.startAnimation(secondFingerAnimationSet);

        // INVISIBLE takes effect once the running animations finish, since views with an active
        // animation are still drawn.
        finger.setVisibility(View.INVISIBLE);
        fingerTouch.setVisibility(View.INVISIBLE);
        // The runnable field is overwritten by each new runnable, but every one of the four is
        // posted before the next is assigned.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isTutorialEnd) {
                    invisibleHeart();
                }
            }
        };
        // Delays count from this callback: scale up at 4000 ms, restore at 5500 ms, hide the heart
        // at 6000 ms and restart at 8000 ms. With the fade-in ending at 2700 ms, each cycle lasts
        // about 10700 ms.
        handler.postDelayed(runnable, 6000);

        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isTutorialEnd) {
                    female8.setScaleX(1.09f);
                    female8.setScaleY(1.09f);
                }
            }
        };
        handler.postDelayed(runnable, 4000);

        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isTutorialEnd) {
                    female8.setScaleX(1);
                    female8.setScaleY(1);
                }
            }
        };
        handler.postDelayed(runnable, 5500);

        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isTutorialEnd) {
                    startTutorialAnimation();
                }
            }
        };
        handler.postDelayed(runnable, 8000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
