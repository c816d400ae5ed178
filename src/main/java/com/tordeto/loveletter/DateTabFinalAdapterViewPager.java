/*
 * Builds the pages of a ViewPager for a final choosing round and handles the gestures on them.
 * Each page comes from the FinalBlindDate at its position. It shows the user's own picture, two
 * candidate pictures and two competitor pictures. The date's status sets the arrows, faded
 * pictures, letters, gift boxes, retry icons and tooltips. A long press on the user's own picture
 * shows a heart that follows the finger, enlarges the candidate picture under it, and on release
 * opens a select or retry dialog chosen by the current mode. Tapping a letter or gift box locks
 * those views, disables paging, and then either starts a read job on the server manager or plays
 * the letter animation. Touch state lives in fields that are reused across events, and the heart
 * counter is shared on dateTab.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tordeto.api.datetab.SetReadNewResultThreadJob;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPagerAdapter;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.ArrowColor;
import com.tordeto.common.MyStatic.ArrowDirection;
import com.tordeto.common.MyStatic.GiftDirection;
import com.tordeto.common.MyStatic.LetterType;
import com.tordeto.common.MyStatic.Mode;
import com.tordeto.common.MyStatic.ReadType;
import com.tordeto.common.MyStatic.Round;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.NewMsgManager.NewMsg;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.FinalBlindDateContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance is both the pager adapter and the single click, long-click and touch listener for
 * every view it wires up, so each handler tells views apart by their resource id.
 */
