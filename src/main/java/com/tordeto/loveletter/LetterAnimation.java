/*
 * Plays the opening or sending animation of a letter on a date screen, then triggers follow-up
 * effects on the owning DateTab. startLetterAnimation stores its arguments in fields and looks up
 * the letter ImageView in the given parent view by index. It builds a 22-frame flip through
 * getLetterAnimDrawable and starts a tween whose LetterAnimationListener receives the round, type,
 * date and flags. For every type except TAKE_SORRY it then posts a Runnable on the shared handler
 * that starts arrow, fade or mask animations after a fixed delay. That Runnable reads round and
 * index from fields, so another call on the same instance before it fires changes what it acts on.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tordeto.common.MyStatic;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;

import java.util.Arrays;
import java.util.List;

public class LetterAnimation extends View {
    private Context context;
    /**
     * The hosting screen, taken from the constructor's context; the delayed runnables drive its
     * arrow animations, picture fades and view pagers.
     */
    private DateTab dateTab;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view; each delayed runnable goes through it.
     */
    public Handler handler=new Handler();

    private BlindDate blindDate;
    private MyStatic.Round round;
    private View parentView;
    private int index;
    private MyStatic.Mode mode;
    private int gift;
    /**
     * startLetterAnimation never sets this, so it stays 0 unless setHasFinalList is called first;
     * each LetterAnimationListener receives it unchanged.
     */
    private int hasFinalList;
    public LetterAnimationListener letterAnimationListener;

    /**
     * Replaced by each getLetterAnimDrawable call; the TAKE_HEART path clears the field after
     * starting it.
     */
    AnimationDrawable animationDrawable;
    BitmapDrawable frame;
    /**
     * Milliseconds per frame: a take animation runs 22 × 45 = 990 ms, while a give animation holds
     * its first frame 1000 ms, for 1000 + 21 × 45 = 1945 ms.
     */
    int duration = 45;

    /**
     * Holds the last runnable posted to handler; TAKE_SORRY posts none and leaves the previous one
     * here.
     */
    public Runnable runnable;

    /**
     * The frame loops read exactly 22 entries by position, so both lists must keep that length.
     */
    public List<Integer> letter_heart = Arrays.asList(
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22
    );

    /**
     * Shares its first eleven frames with letter_heart and differs from frame12 on.
     */
    public List<Integer> letter_sorry = Arrays.asList(
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12sorry,
            R.drawable.frame13sorry,
            R.drawable.frame14sorry,
            R.drawable.frame15sorry,
            R.drawable.frame16sorry,
            R.drawable.frame17sorry,
            R.drawable.frame18sorry,
            R.drawable.frame19sorry,
            R.drawable.frame20sorry,
            R.drawable.frame21sorry,
            R.drawable.frame22sorry
    );

    /**
     * Casts the context to DateTab, so any other context throws ClassCastException here.
     */
    public LetterAnimation(Context context) {
        super(context);

        this.context=context;
        this.dateTab=(DateTab)context;
    }

    /**
     * Returns nothing and stores its result in animationDrawable. Take types play the frames
     * forward. Give types play them backward through index 21 - i, so i = 0 loads frame22, and
     * hold that first frame for 1000 ms. If letterType matches no case, the previous
     * animationDrawable is kept.
     */
    public void getLetterAnimDrawable(MyStatic.LetterType letterType){

        switch(letterType){
            case TAKE_HEART:
                animationDrawable = new AnimationDrawable();
                for(int i=0;i<22;i++){
                    frame =(BitmapDrawable)getResources().getDrawable(letter_heart.get(i));
                    animationDrawable.addFrame(frame, duration);
                }

                break;

            // Falls through, so GIVE_HEART and GIVE_HEART_BOTH build the same reversed heart
            // frames.
            case GIVE_HEART:

            case GIVE_HEART_BOTH:

                animationDrawable = new AnimationDrawable();
                for(int i=0;i<22;i++){
                    frame =(BitmapDrawable)getResources().getDrawable(letter_heart.get(21-i));
                    if(i==0){
                        animationDrawable.addFrame(frame, 1000);
                    }else{
                        animationDrawable.addFrame(frame, duration);
                    }
                }

                break;

            case TAKE_SORRY:

                animationDrawable = new AnimationDrawable();
                for(int i=0;i<22;i++){
                    frame =(BitmapDrawable)getResources().getDrawable(letter_sorry.get(i));
                    animationDrawable.addFrame(frame, duration);
                }

                break;

            case GIVE_SORRY:

                animationDrawable = new AnimationDrawable();
                for(int i=0;i<22;i++){
                    frame =(BitmapDrawable)getResources().getDrawable(letter_sorry.get(21-i));
                    if(i==0){
                        animationDrawable.addFrame(frame, 1000);
                    }else{
                        animationDrawable.addFrame(frame, duration);
                    }
                }
                break;
        }
    }

    /**
     * parentView must contain the letter views listed in MyStatic, and blindDate must be non-null
     * wherever a listener is built. The round must suit the type, or the tween stays null:
     * TAKE_HEART and GIVE_HEART need TODAY, PICKED or FINAL, and GIVE_HEART_BOTH needs TODAY or
     * FINAL.
     */
    public void startLetterAnimation(View view,int index,MyStatic.LetterType letterType,BlindDate blindDate,MyStatic.Round round,int gift,MyStatic.Mode mode){

        this.index=index;
        this.blindDate=blindDate;
        this.parentView=view;
        this.round=round;
        this.gift=gift;
        this.mode=mode;

        ImageView letterView;
        //loai thu
        if(letterType == MyStatic.LetterType.TAKE_HEART || letterType == MyStatic.LetterType.TAKE_SORRY){
            List<Integer> list;
            // In the final round, take letters are found through a separate id list; give letters
            // always use letterList.
            if(round==MyStatic.Round.FINAL){
                list=MyStatic.letterTakeListFinal;
            }else {
                list=MyStatic.letterList;
            }
            letterView=(ImageView)parentView.findViewById(list.get(index));
        }
        else
            letterView=(ImageView)parentView.findViewById(MyStatic.letterList.get(index));

        //neu gift co thi k hien animation
        getLetterAnimDrawable(letterType);

        // Nothing in this class turns clicks back on.
        letterView.setClickable(false);

        // Clears the image on every call; when gift is nonzero, no frame animation is set as the
        // background in its place.
        letterView.setImageResource(R.drawable.empty);

        if(gift==0) {
            letterView.setBackgroundDrawable(animationDrawable);
            // One-shot stops on the last frame instead of looping.
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        }

        switch(letterType){
            //nhan thu tim
            case TAKE_HEART:

                Animation animation=null;
                // Take hearts load tweens from letterAnimListReverse; the give cases load from
                // letterAnimList.
                if(round==MyStatic.Round.TODAY || round==MyStatic.Round.PICKED) {
                    animation = AnimationUtils.loadAnimation(context, MyStatic.letterAnimListReverse.get(index));
                }
                else if(round==MyStatic.Round.FINAL){
                    // Maps index 0 to entry 5 and index 1 to entry 4; index must be one of these,
                    // because -1 is not a valid list position.
                    int i=-1;
                    if(index==0){
                        i=5;
                    }else if(index==1){
                        i=4;
                    }
                    animation = AnimationUtils.loadAnimation(context, MyStatic.letterAnimListReverse.get(i));
                }

                // Keeps the letter at the tween's end position after it finishes.
                animation.setFillAfter(true);
                letterAnimationListener = new LetterAnimationListener(context, round, letterType, parentView,
                        this.index, blindDate, blindDate.getMemberid(), null, gift,hasFinalList,mode);
                animation.setAnimationListener(letterAnimationListener);
                ((ImageView)letterView).startAnimation(animation);

                // Clears only the field; the drawable remains the letter's background and keeps
                // playing.
                animationDrawable=null;

                runnable=new Runnable() {
                    @Override
                    public void run() {
                        // Reads the fields through LetterAnimation.this, so it uses values from
                        // the latest call, not necessarily the call that posted it.
                        if(LetterAnimation.this.round==MyStatic.Round.TODAY){
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.GREEN,MyStatic.Round.TODAY,null);
                        }else if(LetterAnimation.this.round==MyStatic.Round.PICKED){
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.BLUE_PINK,MyStatic.Round.PICKED,null);
                            dateTab.setFadePicture(parentView,LetterAnimation.this.index,2000,1000);

                            // index/2 is integer division, so index 3 gives 1.
                            dateTab.getDateTabPickedAdapterViewPager().maskRemoveAnimationStart(parentView,LetterAnimation.this.index/2,700);
                        }
                    }
                };

                // TODAY waits 2300 ms and every other round 1700 ms; in FINAL the runnable does
                // nothing.
                int delay=0;
                if(this.round==MyStatic.Round.TODAY) {
                    delay = 2300;
                }else{
                    delay = 1700;
                }


                handler.postDelayed(runnable,delay);

                break;

            case GIVE_HEART_BOTH:

                Animation animation1=null;

                if (round == MyStatic.Round.TODAY) {

                    // Only TODAY and FINAL load a tween here; any other round leaves animation1
                    // null.
                    animation1 = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(index));

                } else if (round == MyStatic.Round.FINAL) {

                    int i = -1;
                    if(index == 0){
                        i = 5;
                    }
                    else if(index == 1){
                        i = 4;
                    }

                    animation1 = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(i));
                }

                animation1.setFillAfter(true);

                letterAnimationListener=new LetterAnimationListener(context,round,letterType,parentView,
                        this.index,blindDate,blindDate.getMemberid(),null,gift,hasFinalList,mode);
                animation1.setAnimationListener(letterAnimationListener);
                ((ImageView)letterView).startAnimation(animation1);



                runnable=new Runnable() {
                    @Override
                    public void run() {
                        if(LetterAnimation.this.round==MyStatic.Round.TODAY){
                            // Same as the GIVE_HEART runnable except that true, not null, is the
                            // final argument.
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.TODAY, true);

                            dateTab.takeFreeHeartAfterSelecting(-500);
                        }

                    }
                };

                // Posted in every round, but it acts only in TODAY.
                handler.postDelayed(runnable,2500);
                if(round==MyStatic.Round.FINAL){
                    parentView.findViewById(R.id.layout_help_do_final).setVisibility(GONE);
                }

                // Turns off taps on letters and boxes in the pager that matches the round.
                if(round==MyStatic.Round.TODAY){
                    dateTab.getDateTabTodayAdapterViewPager().enableOnClickLettersAndBoxes(parentView,false,MyStatic.Round.TODAY);
                }
                else if(round==MyStatic.Round.FINAL){
                    dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(parentView,false,MyStatic.Round.FINAL);
                }

                break;

            //cho di yeu thuong
            case GIVE_HEART:

                Animation animationGive=null;

                if (round == MyStatic.Round.TODAY || round == MyStatic.Round.PICKED) {

                    animationGive = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(index));

                } else if (round == MyStatic.Round.FINAL) {

                    int i = -1;
                    if(index == 0){
                        i = 5;
                    }
                    else if(index == 1){
                        i = 4;
                    }

                    animationGive = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(i));
                    // In default mode the final round also fades the picture two positions on, so
                    // index 1 fades picture 3.
                    if(mode==MyStatic.Mode.DEFAULT){
                        dateTab.setFadePicture(parentView,this.index+2,3500,800);
                    }
                }

                animationGive.setFillAfter(true);

                // fade the picture unless the candidate has already answered yes
                if(mode==MyStatic.Mode.DEFAULT){
                    // Index 0 selects candidate 1; any other index selects candidate 2.
                    String candidate;
                    if(index==0){
                        candidate=blindDate.getCandidate1();
                    }else{
                        candidate=blindDate.getCandidate2();
                    }
                    if(blindDate instanceof FinalBlindDate){
                        // For a FinalBlindDate the fade is skipped only when the candidate both
                        // answered yes and has retryTake set; a plain BlindDate needs only the
                        // yes.
                        if(!blindDate.isAnswerYes(candidate) || !((FinalBlindDate)blindDate).getRetryTake(candidate)){
                            dateTab.setFadePicture(parentView,this.index,3500,800);
                        }
                    }else if(!blindDate.isAnswerYes(candidate)){
                        dateTab.setFadePicture(parentView,this.index,3500,800);
                    }
                }

                letterAnimationListener=new LetterAnimationListener(context,round,letterType,parentView,
                        this.index,blindDate,blindDate.getMemberid(),null,gift,hasFinalList,mode);
                animationGive.setAnimationListener(letterAnimationListener);
                ((ImageView)letterView).startAnimation(animationGive);

                runnable=new Runnable() {
                    @Override
                    public void run() {
                        // TODAY also calls takeFreeHeartAfterSelecting, PICKED shows a green
                        // arrow, and FINAL does nothing.
                        if(LetterAnimation.this.round==MyStatic.Round.TODAY){
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.TODAY, null);

                            dateTab.takeFreeHeartAfterSelecting(-500);
                        }else if(LetterAnimation.this.round==MyStatic.Round.PICKED){
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.GREEN, MyStatic.Round.PICKED, null);
                        }

                    }
                };

                handler.postDelayed(runnable,2500);
                // Hides the final-round help layout once a letter is sent.
                if(round==MyStatic.Round.FINAL){
                    parentView.findViewById(R.id.layout_help_do_final).setVisibility(GONE);
                }

                if(round==MyStatic.Round.TODAY){
                    dateTab.getDateTabTodayAdapterViewPager().enableOnClickLettersAndBoxes(parentView,false,MyStatic.Round.TODAY);
                }
                else if(round==MyStatic.Round.FINAL){
                    dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(parentView,false,MyStatic.Round.FINAL);
                }

                break;

            case TAKE_SORRY:

                // One fixed tween for every round and index, and no runnable is posted.
                Animation animationSorry = AnimationUtils.loadAnimation(context, R.anim.letter_take_sorry);

                animationSorry.setFillAfter(true);
                letterAnimationListener = new LetterAnimationListener(context, round, letterType, parentView,
                        this.index, blindDate, blindDate.getMemberid(),null,gift,hasFinalList,mode);
                animationSorry.setAnimationListener(letterAnimationListener);
                ((ImageView) letterView).startAnimation(animationSorry);
                break;

            //cho di xin loi
            case GIVE_SORRY:

                // Only PICKED and FINAL start a tween; in any other round the letter gets only the
                // frame animation, yet the runnable below is still posted.
                if(this.round==MyStatic.Round.PICKED) {

                    Animation animation2 = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(index));

                    animation2.setFillAfter(true);
                    letterAnimationListener = new LetterAnimationListener(context, round, letterType, parentView,
                            this.index, blindDate, blindDate.getMemberid(),null,gift,hasFinalList,mode);
                    animation2.setAnimationListener(letterAnimationListener);
                    ((ImageView) letterView).startAnimation(animation2);

                } else if(this.round==MyStatic.Round.FINAL){

                    // 5 - index gives the same final-round mapping as the heart cases: 0 to 5 and
                    // 1 to 4.
                    Animation animation3 = AnimationUtils.loadAnimation(context, MyStatic.letterAnimList.get(5-index));

                    animation3.setFillAfter(true);
                    letterAnimationListener = new LetterAnimationListener(context, round, letterType, parentView,
                            this.index, blindDate, blindDate.getMemberid(),null,gift,hasFinalList,mode);
                    animation3.setAnimationListener(letterAnimationListener);

                    ((ImageView) letterView).startAnimation(animation3);
                }

                runnable=new Runnable() {
                    @Override
                    public void run() {
                        if(LetterAnimation.this.round==MyStatic.Round.PICKED){
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.GREY, MyStatic.Round.PICKED, null);
                            // Fades the picture opposite this letter, as given by
                            // MyStatic.getIndexOpposite.
                            dateTab.setFadePicture(parentView,MyStatic.getIndexOpposite(LetterAnimation.this.index),1000,800);
                        }else if(LetterAnimation.this.round==MyStatic.Round.FINAL){
                            // Uses arrowAnimationFinal in TAKE direction and RETRY_ANSWER mode,
                            // whatever mode this call received.
                            dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, LetterAnimation.this.index, MyStatic.ArrowColor.GREY, MyStatic.ArrowDirection.TAKE, false, MyStatic.Mode.RETRY_ANSWER);
                            dateTab.setFadePicture(parentView,MyStatic.getIndexOpposite(LetterAnimation.this.index),1000,800);
                        }
                    }
                };
                // Reuses the delay declared in the TAKE_HEART case; PICKED waits 2000 ms and every
                // other round 1000 ms.
                delay=this.round==MyStatic.Round.PICKED?2000:1000;

                handler.postDelayed(runnable,delay);
                break;
        }

    }

    public int getHasFinalList() {
        return hasFinalList;
    }

    public void setHasFinalList(int hasFinalList) {
        this.hasFinalList = hasFinalList;
    }
}
