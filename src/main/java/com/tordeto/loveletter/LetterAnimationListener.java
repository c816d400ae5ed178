/*
 * Reacts to the end of a letter or heart animation in the date screens and plays the next step:
 * arrow animations, picture fades, delayed dialogs or toasts, and turning paging and letter clicks
 * back on. onAnimationEnd first picks a branch by letter type (taking a heart, taking a refusal,
 * giving a heart) and then by round (today, picked, final). In the final round it sorts the case
 * further by the pick and retry state of the two candidates in the BlindDate. Delayed work goes
 * through one Handler, so the dialogs appear only after the arrow and fade animations have had
 * time to run. The owning DateTab activity supplies every view, adapter, dialog and arrow animator
 * this class drives.
 */
package com.tordeto.loveletter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tordeto.api.datetab.SetReadNewResultThreadJob;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.ArrowColor;
import com.tordeto.common.MyStatic.ArrowDirection;
import com.tordeto.common.MyStatic.DialogOpt;
import com.tordeto.common.MyStatic.LetterType;
import com.tordeto.common.MyStatic.Mode;
import com.tordeto.common.MyStatic.Round;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;

/**
 * Can be attached both to view Animations and to property Animators. Only the view-Animation end
 * callback does work, because the Animator end callback keeps the empty default from
 * AnimatorListenerAdapter.
 */
public class LetterAnimationListener extends AnimatorListenerAdapter implements AnimationListener {

    /**
     * Built on the constructing thread, so it uses that thread's Looper and every posted runnable
     * runs back on that thread. It is shared by all branches for their delayed steps.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recently posted runnable. Posting a new one overwrites the field, but
     * any earlier runnable that is still queued stays scheduled.
     */
    private Runnable runnable;

    private Context   context;
    private Round     round;
    private LetterType letterType;
    private BlindDate bDate;
    private String    askMemberId1;
    private String    askMemberId2;
    /**
     * Slot index that serves several purposes: it selects the layout id in
     * MyStatic.userImageViewList, its parity picks the candidate in the today round, and 3 - idx
     * gives the picture to fade in the final round.
     */
    private int       idx;
    private DialogOpt opt;
    private View      parentView;
    private RelativeLayout imgLayout;
    /**
     * 0 selects the note-sent toast; any other value selects the gift-sent toast.
     */
    private int     gift;
    /**
     * A positive value selects the message that both first-round couples are filled (2/2); 0 or
     * less selects the waiting (1/2) message.
     */
    private int hasFinalList;
    private Mode    mode;

    private MyOkDialog myOkDialog;
    private DateTab    dateTab;
    /**
     * Set in the final-round branches and read later by the delayed runnables. Because these are
     * fields, another onAnimationEnd on the same listener before a runnable fires changes the name
     * that runnable shows.
     */
    private String candidate;
    private String candidate2;
    
    /**
     * The context must be a DateTab, or the cast throws ClassCastException. The private MyOkDialog
     * is created here once and reused by the final-round success dialogs.
     */
    public LetterAnimationListener(Context context, Round round, LetterType letterType, View parent, int idx
            , BlindDate bDate, String askMemberId1, String askMemberId2, int gift, int hasFinalList, Mode mode) {
        this.context = context;
        this.round = round;
        this.letterType = letterType;
        this.bDate = bDate;
        this.askMemberId1 = askMemberId1;
        this.askMemberId2 = askMemberId2;
        this.idx = idx;
        this.opt = opt;
        this.parentView = parent;
        this.gift = gift;
        this.hasFinalList = hasFinalList;
        this.mode = mode;
        
        myOkDialog = new MyOkDialog(context);
        dateTab = ((DateTab) context);
    }