public class DateTabFinalAdapterViewPager extends MyPagerAdapter implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Compared only in instantiateItem, to pick the page that gets the one-time initial animation;
	 * callers set it through the setter.
	 */
	private int currentPageNo = 0;
	/**
	 * Set by onLongClick and cleared on ACTION_UP; ACTION_MOVE and ACTION_UP do nothing while it
	 * is false, so dragging only works after a long press.
	 */
	private Boolean isLongClicked = false;
	public LetterAnimation letterAnimation;
	/**
	 * Upper bound on getCount, and also the count returned while the container is null.
	 */
	private int MAX_PAGE_NUMBER = 10;
	private ImageView circle;
	private Drawable imgQuestionMark;
	private Toast toastMustReply;

	/**
	 * Index of the picture currently enlarged during a drag, or -1 when none is. In BOTH mode it
	 * holds the pair index instead, so the picture ids used are old_i*2 and old_i*2+1.
	 */
	private int old_i = -1;
	private FinalBlindDate bDate;
	private LayoutInflater mInflater;
	private Boolean withGift;
	/**
	 * Pixel offsets between the finger and the heart layout's corner, set in the constructor from
	 * density; at density 2.0 they are 50 and 150, placing the heart left of and above the touch
	 * point.
	 */
	private int HEART_X = 0;
	private int HEART_Y = 0;
	private Handler handler = new Handler();
	private LinearLayout layoutToolTip;
	private TextView textHelpDisappear;
	private SetReadNewResultThreadJob setReadNewResultThreadJob;

	/**
	 * Twenty animations, rebuilt by every sendGift call and picked modulo 20 by
	 * CallHeartAnimation.
	 */
	public List<HeartAnimation> heartAnimationList = new ArrayList<HeartAnimation>();

	/**
	 * These view fields are reassigned by every instantiateItem call, so they point into the most
	 * recently inflated page, which is not necessarily the visible one.
	 */
	private ImageView candidate1Img, candidate2Img, competitor1Img, competitor2Img, letter1, letter2, letter1Take, letter2Take;
	private RelativeLayout candidate1ImgLayout, candidate2ImgLayout, competitor1ImgLayout, competitor2ImgLayout;
	private ViewGroup parentViewHeart;
	private TextView textWaiting1, textWaiting2;
	
	/**
	 * context, dateTab and bDateContainer are inherited from MyPagerAdapter. The container is
	 * replaced here with an empty FinalBlindDateContainer, so getCount returns 1 until dates are
	 * added.
	 */
	public DateTabFinalAdapterViewPager(Context c) {
		super(c);
		
		mInflater = LayoutInflater.from(context);
		letterAnimation = new LetterAnimation(context);
		setReadNewResultThreadJob = new SetReadNewResultThreadJob(context);
		bDateContainer = new FinalBlindDateContainer();
		// Loaded once and reused as the placeholder for every empty picture slot on every page.
		imgQuestionMark = dateTab.getResources().getDrawable(R.drawable.question_mark_double);
		
		// Built once so that repeated taps on a locked letter re-show the same toast instance.
		toastMustReply = Toast.makeText(context, "최종선택 단계에서는 본인의 선택이 완료된 이후에 도착한 쪽지를 확인 할 수 있습니다.", Toast.LENGTH_LONG);
		HEART_X = (int) (dateTab.deviceDensity*25);
		HEART_Y = (int) (dateTab.deviceDensity*75);
	}

	@Override
	public int getCount() {
		
		// A null container reports the full ten pages.
		if(bDateContainer==null){return MAX_PAGE_NUMBER;}
		
		// With a divisor of 1, cnt always equals the size and mod is always 0. The result is
		// therefore the size, raised to 1 when empty and capped at 10. For example, 0 dates give 1
		// page, 3 give 3, and 14 give 10.
		int cnt = bDateContainer.size()/1;
		int mod = bDateContainer.size()%1;
		
		if(mod!=0 || cnt==0){cnt++;}
		if(cnt>MAX_PAGE_NUMBER){cnt=MAX_PAGE_NUMBER;}
		
		return cnt;
	}

	/**
	 * Inflates one page, fills it from the date at position (or with question marks when there is
	 * none), adds it to the pager, and returns the view as the page key.
	 */
	@Override
	public Object instantiateItem(View pager, int position) {

		// Only building the first page triggers the waiting-user display.
		if(position==0){
			dateTab.showWaitingUser();
		}
		
		View pageview = this.mInflater.inflate(R.layout.layout_final, null);

		// The snow layer is shown only for the Christmas background; the newly created layout is
		// discarded at once in favour of the one found in the page.
		if(AppInfo.BACKGROUND.equals("CHRISTMAS")){
			RelativeLayout snowBack = new RelativeLayout(context);
			snowBack = (RelativeLayout) pageview.findViewById(R.id.layout_snow_santa);
			snowBack.setVisibility(View.VISIBLE);
		}
		
		// List indices 0 and 1 are the two candidate slots and 2 and 3 their competitors; the rest
		// of the code treats candidate1 with competitor1 and candidate2 with competitor2 as pairs.
		candidate1ImgLayout = (RelativeLayout) pageview.findViewById(userImageViewList.get(0));
		candidate2ImgLayout = (RelativeLayout) pageview.findViewById(userImageViewList.get(1));
		competitor1ImgLayout = (RelativeLayout) pageview.findViewById(userImageViewList.get(2));
		competitor2ImgLayout = (RelativeLayout) pageview.findViewById(userImageViewList.get(3));
		
		candidate1Img = (ImageView) candidate1ImgLayout.findViewById(R.id.picture);
		candidate2Img = (ImageView) candidate2ImgLayout.findViewById(R.id.picture);
		competitor1Img = (ImageView) competitor1ImgLayout.findViewById(R.id.picture);
		competitor2Img = (ImageView) competitor2ImgLayout.findViewById(R.id.picture);
		
		textWaiting1 = (TextView) pageview.findViewById(R.id.text_wating_1);
		textWaiting2 = (TextView) pageview.findViewById(R.id.text_wating_2);

		// The screenshot button is wired on every page, including empty ones.
		Button btnScreenShot = (Button) pageview.findViewById(R.id.btn_screenshot);
		btnScreenShot.setOnClickListener(this);
		
		// True when position < size, that is, when a date exists for this page.
		if(bDateContainer.size()-1>=position){
			FinalBlindDate bDate = (FinalBlindDate) bDateContainer.get(position);
			String candidate1 = bDate.getCandidate1();
			String candidate2 = bDate.getCandidate2();
			String competitor1 = bDate.getCompetitor1();
			String competitor2 = bDate.getCompetitor2();
			
			MyImageLoader.displayThumbImageWithSpinner(context, candidate1, candidate1Img);
			MyImageLoader.displayThumbImageWithSpinner(context, candidate2, candidate2Img);
			
			candidate1ImgLayout.setOnClickListener(this);
			candidate2ImgLayout.setOnClickListener(this);
			
			// A missing competitor shows the question mark and a waiting label. For a competitor
			// in the family container, the hide mask is shown and only the mask listens, which
			// leads to the reported-member toast in onClick. Otherwise the whole layout opens the
			// thumbnail.
			if(competitor1!=null){
				MyImageLoader.displayThumbImageWithSpinner(context, competitor1, competitor1Img);
				if(dateTab.getMyFamilyContainer().isFamily(competitor1)){
					ImageView imgHideMask = (ImageView) competitor1ImgLayout.findViewById(R.id.hide_mask);
					imgHideMask.setVisibility(View.VISIBLE);
					imgHideMask.setOnClickListener(this);
				}else{
					competitor1ImgLayout.setOnClickListener(this);
				}
			}else{
				competitor1Img.setImageDrawable(imgQuestionMark);
				textWaiting1.setVisibility(View.VISIBLE);
			}
			
			if(competitor2!=null){
				MyImageLoader.displayThumbImageWithSpinner(context, competitor2, competitor2Img);
				if(dateTab.getMyFamilyContainer().isFamily(competitor2)){
					ImageView imgHideMask = (ImageView) competitor2ImgLayout.findViewById(R.id.hide_mask);
					imgHideMask.setVisibility(View.VISIBLE);
					imgHideMask.setOnClickListener(this);
				}else{
					competitor2ImgLayout.setOnClickListener(this);
				}
			}else{
				competitor2Img.setImageDrawable(imgQuestionMark);
				textWaiting2.setVisibility(View.VISIBLE);
			}

			// STATUS_NON_SELECTED
			if(bDate.isStatusNonSelectBoth() && bDate.getRetry1Take()==false && bDate.getRetry2Take()==false){
				// The orange arrow and the do-final tooltip appear only when neither choice has
				// been made and neither side has a retry take.
				dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.ORANGE, null);
				layoutToolTip = (LinearLayout) pageview.findViewById(R.id.layout_help_do_final);
				layoutToolTip.setVisibility(View.VISIBLE);
			}
			
			// The status checks below are separate ifs, not else-ifs, so one date can match
			// several of them and call setArrow for the same arrow index more than once, in the
			// order written. Once any choice exists, an unpicked candidate1 and its competitor are
			// dimmed to alpha 0.15.
			if(bDate.isStatusNonSelectBoth()==false && bDate.pickedAlready(candidate1)==false){
				candidate1Img.setAlpha(0.15f); competitor1Img.setAlpha(0.15f);
			}
            
			// STATUS_US
            if(bDate.isStatusUS(candidate1)){
                dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.BLUE_PINK, ArrowDirection.GIVE);
                // A retry toward candidate1 dims the competitor on that side.
                if(bDate.getRetry1()){competitor1Img.setAlpha(0.15f);}
            }
           
			// STATUS_OTHER_SELECTED or STATUS_OTHER_ANSWERED
            if(bDate.pickedAlready(candidate1) && (bDate.isStatusOtherAnswer(candidate1) || bDate.isStatusOtherSelect(candidate1))){
            	dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.BLUE_PINK, ArrowDirection.GIVE);
            }
            
            // When a yes answer or other-select has been read for a picked candidate1, the arrow
            // turns green and the competitor is dimmed.
            if(bDate.pickedAlready(candidate1) && (bDate.isStatusUserReadAnswer(candidate1) || bDate.isStatusUserReadOtherSelect(candidate1)) && bDate.isAnswerYes(candidate1)) {
                dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREEN, null);
                competitor1Img.setAlpha(0.15f);
            }
			
			// After a no answer has been read, the arrow is grey with the retry style if a retry
			// was already sent. Otherwise it is plain grey, and a retry tooltip is offered when
			// the container allows a retry. Both pictures of the pair are dimmed either way.
			if(bDate.pickedAlready(candidate1) && bDate.isStatusUserReadAnswer(candidate1) && bDate.isAnswerNo(candidate1)){
				//회색(재전송)
				if(bDate.getRetry1()){
					dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREY_RETRY, ArrowDirection.GIVE);
				}else{
					//회색(재전송 안함)
					dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREY, ArrowDirection.GIVE);
					// This uses the two-argument readyForRetry with the page's own position,
					// because the page being built may not be the pager's current item.
					if(readyForRetry(0, position)){
						showToolTipForRetry(pageview, 0, false);
					}
				}
				candidate1Img.setAlpha(0.15f); competitor1Img.setAlpha(0.15f);
			}
			// Candidate1 was not picked but candidate2 was, and candidate1's choice of someone
			// else has been read: a no answer gets a grey OTHER arrow, and a yes answer gets a
			// grey take-and-grey-again arrow plus a possible retry tooltip.
			if(!bDate.pickedAlready(candidate1) && bDate.pickedAlready(candidate2) && bDate.isStatusUserReadOtherSelect(candidate1) && bDate.isAnswerNo(candidate1)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREY, ArrowDirection.OTHER);
			}
			if(!bDate.pickedAlready(candidate1) && bDate.pickedAlready(candidate2) && bDate.isStatusUserReadOtherSelect(candidate1) && bDate.isAnswerYes(candidate1)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREY, ArrowDirection.TAKE_AND_GREY_AGAIN);
				if(readyForRetry(0, position)){
					showToolTipForRetry(pageview, 0, false);
				}
			}
			// Neither candidate was picked and candidate1's yes has been read, so the arrow shows
			// an incoming TAKE in blue-pink.
			if(!bDate.pickedAlready(candidate1) && !bDate.pickedAlready(candidate2) && bDate.isStatusUserReadOtherSelect(candidate1) && bDate.isAnswerYes(candidate1)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.BLUE_PINK, ArrowDirection.TAKE);
			}
			// An unread answer or selection from candidate1 shows a new letter when there is no
			// gift (gift take 0) and a clickable gift box otherwise; in both cases the circle
			// around the letter starts animating.
			if(bDate.isStatusOtherAnswer(candidate1) || bDate.isStatusOtherSelect(candidate1)){
				// start LETTER1
				if(bDate.getGiftTake() == 0){
					letter1 = (ImageView) pageview.findViewById(R.id.letter1_take);
					letter1.setImageResource(R.drawable.frame_new);
					letter1.setOnClickListener(this);
				}else{
					RelativeLayout layoutBox1 = (RelativeLayout) pageview.findViewById(R.id.layout_box_1);
					layoutBox1.setVisibility(View.VISIBLE);
					layoutBox1.setOnClickListener(this);
				}
				circle = (ImageView)pageview.findViewById(R.id.circle_letter1);
				MyStatic.startCircleAnimationForLetter(circle, true, context);
			}
			// Once any choice exists, an other-select from candidate1 always shows the clickable
			// letter, even where the block above showed the gift box.
			if(bDate.isStatusNonSelectBoth()==false && bDate.isStatusOtherSelect(candidate1)){
				letter1 = (ImageView) pageview.findViewById(R.id.letter1_take);
				letter1.setImageResource(R.drawable.frame_new);
				letter1.setOnClickListener(this);
			}

			// A retry take restores candidate1 to full alpha unless its other-select has been
			// read, and dims competitor1. It also dims the second pair while candidate2 is still
			// open.
			if(bDate.getRetry1Take()){
				candidate1Img.setAlpha(1.0f);
				if(bDate.isStatusUserReadOtherSelect(candidate1)){
					candidate1Img.setAlpha(0.15f);
					dateTab.arrowAnimationFinal.setArrow(pageview, 0, ArrowColor.GREY, ArrowDirection.TAKE_AND_GREY_AGAIN);
				}
				competitor1Img.setAlpha(0.15f);
				if(bDate.isStatusOPEN(candidate2)){
					candidate2Img.setAlpha(0.15f); competitor2Img.setAlpha(0.15f);
				}
			}
			
			//retry
			if(bDate.getRetry1() || bDate.getRetry1Take()){
				// Passing false shows the retry icon at once, without the delayed fade-in.
				showUpRetryIcon(pageview, 0, false);
			}
			
			///////////////////////two///////////////////////
			if(bDate.isStatusNonSelectBoth()==false && bDate.pickedAlready(candidate2)==false){
				// The second pair's checks largely mirror the first, using arrow index 1 and
				// candidate2, competitor2, letter2 and box 2.
				candidate2Img.setAlpha(0.15f); competitor2Img.setAlpha(0.15f);
			}
			
			// STATUS_US
            if(bDate.isStatusUS(candidate2)){
                dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.BLUE_PINK, ArrowDirection.GIVE);
                if(bDate.getRetry2()){competitor2Img.setAlpha(0.15f);}
            }
           
			// STATUS_OTHER_SELECTED or STATUS_OTHER_ANSWERED
            if(bDate.pickedAlready(candidate2) && (bDate.isStatusOtherAnswer(candidate2) || bDate.isStatusOtherSelect(candidate2))){
            	dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.BLUE_PINK, ArrowDirection.GIVE);
            }
            
            if(bDate.pickedAlready(candidate2) && (bDate.isStatusUserReadAnswer(candidate2) || bDate.isStatusUserReadOtherSelect(candidate2)) && bDate.isAnswerYes(candidate2)) {
                dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREEN, null);
                competitor2Img.setAlpha(0.15f);
            }
			
			if(bDate.pickedAlready(candidate2) && bDate.isStatusUserReadAnswer(candidate2) && bDate.isAnswerNo(candidate2)){
				//회색(재전송)
				if(bDate.getRetry(candidate2)){
					dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREY_RETRY, ArrowDirection.GIVE);
				}else{
					//회색(재전송 안함)
					dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREY, ArrowDirection.GIVE);
					// Position-based retry check for the second slot, for the same reason as the
					// first.
					if(readyForRetry(1, position)){
						showToolTipForRetry(pageview, 1, false);
					}
				}
				candidate2Img.setAlpha(0.15f); competitor2Img.setAlpha(0.15f);
			}
			if(!bDate.pickedAlready(candidate2) && bDate.isStatusUserReadOtherSelect(candidate2) && bDate.isAnswerNo(candidate2)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREY, ArrowDirection.OTHER);
			}
			if(!bDate.pickedAlready(candidate2) && bDate.pickedAlready(candidate1) && bDate.isStatusUserReadOtherSelect(candidate2) && bDate.isAnswerYes(candidate2)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREY, ArrowDirection.TAKE_AND_GREY_AGAIN);
				if(readyForRetry(1, position)){
					showToolTipForRetry(pageview, 1, false);
				}
			}
			if(!bDate.pickedAlready(candidate2) && !bDate.pickedAlready(candidate1) && bDate.isStatusUserReadOtherSelect(candidate2) && bDate.isAnswerYes(candidate2)){
				dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.BLUE_PINK, ArrowDirection.TAKE);
			}
			
			if(bDate.isStatusOtherAnswer(candidate2) || bDate.isStatusOtherSelect(candidate2)){
				// start LETTER2
				if(bDate.getGift2Take() == 0){
					letter2 = (ImageView) pageview.findViewById(R.id.letter2_take);
					letter2.setImageResource(R.drawable.frame_new);
					letter2.setOnClickListener(this);
				}else{
					RelativeLayout layoutBox2 = (RelativeLayout) pageview.findViewById(R.id.layout_box_2);
					layoutBox2.setVisibility(View.VISIBLE);
					layoutBox2.setOnClickListener(this);
				}
				circle = (ImageView)pageview.findViewById(R.id.circle_letter2);
				MyStatic.startCircleAnimationForLetter(circle, true, context);
			}
			
			if(bDate.isStatusNonSelectBoth()==false && bDate.isStatusOtherSelect(candidate2)){
				letter2 = (ImageView) pageview.findViewById(R.id.letter2_take);
				letter2.setImageResource(R.drawable.frame_new);
				letter2.setOnClickListener(this);
			}
			
			if(bDate.getRetry2Take()){
				candidate2Img.setAlpha(1.0f);
				if(bDate.isStatusUserReadOtherSelect(candidate2)){
					candidate2Img.setAlpha(0.15f);
					dateTab.arrowAnimationFinal.setArrow(pageview, 1, ArrowColor.GREY, ArrowDirection.TAKE_AND_GREY_AGAIN);
				}
				competitor2Img.setAlpha(0.15f);
				// A retry take toward candidate2 dims the first pair while candidate1 is still
				// open.
				if(bDate.isStatusOPEN(candidate1)){
					candidate1Img.setAlpha(0.15f); competitor1Img.setAlpha(0.15f);
				}
			}
			
			//retry
			if(bDate.getRetry2() || bDate.getRetry2Take()){
				showUpRetryIcon(pageview, 1, false);
			}
			
		}else{
			
			// Reaching this branch with exactly one page means the container is empty, so the
			// "nothing yet" toast appears only on that single placeholder page.
			if(getCount()==1){Toast.makeText(context, "아직 진행 할 최종선택이 없습니다.",Toast.LENGTH_SHORT).show();}
			candidate1Img.setImageDrawable(imgQuestionMark); candidate2Img.setImageDrawable(imgQuestionMark);
			competitor1Img.setImageDrawable(imgQuestionMark); competitor2Img.setImageDrawable(imgQuestionMark);
		}
				
		// Gives each page an id derived from its position: position 0 gets 1051, position 2 gets
		// 1053.
		pageview.setId(position+1051);
				
		((ViewPager) pager).addView(pageview, 0);
		
		TextView tvPageNo = (TextView) pageview.findViewById(R.id.txt_page_no);
		TextView tvPage = (TextView) pageview.findViewById(R.id.txt_page);

		tvPageNo.setTypeface(dateTab.typeface1); tvPage.setTypeface(dateTab.typeface1);
		
		// Page label such as "2/5", where the total is the capped getCount.
		tvPageNo.setText((position+1)+"/"+getCount());
		
		// The initial animation plays only on the page equal to currentPageNo, and the DateTab
		// flag is cleared right away so no later page repeats it.
		if(((DateTab)context).getInitialAnimation() && currentPageNo==position){
			if(((DateTab)context).getInitialAnimation()){
				new InitialAnimationFinal(context).startInitialAnimation(pageview);
				((DateTab)context).setInitialAnimation(false);
			}
		}
		
		RelativeLayout imgMyself = (RelativeLayout) pageview.findViewById(R.id.img0);
		ImageView pictureMyself = (ImageView) imgMyself.findViewById(R.id.picture);
		// Slot img0 always shows the signed-in user's own thumbnail.
		MyImageLoader.displayThumbImageWithSpinner(context, User.userID, pictureMyself);
		
		// Both retry tooltips are made clickable on every page; they become visible only through
		// showToolTipForRetry.
		layoutToolTip = (LinearLayout) pageview.findViewById(R.id.layout_help_retry_left); layoutToolTip.setOnClickListener(this);
		layoutToolTip = (LinearLayout) pageview.findViewById(R.id.layout_help_retry_right); layoutToolTip.setOnClickListener(this);

		// onTouch always returns false, so the same view still receives the long click and the
		// click that are registered after it.
		imgMyself.setOnTouchListener(this);
		imgMyself.setOnLongClickListener(this);
		imgMyself.setOnClickListener(this);

		// The help text is wired only when the screen is at least 330 dp wide and 550 dp high; a
		// 360x640 dp screen qualifies and a 320 dp wide one does not.
		if(!(dateTab.deviceWidth/dateTab.deviceDensity < 330 || dateTab.deviceHeight/dateTab.deviceDensity < 550)) {
			textHelpDisappear = (TextView) pageview.findViewById(R.id.txt_help_disappear);
			textHelpDisappear.setOnClickListener(this);
		}
		
		ViewGroup vgBase = (ViewGroup)pageview.findViewById(R.id.layout_base);
		// Scales the page's dimensions for the device before the page is returned.
		dateTab.setDimensForAllScreenType(vgBase);
		return pageview;
		
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	/*
	 * handle OnClickListeners
	 */

	@Override
	public void onClick(View v) {
		
		// Dispatches on the clicked view's id. The parent of the clicked view is the root for
		// later lookups of circles, pictures and tooltips.
		FinalBlindDate bDate;
		View parentView = (View) v.getParent();
        int viewId = v.getId();
        
            // The clicked view and the other letters and boxes are disabled first, so a double tap
            // cannot start two reads.
            if(MyStatic.letterTakeListFinal.contains(viewId)){
            	
            	v.setClickable(false);
            	enableOnClickLettersAndBoxes(v, false, Round.FINAL);
            	 
            	// The letter's position in the list gives the slot; an even index means candidate1
            	// and an odd index means candidate2.
            	int i = MyStatic.letterTakeListFinal.indexOf(viewId);
            	bDate = (FinalBlindDate) getSelectedBlindDate(i);
            	
            	this.bDate = bDate;
            	String userIDSelected="";
            	
            	if(i%2==0){userIDSelected = bDate.getCandidate1();} else {userIDSelected = bDate.getCandidate2();}
            	
            	// Before the user has chosen anyone, letters stay closed unless a retry take is
            	// under way: the views are re-enabled and the must-reply toast is shown.
            	if(bDate!=null && bDate.isStatusNonSelectBoth() && bDate.onRetryTake()==false) {

            		v.setClickable(true);
                	enableOnClickLettersAndBoxes(v, true, Round.FINAL);
                	
            		toastMustReply.show();
                    return;
                }
            	
            	// A letter without a retry take is first marked as read through the server job.
            	// With a retry take, the letter animation plays directly with timer index 0.
            	if(bDate.getRetryTake(userIDSelected)==false){
            			
            		setReadNewResultThreadJob.setParams(bDate, parentView, i, ReadType.FINAL_READ);
                	dateTab.getServerManager().callJob(setReadNewResultThreadJob);
                	
            	}else if(bDate.getRetryTake(userIDSelected)){
            		dateTab.getDateTabFinalAdapterViewPager().showNewLetter(parentView, this.bDate, i, 0);
            	}
            	
            	((ImageView)parentView.findViewById(CircleForLetterList.get(i))).clearAnimation();
            	// Paging stays disabled while the letter is open, so the pager cannot move away
            	// mid-animation.
            	dateTab.getmPager().setPagingDisabled();
            }
            
            // This is a separate if rather than else-if. A gift box tap reads the gift with the
            // FINAL_READ_GIFT type, stops its circle and locks paging, like a letter tap.
            if(MyStatic.boxList.contains(viewId)){
            	
            	int i = MyStatic.boxList.indexOf(viewId);
            	bDate = (FinalBlindDate) getSelectedBlindDate(i);
            	
            	this.bDate = bDate;
            	
            	enableOnClickLettersAndBoxes(v, false, Round.FINAL);
            	
            	setReadNewResultThreadJob.setParams(bDate, parentView, i, ReadType.FINAL_READ_GIFT);
            	dateTab.getServerManager().callJob(setReadNewResultThreadJob);
            	
            	((ImageView)parentView.findViewById(CircleForLetterList.get(i))).clearAnimation();
                dateTab.getmPager().setPagingDisabled();
            }
            
            else if(userImageViewList.contains(viewId) || R.id.img0==viewId){
            	
            	onClickThumbnail(v, Round.FINAL);
            }
            
            else if(viewId==R.id.layout_help_retry_left){
            	
            	bDate = (FinalBlindDate) getSelectedBlindDate(0);
            	String userIDSelected = bDate.getCandidate1();
            	RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(0));
            	dateTab.getDateRetryDialog().showAlert(imgSelected, bDate, userIDSelected, Round.FINAL);
            	
            }
            
            else if(viewId==R.id.layout_help_retry_right){
            	
            	bDate = (FinalBlindDate) getSelectedBlindDate(1);
            	String userIDSelected = bDate.getCandidate2();
            	RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(1));
            	dateTab.getDateRetryDialog().showAlert(imgSelected, bDate, userIDSelected, Round.FINAL);
            	
            }
            
            else if(viewId==R.id.btn_screenshot){
            	
            	// The button is hidden before the pictures are swapped, so it does not appear in
            	// the capture.
            	v.setVisibility(View.GONE);
            	screenShot(parentView);
            }
           
            
            // Only masks shown for family-container members are listening, so this toast is
            // limited to them.
            if(viewId==R.id.hide_mask){
            	MyToast.makeText(context, "신고되어 프로필을 볼 수 없는 회원입니다.", Toast.LENGTH_SHORT).show();
            }

            if(viewId==R.id.txt_help_disappear){
            	dateTab.getMyOkDialog().showAlert("최종 선택에서 이성 선택 후 상대방의 선택을 기다리던 중 목록이 사라졌나요? 걱정하지 마세요. 5일이 지나거나 10페이지가 넘어가면 목록에서 사라지지만 상대 회원이 선택을 하여 쪽지가 도착하면 다시 목록 첫 페이지에 나타납니다^^");
            }
            			
	}
	
	/**
	 * Starts a heart drag: paging is disabled, the mode-specific heart is shown, pictures and
	 * arrows fade out, and in RETRY mode the retryable pictures fade back in. Returning true
	 * consumes the press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		
		final View parentView = (View)v.getParent();
		dateTab.getmPager().setPagingDisabled();
		heart = (ImageView) parentView.findViewById(R.id.img_heart);
		setLongClickImage(heart);
		layout_heart = (LinearLayout) parentView.findViewById(R.id.layout_heart);
		isLongClicked = true;
		visibleHeart();
		setAlreadySelectedThings(parentView, 0);
		if(dateTab.getCurrentMode()==Mode.RETRY){
			fadeReversePictureForRetry(parentView);
		}
	
		return true;
	}
	
	/**
	 * For each candidate slot, a retryable slot has its picture fade reversed. For a slot that is
	 * not retryable, the opposite slot is faded instead. For example, if slot 0 is ready and slot
	 * 1 is not, slot 0 is reverse-faded and then faded again in the second pass.
	 */
	public void fadeReversePictureForRetry(View parentView){
		for (int i=0; i<2; i++){
			if(readyForRetry(i)){
				dateTab.setFadeReversePicture(parentView, i, 0, 500);
				continue;
			}  			
			if(i==0){
				dateTab.setFadePicture(parentView, 1, 0, 500);
			}
			else{
				dateTab.setFadePicture(parentView, 0, 0, 500);
			}	
		}
		for (int i=2; i<4; i++){
		}
	}
	
	/**
	 * X and Y are relative to the touched view. Adding the view's own position and subtracting the
	 * heart offsets places the heart in the parent's coordinates, near the finger.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float X = event.getX();
   		float Y = event.getY();
   		int eventAction = event.getAction();
   		View parentView = (View) v.getParent();
   		heart = (ImageView) parentView.findViewById(R.id.img_heart);
   		layout_heart = (LinearLayout) parentView.findViewById(R.id.layout_heart);
        switch (eventAction) {
        // The heart is placed on every press, so it is already under the finger when a long press
        // makes it visible.
        case MotionEvent.ACTION_DOWN:
        	layout_heart.setX(X+v.getX()-HEART_X);
        	layout_heart.setY(Y+v.getY()-HEART_Y);
        	break;
 
        case MotionEvent.ACTION_UP:
        	
        	// A release only matters after a long press: the fade is reversed and paging is
        	// enabled again before the mode-specific handling below.
        	if(isLongClicked){
        		setAlreadySelectedThings(parentView, 1);
        		dateTab.getmPager().setPagingEnabled();
        		isLongClicked = false;
        		
            	int index;
            	if(dateTab.getCurrentMode() == Mode.DEFAULT){
        			
        			index = getIndexOfUserImages(parentView);
                	
                	// A release outside both candidates, or over an empty bucket, just hides the
                	// heart.
                	if ((index<0) || isEmptyBucket(index)) {
                		invisibleHeart();
                    	isLongClicked = false;
                    	return false;
                    }
                	
                	RelativeLayout imgSelected1 = (RelativeLayout) parentView.findViewById(userImageViewList.get(0));
                	RelativeLayout imgSelected2 = (RelativeLayout) parentView.findViewById(userImageViewList.get(1));
                	// Any enlargement from the drag is undone before a dialog can open.
                	setScale(imgSelected1, 1.0f);
                	setScale(imgSelected2, 1.0f);
                	
                	if(pickedAlready(index) == false){
                		FinalBlindDate bDate = (FinalBlindDate) getSelectedBlindDate(index);
                		
                		// A retry take on either side blocks a new choice on this page.
                		if(bDate.getRetry1Take() || bDate.getRetry2Take()){
                			invisibleHeart();
                        	isLongClicked = false;
                			MyToast.makeText(context, "이미 선택이 완료된 상대입니다", Toast.LENGTH_SHORT).show();
                        	return false;
                		}
                		String userIDSelected = "";
        				if(index%2==0){userIDSelected = bDate.getCandidate1();} else {userIDSelected = bDate.getCandidate2();}	
        				// The dialog gets slot number index+1, which is 1 or 2, and both
        				// candidates of the date.
        				dateTab.getDateSelectDialog().showAlert(imgSelected1, imgSelected2, index+1, bDate, bDate.getCandidate1(), bDate.getCandidate2(), Round.FINAL, Mode.DEFAULT);
                	}else{
                		MyToast.makeText(context, "이미 선택이 완료된 상대입니다", Toast.LENGTH_SHORT).show();
                	}
                }
            	
        		else if(dateTab.getCurrentMode()==Mode.BOTH){
        			
        			// BOTH mode has a single drop area, so the only hit is 0, and pair 0 covers
        			// picture slots 0 and 1; the dialog is given slot number 3.
        			int i = getIndexOfUserImagesBoth(parentView);
        			
        			if((i<0) || isEmptyBucket(i)){
        				invisibleHeart();
        				return false;
        			}
        			
        			int index0 = i*2;
        			RelativeLayout imgSelected0 = (RelativeLayout) parentView.findViewById(userImageViewList.get(index0));
                	setScale(imgSelected0, 1.0f);
                	RelativeLayout imgSelected1 = (RelativeLayout) parentView.findViewById(userImageViewList.get(index0+1));
                	setScale(imgSelected1, 1.0f);
                	
                	if(pickedAlready(index0) == false){
                		
                		BlindDate bd = getSelectedBlindDate(index0);
                		dateTab.getDateSelectDialog().showAlert(imgSelected0, imgSelected1, 3, bd, bd.getCandidate1(), bd.getCandidate2(), Round.FINAL, Mode.DEFAULT);
                		
                	}else{
                		MyToast.makeText(context, "이미 선택이 완료된 상대입니다", Toast.LENGTH_SHORT).show();
                	}
                }
            	
        		else if(dateTab.getCurrentMode()==Mode.RETRY){
        			
        			index = getIndexOfUserImages(parentView);
        			FinalBlindDate bDate = (FinalBlindDate) getSelectedBlindDate(index);
        			
        			// In RETRY mode, releasing first fades the non-retryable side back, using the
        			// same pairing as fadeReversePictureForRetry. Reverse fades are applied only
        			// where the candidate is in the US status or no choice has been made.
        			if(readyForRetry(0)){
        				dateTab.setFadePicture(parentView, 1, 0, 500);
        			}
        			else{
        				RelativeLayout imgMyImage = (RelativeLayout) parentView.findViewById(MyStatic.userImageViewList.get(0));
        				ImageView pictureMyImage = (ImageView) imgMyImage.findViewById(R.id.picture);      					
        				if(bDate.isStatusUS(bDate.getCandidate1()) || !bDate.pickedAlready()){
        					dateTab.setFadeReversePicture(parentView, 0, 0, 500);
        				}
        			}
        			if(readyForRetry(1)){
        				dateTab.setFadePicture(parentView, 0, 0, 500);
        			}else{
        				RelativeLayout imgMyImage = (RelativeLayout) parentView.findViewById(MyStatic.userImageViewList.get(1));
        				ImageView pictureMyImage = (ImageView) imgMyImage.findViewById(R.id.picture);        				
        				if(bDate.isStatusUS(bDate.getCandidate2()) || !bDate.pickedAlready()){
        					dateTab.setFadeReversePicture(parentView, 1, 0, 500);
        				}
        			}
        			
        			
        			if ((index<0) || isEmptyBucket(index)){
        				invisibleHeart();
                    	isLongClicked = false;
                    	
                    	return false;
                   }
        			
        			RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(index));
                	setScale(imgSelected, 1.0f);
                	
                	// The retry dialog opens only for a retryable slot; otherwise a toast says
                	// retry is not possible.
                	if(readyForRetry(index)){
                		String userIDSelected = "";
        				if(index%2==0){userIDSelected = bDate.getCandidate1();} else {userIDSelected = bDate.getCandidate2();}
                		dateTab.getDateRetryDialog().showAlert(imgSelected, bDate, userIDSelected, Round.FINAL);
                	}else{
                		MyToast.makeText(context, "재도전이 불가능한 상대입니다.", Toast.LENGTH_SHORT).show();
                	}
                }
               
                // Shared cleanup after any mode: the heart is hidden and the drag state cleared,
                // so the next long press starts fresh.
                invisibleHeart();
                isLongClicked = false;
                
                old_i = -1;
                
        	}
        	
            break;
            
        case MotionEvent.ACTION_MOVE:
        	if(isLongClicked){
        		
        		// The heart follows the finger with the same offsets used on press.
        		layout_heart.setX(X+v.getX()-HEART_X);
            	layout_heart.setY(Y+v.getY()-HEART_Y);
            	
            	int index;
            	
            	if(dateTab.getCurrentMode()==Mode.DEFAULT){
                	
                	index = getIndexOfUserImages(parentView);
                	
                	// pre-reset
                	if(old_i>=0 && old_i!=index){
                		RelativeLayout pastSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(old_i));
                		setScale(pastSelected, 1.0f);
                		old_i = -1;
                	}
                	
                	if ((index>=0) && !isEmptyBucket(index)){
                		// Only unpicked candidates grow to 1.09. old_i is still set for a picked
                		// one, so later moves over the same slot do nothing.
                		if(!pickedAlready(index) && old_i!=index){
                			FinalBlindDate bDate = (FinalBlindDate) getSelectedBlindDate(index);
                			// A retry take on the date ends the move without enlarging or
                			// recording the slot.
                			if(bDate.getRetry1Take() || bDate.getRetry2Take())
                				return false;
                			RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(index));
                        	setScale(imgSelected, 1.09f);
                		}       
                		old_i = index;
                    }
                }
            	else if(dateTab.getCurrentMode()==Mode.BOTH){
            		
            		index = getIndexOfUserImagesBoth(parentView);
            		
            		// In BOTH mode old_i is a pair index, so both of that pair's pictures are
            		// reset.
            		if(old_i>=0 && old_i!=index){
                		RelativeLayout pastSelected1 = (RelativeLayout) parentView.findViewById(userImageViewList.get(old_i*2));
                		RelativeLayout pastSelected2 = (RelativeLayout) parentView.findViewById(userImageViewList.get(old_i*2+1));
                		setScale(pastSelected1, 1.0f);
                		setScale(pastSelected2, 1.0f);
                		old_i = -1;
                	}

            		if((index>=0) && (!isEmptyBucket(index))){
                		int index0 = index*2;
            			if(!pickedAlready(index0) && old_i!=index){
                			RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(index0));
                        	setScale(imgSelected, 1.09f);
            				RelativeLayout imgSelected1 = (RelativeLayout) parentView.findViewById(userImageViewList.get(index0+1));
                        	setScale(imgSelected1, 1.09f);
                        }       
                		old_i = index;
                    }
            		
            	}
            	else if(dateTab.getCurrentMode()==Mode.RETRY){
            		
                	index = getIndexOfUserImages(parentView);
                	
                	// pre-reset
                	if(old_i>=0 && old_i!=index){
                		RelativeLayout pastSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(old_i));
                		setScale(pastSelected, 1.0f);
                		old_i = -1;
                	}
                	
                	if ((index>=0) && !isEmptyBucket(index)){
                		
                		// In RETRY mode only retryable slots are enlarged.
                		if(readyForRetry(index) && old_i!=index){
                			RelativeLayout imgSelected = (RelativeLayout) parentView.findViewById(userImageViewList.get(index));
                        	setScale(imgSelected, 1.09f);
                		}                		
                		old_i = index;
                    }
                }
        	}
        	break;
        }
        return false;
	}
	
	/**
	 * Opening a box plays the gift hearts in the TAKE direction.
	 */
	public void openGiftBox(View rootView, int indexBox, int giftCount){
		sendGift(rootView, GiftDirection.TAKE, indexBox, giftCount);	
	}
	
	public void setAlreadySelectedThings(View parentView, int animType){
		
		ImageView collapse=(ImageView) parentView.findViewById(R.id.arrow_orange_mask_1);
		
		Animation anim;
		View arrowLongClickSelectableOrange = parentView.findViewById(R.id.arrow_orange);
	    View arrowLongClickSelectablePinkBlue = parentView.findViewById(R.id.arrow_blue_pink);
	    View arrowGreen = parentView.findViewById(R.id.arrow_green);
		
		// Type 0 fades out and type 1 fades back in. setFillAfter keeps the final state, so
		// pictures stay faded until the reverse animation runs.
		if(animType==0)
	    	anim = AnimationUtils.loadAnimation(context, R.anim.img_fade);
	    else if(animType==1)
	    	anim = AnimationUtils.loadAnimation(context, R.anim.img_fade_reverse);
	    else
	    	anim = null;

	    anim.setFillAfter(true);
	    
	    // The first-row pictures and the blue-pink and green arrows are animated only while the
	    // first orange mask is visible.
	    if(collapse.getVisibility() == View.VISIBLE){
	    	
	    	View img1 = parentView.findViewById(R.id.img1);
		    ImageView shownImg1 = (ImageView) img1.findViewById(R.id.picture);
		    
		    View img2 = parentView.findViewById(R.id.img2);
		    ImageView shownImg2 = (ImageView) img2.findViewById(R.id.picture);
		    		    
		    // Only pictures at exactly full alpha are animated, so pictures already dimmed to 0.15
		    // keep their own look.
		    if(shownImg1.getAlpha()==1.0f){
		    	shownImg1.startAnimation(anim);
		    }
		    
		    if(shownImg2.getAlpha()==1.0f){
		    	shownImg2.startAnimation(anim);
		    }
		    
		    arrowLongClickSelectablePinkBlue.startAnimation(anim);
			arrowGreen.startAnimation(anim);
	    }
	    
	    View img3 = parentView.findViewById(R.id.img3);
		ImageView shownImg3 = (ImageView) img3.findViewById(R.id.picture);
	    
	    View img4 = parentView.findViewById(R.id.img4);
		ImageView shownImg4 = (ImageView) img4.findViewById(R.id.picture);

	    if(shownImg3.getAlpha()==1.0f){
	    	shownImg3.startAnimation(anim);
	    }

	    if(shownImg4.getAlpha()==1.0f){
	    	shownImg4.startAnimation(anim);
	    }

		// Only these listed tails and heads of the orange arrow fade.
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_tail_3).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_tail_4).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_tail_5).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_tail_6).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_head_1).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_head_2).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_head_5).startAnimation(anim);
		arrowLongClickSelectableOrange.findViewById(R.id.arrow_head_6).startAnimation(anim);
	}
	
	
	/**
	 * Hit test on the heart's center against the two candidate slots, in the parent's coordinates,
	 * with strict bounds so the edge counts as a miss. For example, a heart at x 100 with width 60
	 * has center 130, which lies inside a slot from 120 to 200. The first match wins, and -1 means
	 * neither slot was hit.
	 */
	public int getIndexOfUserImages(View parentView){
		int index = -1;
		for(int i=0; i<2; i++){
			RelativeLayout imgMyImage = (RelativeLayout) parentView.findViewById(userImageViewList.get(i));
			if( layout_heart.getX()+(layout_heart.getWidth()/2)>imgMyImage.getX() && layout_heart.getX()+(layout_heart.getWidth()/2)<imgMyImage.getX()+imgMyImage.getWidth() &&
				layout_heart.getY()+(layout_heart.getHeight()/2)>imgMyImage.getY() && layout_heart.getY()+(layout_heart.getHeight()/2)<imgMyImage.getY()+imgMyImage.getHeight()	){
				index = i;
				return index;
			}				
		}
		return index;		
	}
	
	/**
	 * Same center test against the single both-select boundary: returns 0 on a hit and -1
	 * otherwise.
	 */
	public int getIndexOfUserImagesBoth(View parentView){
		int index = -1;

		ImageView imgBoundary = (ImageView) parentView.findViewById(MyStatic.selectBothBoundary.get(0));
		if( layout_heart.getX()+(layout_heart.getWidth()/2)>imgBoundary.getX() && layout_heart.getX()+(layout_heart.getWidth()/2)<imgBoundary.getX()+imgBoundary.getWidth() &&
			layout_heart.getY()+(layout_heart.getHeight()/2)>imgBoundary.getY() && layout_heart.getY()+(layout_heart.getHeight()/2)<imgBoundary.getY()+imgBoundary.getHeight()	){
			index = 0;
			return index;
		}				

		return index;		
	}
	
	/**
	 * Index 0 is the left tooltip and any other index is the right one. impression adds a fade-in
	 * from alpha 0 to 1.
	 */
	public void showToolTipForRetry(View parentView, int index, Boolean impression){
		if(index==0)
			layoutToolTip = (LinearLayout) parentView.findViewById(R.id.layout_help_retry_left);
		else
			layoutToolTip = (LinearLayout) parentView.findViewById(R.id.layout_help_retry_right);
		
		layoutToolTip.setVisibility(View.VISIBLE);
		if(impression){
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
			layoutToolTip.startAnimation(anim);
		}
	}
	
	/**
	 * Chooses the dragged heart's drawable from the current mode; any other mode keeps the
	 * previous image.
	 */
	public void setLongClickImage(ImageView heart){
		
		Mode currentMode = dateTab.getCurrentMode();
        switch (currentMode) {
        
        case DEFAULT:
        	heart.setImageResource(R.drawable.heart_default);
           break;
        case BOTH:
        	heart.setImageResource(R.drawable.heart_both);
            break;
        case RETRY:
        	heart.setImageResource(R.drawable.retry);
            break;
        default:
            break;
        }

	}
	
	public void showNewLetter(View parentView, BlindDate bd, int index, int indexTimer){
		String myID;
		
		// An even index reads the answer for candidate1 and an odd index for candidate2.
		if(index%2==0){myID=bd.getCandidate1();}else{myID=bd.getCandidate2();}
		
		// A yes answer plays the heart letter and anything else plays the sorry letter. Afterwards
		// the FINAL new-message count is recomputed from the container.
		if(bd.isAnswerYes(myID))
			letterAnimation.startLetterAnimation(parentView, index, LetterType.TAKE_HEART, bd, Round.FINAL, indexTimer, Mode.DEFAULT);
		else
			letterAnimation.startLetterAnimation(parentView, index, LetterType.TAKE_SORRY, bd, Round.FINAL, indexTimer, Mode.DEFAULT);
		
		NewMsgManager.setWithRepaint(context, NewMsg.FINAL, ((FinalBlindDateContainer)bDateContainer).getNewCount());
	}
	
	public void updateNewMsgDisplay(){		
		NewMsgManager.setWithRepaint(context, NewMsg.FINAL, ((FinalBlindDateContainer)bDateContainer).getNewCount());
	}
	
	/**
	 * Checks the pager's current item, so it suits gestures on the visible page; the overload
	 * below takes an explicit position for pages being built.
	 */
	public boolean readyForRetry(int index){
		int currentSetPosition = mpager.getCurrentItem();
		return (((FinalBlindDateContainer) bDateContainer).readyForRetry(currentSetPosition, index));
	}
	
	public boolean readyForRetry(int index, int setPosition){
		
		return (((FinalBlindDateContainer) bDateContainer).readyForRetry(setPosition, index));
	}
	
	public void showUpRetryIcon(View parent, int index, Boolean impression){
        
        ImageView retryImg;
        retryImg = ((ImageView)parent.findViewById(MyStatic.retryIconList.get(index)));
        retryImg.setVisibility(View.VISIBLE);
        
        // With impression, the icon fades in over 500 ms after a 3000 ms delay; otherwise it just
        // becomes visible.
        if(impression){
        	// Fade in
        	Animation animation = new AlphaAnimation(0.0f, 1.0f);
        	animation.setDuration(500);
        	animation.setStartOffset(3000);
        	retryImg.startAnimation(animation);
        }
	}
	
	public void sendGift(View rootView, GiftDirection direction, int indexCouple, int count){
		
		// A count of 0 returns before paging is disabled, so nothing is locked when there are no
		// hearts.
		if(count==0)
			return;
		
		dateTab.getmPager().setPagingDisabled();
		
		// Hearts are drawn in the root view's parent. The shared counter is reset, and twenty
		// fresh animations replace any earlier ones.
		parentViewHeart = (ViewGroup) rootView.getParent();
		dateTab.heartNumber = 0;
		heartAnimationList.clear();

		for (int i = 0; i < 20; i++) {
			HeartAnimation heartAnimation = new HeartAnimation(context, parentViewHeart, direction, indexCouple, Round.FINAL);
			heartAnimationList.add(heartAnimation);
		}

		for (int i = 0; i < count; i++) {
			CallHeartAnimation cHeartAnt = new CallHeartAnimation(i, count);
			// The delay is 0*i, which is always 0, so all count runnables are queued together and
			// run in posting order.
			handler.postDelayed(cHeartAnt, 0 * i);
		}
	}
	
	/**
	 * Each run starts the next pooled animation, chosen by the shared counter modulo 20. With 25
	 * hearts, the 21st reuses animation 0.
	 */
	public class CallHeartAnimation implements Runnable {

		private int num;
		private int quantity;

		public CallHeartAnimation(int num, int quantity) {
			this.num = num;
			this.quantity = quantity;
		}

		@Override
		public void run() {
			// Writes the shared counter to standard output before each start.
			System.out.println("Num : " + dateTab.heartNumber + " called ");
			heartAnimationList.get(dateTab.heartNumber % 20).startHeartAnimation(
					num, quantity);
			dateTab.heartNumber++;
		}
	}
	
	/**
	 * Hides the do-final tooltip, then replaces the user's own picture and the four slot pictures
	 * with bundled drawables picked by User.sex, in slot order 0 to 3.
	 */
	public void screenShot(View parentView){
		
		List<Integer> pictures = new ArrayList<Integer>();
		
		ImageView img = (ImageView) ((RelativeLayout) parentView.findViewById(R.id.img0)).findViewById(R.id.picture);
		
		LinearLayout layoutHelpDoFinal = (LinearLayout) parentView.findViewById(R.id.layout_help_do_final);
		layoutHelpDoFinal.setVisibility(View.GONE);
		
		switch(User.sex){
		case M:
			pictures = Arrays.asList(R.drawable.w3, R.drawable.w1, R.drawable.m3, R.drawable.m7);
	    	img.setImageResource(R.drawable.m1);
			break;
		case F:
			pictures = Arrays.asList(R.drawable.m2, R.drawable.m3, R.drawable.w4, R.drawable.w8);
	    	img.setImageResource(R.drawable.w1);
			break;
		// For any other sex value the method returns after hiding the tooltip, leaving every
		// picture as it was.
		default:
			return;
		}
		
		RelativeLayout im;
		
		for(int i=0; i<4; i++){
			im = (RelativeLayout) parentView.findViewById(MyStatic.userImageViewList.get(i));
			img = (ImageView) im.findViewById(R.id.picture);
			img.setImageResource(pictures.get(i));
		}
	}
	
	
}