    /**
     * Every branch eventually turns paging back on through the pager, either right away or from a
     * delayed runnable. The one exception is the picked round of GIVE_HEART, which only shows a
     * dialog.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Looked up on each call; idx must be a valid index into MyStatic.userImageViewList, or
        // get throws.
        imgLayout = (RelativeLayout) parentView.findViewById(MyStatic.userImageViewList.get(idx));

        switch (letterType) {
            case TAKE_HEART:

                if (round == Round.TODAY) {
                    runnable = new Runnable() {
                        public void run() {
                            // A local variable that shadows the candidate field, so this runnable
                            // does not touch shared state.
                            String candidate = "";

                            // Even slots map to candidate 1 and odd slots to candidate 2; for
                            // example idx 2 gives candidate 1 and idx 3 gives candidate 2.
                            if (idx % 2 == 0) {
                                candidate = bDate.getCandidate1();
                            } else {
                                candidate = bDate.getCandidate2();
                            }

                            // A direct request skips the first-couple count and reports the
                            // friendship straight away.
                            if (bDate.isDirect()) {
                                dateTab.getMyOkDialog().showAlert("축하합니다!\n\n "
                                        + "바로친구 기능을 이용해서 선택한 " + candidate + " 님과 커플이 되었습니다.\n친구목록에서 확인하세요.");

                            } else { // 소개팅

                                // The second argument to showAlert is the button label, which is
                                // either proceed to the final choice or check the waiting members.
                                if (hasFinalList > 0) {
                                    dateTab.getMyOkDialog().showAlert("축하합니다!\n\n"
                                            + candidate
                                            + " 님과 1차 커플이 되었습니다.\n"
                                            + "현재 1차 커플 상태 : 2/2 명\n\n"
                                            + "지금바로 최종선택 단계를 진행할 수 있습니다.", "최종선택 진행하기");

                                } else {
                                    dateTab.getMyOkDialog().showAlert("축하합니다!\n\n"
                                            + candidate
                                            + " 님과 1차 커플이 되었습니다.\n"
                                            + "현재 1차 커플 상태 : 1/2 명 \n\n"
                                            + "1차 커플 1명이 더 채워지면 최종선택 단계를 진행할 수 있습니다.\n"
                                            + "(아무리 오래걸려도 최종선택 단계로 진행됩니다)", "최종선택 대기회원 확인");
                                }
                            }

                            // Clicks and paging come back only after the dialog is shown, 1200 ms
                            // after the animation ends.
                            dateTab.getDateTabTodayAdapterViewPager().enableOnClickLettersAndBoxes(imgLayout, true, Round.TODAY);
                            dateTab.getmPager().setPagingEnabled();
                        }
                    };
                    handler.postDelayed(runnable, 1200);

                } else if (round == Round.PICKED) {
                    runnable = new Runnable() {
                        public void run() {
                            // Opens the reply dialog for the first asking member; the picked round
                            // uses a shorter delay of 900 ms.
                            dateTab.getDateReplyDialog().showAlert(imgLayout, bDate, askMemberId1, false, Round.PICKED);
                            dateTab.getDateTabPickedAdapterViewPager().enableOnClickLettersAndBoxes(imgLayout, true, Round.PICKED);
                            dateTab.getmPager().setPagingEnabled();
                        }
                    };
                    handler.postDelayed(runnable, 900);

                } else if (round == Round.FINAL) {
                    // In the final round, clicks are re-enabled at once and only paging waits for
                    // the runnable.
                    dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(imgLayout, true, Round.FINAL);

                    // Slot 0 treats candidate 1 as this side and candidate 2 as the other. Any
                    // other idx swaps them.
                    if(idx == 0) {
                    	this.candidate = this.bDate.getCandidate1();
                    	this.candidate2 = this.bDate.getCandidate2();
                    } else {
                    	this.candidate = this.bDate.getCandidate2();
                    	this.candidate2 = this.bDate.getCandidate1();
                    }

                    // The four conditions cover every combination. If this candidate picked and no
                    // retry is pending, it is a final couple. If only the other candidate picked,
                    // fates crossed. If neither picked, it is a plain take. Any pending retry goes
                    // to the reply dialog. Each case requires bDate to be a FinalBlindDate.
                    if (bDate.pickedAlready(candidate) && ! ((FinalBlindDate) bDate).getRetryTake(candidate)) {
                    	
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREEN, null, null, mode);
                        // Fades the picture at 3 - idx, so idx 0 fades slot 3 and idx 1 fades slot
                        // 2.
                        this.dateTab.setFadePicture(parentView, 3-idx, 1500, 800);
                        
                        runnable = new Runnable() {
                            public void run() {
                                
                                // The third argument, SetReadNewResultThreadJob.friendListSeq, is
                                // passed along with the chat button label.
                                myOkDialog.showAlert("축하합니다!\n\n"
                                        + candidate
                                        + " 님과 최종 커플이 되었습니다.\n"
                                        + candidate
                                        + " 님이 채팅 친구 목록에 추가되었습니다.",
                                        candidate + " 님과 대화하기", SetReadNewResultThreadJob.friendListSeq);
                                dateTab.getmPager().setPagingEnabled();
                                
                            }
                        };
                        handler.postDelayed(runnable, 1200);
                        
                    } else if (! bDate.pickedAlready(candidate) && bDate.pickedAlready(candidate2) && ! ((FinalBlindDate) bDate).getRetryTake(candidate)) {
                    	
                        // This case waits 3000 ms, longer than the other branches, so the
                        // take-and-grey-again arrow sequence can finish before any dialog appears.
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.TAKE_AND_GREY_AGAIN, null, mode);

                         runnable = new Runnable() {  
                             public void run() { 
                            	 // A candidate that isDiligentUser reports as false gets the retry
                            	 // dialog, a retry tooltip on this slot and a message offering a
                            	 // retry. Otherwise only the crossed-fates message is shown.
                            	 if(! ((FinalBlindDate) bDate).isDiligentUser(candidate)) {
                            		 dateTab.getDateRetryDialog().showAlert(imgLayout, (FinalBlindDate) bDate, candidate, round);
                                     dateTab.getDateTabFinalAdapterViewPager().showToolTipForRetry(parentView, idx, true);
                                     dateTab.getMyOkDialog().showAlert("아쉽게도 운명이 엇갈렸습니다.\n하지만 " + candidate + " 님께\n재도전 하실 수 있습니다.", "닫기");
                            	 } else {
                            		 dateTab.getMyOkDialog().showAlert("아쉽게도 운명이 엇갈렸습니다.\n", "닫기");
                            	 }

                                 dateTab.getmPager().setPagingEnabled();
                             }
                         };
                         handler.postDelayed(runnable, 3000);
                    } else if((! bDate.pickedAlready(candidate)) && (! bDate.pickedAlready(candidate2)) && ! ((FinalBlindDate) bDate).getRetryTake(candidate)) {
                    	
                        // Neither side has picked yet, so after the arrow and fade the only
                        // delayed step is to restore paging.
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.TAKE, null, mode);
                        this.dateTab.setFadePicture(parentView, 3-idx, 1500, 800);
                        runnable = new Runnable() {
                            public void run() {
                            	
                       			dateTab.getmPager().setPagingEnabled();
                            }
                        };
                        handler.postDelayed(runnable, 1200);
                        
                    } else if(((FinalBlindDate) bDate).getRetryTake(candidate)){
                    	
                        // Debug output to standard out for the retry-take case.
                        System.out.println("candidate  : " + candidate);
                        System.out.println("mode : " + mode);
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.TAKE, null, mode);
                        runnable = new Runnable() {
                            public void run() {
                                
                                // Opens the reply dialog for this candidate in the final round so
                                // the retry answer can be given.
                                dateTab.getDateReplyDialog().showAlert(imgLayout, bDate, candidate, false, Round.FINAL);
                                dateTab.getmPager().setPagingEnabled();
                            }
                        };
                        handler.postDelayed(runnable, 1200);
                    }
                }
                break;

            case TAKE_SORRY:
                if (round == Round.TODAY) {
                    // The grey arrow marks the refusal on this slot, and MyStatic.getIndexOpposite
                    // chooses the picture to fade.
                    dateTab.arrowAnimation.StartArrowAnimation(parentView, idx, ArrowColor.GREY, Round.TODAY, null);
                    dateTab.setFadePicture(parentView, MyStatic.getIndexOpposite(idx), 1500, 800);

                    runnable = new Runnable() {
                        public void run() {
                            // The toast text depends on whether the request was a direct-friend
                            // request or a first-couple attempt.
                            MyToast.makeText(context, bDate.isDirect() ? "아쉽지만 바로친구 신청에 실패하였습니다." : "아쉽지만 1차 커플이 이루어지지 않았습니다."
                                    , Toast.LENGTH_SHORT).show();

                            dateTab.getmPager().setPagingEnabled();
                            dateTab.getDateTabTodayAdapterViewPager().enableOnClickLettersAndBoxes(imgLayout, true, Round.TODAY);
                        }
                    };
                    handler.postDelayed(runnable, 1500);

                } else if (round == Round.PICKED) {
                    // Works on the neighbouring slot idx + 1. The two pictures fade at 1700 and
                    // 1500, and the mask index idx / 2 maps slots 2 and 3 to mask 1.
                    dateTab.arrowAnimation.StartArrowAnimation(parentView, idx + 1, ArrowColor.BLUE_PINK, Round.PICKED, null);
                    dateTab.setFadePicture(parentView, idx, 1700, 800);
                    dateTab.setFadePicture(parentView, idx + 1, 1500, 800);
                    dateTab.getDateTabPickedAdapterViewPager().maskRemoveAnimationStart(parentView, idx / 2, 0);

                    runnable = new Runnable() {
                        public void run() {
                            // After 2000 ms the arrow on idx + 1 is redrawn in grey, replacing the
                            // blue-pink one started above.
                            dateTab.arrowAnimation.StartArrowAnimation(parentView, idx + 1, ArrowColor.GREY, Round.PICKED, null);
                            dateTab.getmPager().setPagingEnabled();
                            // Passes parentView here, while the other rounds pass imgLayout.
                            dateTab.getDateTabPickedAdapterViewPager().enableOnClickLettersAndBoxes(parentView, true, Round.PICKED);
                        }
                    };
                    handler.postDelayed(runnable, 2000);

                } else if (round == Round.FINAL) {
                    dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(imgLayout, true, Round.FINAL);

                    // Here slot 0 means candidate 1 and any other slot means candidate 2; unlike
                    // the take-heart branch, candidate2 is not updated.
                    if (idx == 0) {
                        candidate = bDate.getCandidate1();
                    } else {
                        candidate = bDate.getCandidate2();
                    }

                    // A candidate whose retry flag is set gets one grey arrow in RETRY_ANSWER
                    // mode. Otherwise a grey give arrow and a blue-pink other arrow are started
                    // together.
                    if (bDate.pickedAlready(candidate)) {

                        if (((FinalBlindDate) bDate).getRetry(candidate)) {
                            dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREY, ArrowDirection.GIVE, null, Mode.RETRY_ANSWER);
                        } else {
                            dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREY, ArrowDirection.GIVE, null, mode);
                            dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.OTHER, null, mode);
                        }

                        runnable = new Runnable() {
                            public void run() {
                                // When a retry is set, the runnable skips all dialogs; paging is
                                // restored either way after 2500 ms.
                                if (!((FinalBlindDate) bDate).getRetry(candidate)) {
                                	if(! ((FinalBlindDate) bDate).isDiligentUser(candidate)) {
                                		dateTab.getDateRetryDialog().showAlert(imgLayout, (FinalBlindDate) bDate, candidate, round);
                                        dateTab.getDateTabFinalAdapterViewPager().showToolTipForRetry(parentView, idx, true);
                                        dateTab.getMyOkDialog().showAlert("아쉽게도 최종커플이 이루어지지 않았습니다.\n하지만 " +  candidate + " 님께\n재도전 하실 수 있습니다.", "닫기");
                                	} else {
                                		dateTab.getMyOkDialog().showAlert("아쉽게도 최종커플이 이루어지지 않았습니다.\n", "닫기");
                                	}
                                }
                                dateTab.getmPager().setPagingEnabled();
                            }
                        };
                        handler.postDelayed(runnable, 2500);

                        // Both fades are started right after the runnable is posted, with their
                        // own timing arguments: the opposite picture at 1700 and slot 3 - idx at
                        // 2000.
                        dateTab.setFadePicture(parentView, MyStatic.getIndexOpposite(idx), 1700, 800);
                        dateTab.setFadePicture(parentView, 3 - idx, 2000, 800);

                    } else if (!bDate.pickedAlready(candidate)) {

                        // The candidate had not picked, so the other-direction arrow is drawn in
                        // both colours and only paging is restored after 1200 ms.
                        dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.OTHER, null, mode);
                        dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREY, ArrowDirection.OTHER, null, mode);

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                dateTab.getmPager().setPagingEnabled();
                            }
                        };
                        handler.postDelayed(runnable, 1200);
                    }
                }
                break;

            // GIVE_HEART_BOTH falls through and is handled exactly like GIVE_HEART.
            case GIVE_HEART_BOTH:
            case GIVE_HEART:

                if (round == Round.TODAY) {
                    
                    // In the today round, long clicks and paging are restored at once, before any
                    // delayed step.
                    dateTab.setLongClickable(parentView, true);
                    dateTab.mPager.setPagingEnabled();
                    
                    // The reminder dialog shows only on the first pager page and only when
                    // isAllOrangArrowDisappeared returns true, 2500 ms after the end.
                    if (isAllOrangArrowDisappeared() && dateTab.mPager.getCurrentItem() == 0) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                dateTab.getEightMoreReminderDialog().showAlert();
                            }
                        };
                        handler.postDelayed(runnable, 2500);
                    }

                    // Replaces the runnable field, but the reminder stays queued. The toast fires
                    // at 700 ms and the reminder at 2500 ms.
                    runnable = new Runnable() {
                        public void run() {
                            if (gift == 0) {
                                MyToast.makeText(context, "쪽지를 전달하였습니다\n답장이 도착하면 알려드립니다.", Toast.LENGTH_SHORT).show();
                            } else {
                                MyToast.makeText(context, "선물을 택배로 발송하였습니다\n답장이 도착하면 알려드립니다.", Toast.LENGTH_SHORT).show();
                            }

                            dateTab.getDateTabTodayAdapterViewPager().enableOnClickLettersAndBoxes(parentView, true, Round.TODAY);
                        }
                    };
                    handler.postDelayed(runnable, 700);

                } else if (round == Round.PICKED) {
                    // This branch posts only a dialog and does not re-enable paging or clicks.
                    runnable = new Runnable() {
                        public void run() {
                            if (bDate.isDirect()) {
                                // Names the member from bDate.getMemberid, with a different text
                                // depending on whether the request was direct.
                                dateTab.getMyOkDialog().showAlert(bDate.getMemberid() + " 님이 바로친구 기능을 이용하셨기 때문에 곧바로 친구로 맺어졌습니다. 친구목록에서 확인하세요.");
                            } else {
                                dateTab.getMyOkDialog().showAlert(bDate.getMemberid() + " 님과 1차 커플이 되었습니다.\n"
                                        + bDate.getMemberid() + " 님이 답장을 확인하면 최종선택 단계로 진행됩니다.");
                            }
                        }
                    };
                    handler.postDelayed(runnable, 1200);

                } else if (round == Round.FINAL) {
                    // Here slot 0 means candidate 1 and any other slot means candidate 2.
                    dateTab.setLongClickable(parentView, true);
                    if (idx == 0) {
                        candidate = bDate.getCandidate1();
                    } else {
                        candidate = bDate.getCandidate2();
                    }
                    // Debug output of the answer and status fields to standard out.
                    System.out.println("answer :  " +bDate.getAnswer());
                    System.out.println("status : " +bDate.getStatus());

                    // && binds tighter than ||, so this branch runs when the candidate has given
                    // neither a yes nor a no answer, or when the status shows the other side
                    // answered.
                    if(!bDate.isAnswerNo(candidate) && ! bDate.isAnswerYes(candidate) || bDate.isStatusOtherAnswer(candidate)) {

                        dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.BLUE_PINK, ArrowDirection.GIVE, null, mode);
                        runnable = new Runnable() {
                            public void run() {

                                if(gift == 0) {   // 보통전송(쪽지)
                                    // The second line of the toast switches when either candidate
                                    // has the other-answer status, telling the user that the
                                    // arrived note can now be opened.
                                    if (!bDate.isStatusOtherAnswer(bDate.getCandidate1()) && !bDate.isStatusOtherAnswer(bDate.getCandidate2())) {
                                        MyToast.makeText(context, "쪽지를 전달하였습니다\n답장이 도착하면 알려드립니다.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        MyToast.makeText(context, "쪽지를 전달하였습니다\n이제 도착한 쪽지를 열어볼 수 있습니다.", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    if (!bDate.isStatusOtherAnswer(bDate.getCandidate1()) && !bDate.isStatusOtherAnswer(bDate.getCandidate2())) {

                                        MyToast.makeText(context, "선물을 택배로 발송하였습니다\n답장이 도착하면 알려드립니다.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        MyToast.makeText(context, "선물을 택배로 발송하였습니다\n이제 도착한 쪽지를 열어볼 수 있습니다.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(parentView, true, Round.FINAL);
                            }
                        };
                        handler.postDelayed(runnable, 700);

                       } else if ( bDate.isAnswerYes(candidate)  && bDate.pickedAlready(candidate) || bDate.isStatusUserReadAnswer(candidate)) {
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREEN, null, null, mode);
                        this.dateTab.setFadePicture(parentView, 3-idx, 1500, 800);
                        
                        runnable = new Runnable() {     //메세지          성공
                            public void run() {
                            	
                                myOkDialog.showAlert("축하합니다!\n\n"
                                        + candidate
                                        + " 님과 최종 커플이 되었습니다.\n"
                                        + candidate
                                        + " 님이 채팅 친구 목록에 추가되었습니다.");
                                
                                dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(parentView, true, Round.FINAL);
                            }
                        };
                        handler.postDelayed(runnable, 1200);

                    } else if(bDate.isAnswerYes(candidate) && ((FinalBlindDate) bDate).getRetryTake(candidate)) {
                        this.dateTab.arrowAnimationFinal.StartArrowAnimation(parentView, idx, ArrowColor.GREEN, null, null, mode);
                        
                        runnable = new Runnable() {
                            public void run() {
                            	
                                myOkDialog.showAlert("축하합니다!\n\n"
                                        + candidate
                                        + " 님과 최종 커플이 되었습니다.\n"
                                        + candidate
                                        + " 님이 채팅 친구 목록에 추가되었습니다.");
                                
                                dateTab.getDateTabFinalAdapterViewPager().enableOnClickLettersAndBoxes(parentView, true, Round.FINAL);
                            }
                        };
                        handler.postDelayed(runnable, 1200);
                        
                    }

                    // Runs for every give-heart case in the final round, including when none of
                    // the three branches matched.
                    dateTab.getmPager().setPagingEnabled();
                }

                break;
        }

    }

    /**
     * Returns true only when all four orange arrow mask views are VISIBLE; any other visibility on
     * any of them gives false. parentView must contain all four ids, or getVisibility is called on
     * null and throws.
     */
    public Boolean isAllOrangArrowDisappeared() {
        ImageView imgArrowMask1 = (ImageView) parentView.findViewById(R.id.arrow_orange_mask_1);
        ImageView imgArrowMask2 = (ImageView) parentView.findViewById(R.id.arrow_orange_mask_2);
        ImageView imgArrowMask4 = (ImageView) parentView.findViewById(R.id.arrow_orange_mask_3);
        ImageView imgArrowMask3 = (ImageView) parentView.findViewById(R.id.arrow_orange_mask_4);

        if (imgArrowMask1.getVisibility() == ImageView.VISIBLE && imgArrowMask2.getVisibility() == ImageView.VISIBLE
                && imgArrowMask3.getVisibility() == ImageView.VISIBLE && imgArrowMask4.getVisibility() == ImageView.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty, as required by AnimationListener; this method and onAnimationRepeat do nothing.
     */
    public void onAnimationStart(Animation animation) { }
    @Override
    public void onAnimationRepeat(Animation animation) { }

    /**
     * Only delegates to the adapter. It does not remove runnables already posted to the handler,
     * so they still run after a cancel.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

    }

}
