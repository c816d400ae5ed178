/*
 * Backs the picked-results round of the date tab as a pager: each page shows up to four pairings
 * around the user's own photo, and getCount sizes the pager from the inherited container at four
 * pairings per page. instantiateItem builds a page and picks, per slot, thumbnails, a new-letter
 * or heart-box marker, or dimmed images, and it registers this adapter as the one click listener.
 * onClick routes taps by view ID to showNewLetter, openGiftBox, the read-marking server job or
 * profile handling, and each opening path disables paging. sendGift and CallHeartAnimation share
 * heartAnimationList and dateTab.heartNumber to play one heart animation per gift.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tordeto.api.datetab.SetReadNewResultThreadJob;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPagerAdapter;
import com.tordeto.common.MyStatic;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.PickedBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.PickedBlindDateContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateTabPickedAdapterViewPager extends MyPagerAdapter implements View.OnClickListener {

	/**
	 * Page whose first instantiation may play the initial animation; set from outside through
	 * setCurrentPageNo.
	 */
	private int currentPageNo = 0;
	private ImageView circle;
	private ImageView questionMask;
	private Toast cannotOpenProfileToast;
	private LayoutInflater mInflater;
	/**
	 * Created on the thread that builds the adapter, so the heart runnables posted to it run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	private ViewGroup parentViewHeart;
	
	private Drawable imgQuestionMark;
	private LetterAnimation letterAnimation; // Letter opening animation
	private SetReadNewResultThreadJob setReadNewResultThreadJob;

	
	private ImageView c1ImgView;
	private ImageView c2ImgView;
	private RelativeLayout c1ImgLayout;
	private RelativeLayout c2ImgLayout;
	
	/**
	 * Pool of reusable heart animations, refilled by every sendGift call and indexed modulo 20 by
	 * CallHeartAnimation.
	 */
	public List<HeartAnimation> heartAnimationList = new ArrayList<HeartAnimation>();

	
	/**
	 * Upper bound on pages; it is also the count reported before any container exists.
	 */
	private int MAX_PAGE_NUMBER = 10;
	
	
	/**
	 * Custom adapter
	 */
	public DateTabPickedAdapterViewPager(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		
		letterAnimation = new LetterAnimation(context); // Letter opening animation
		imgQuestionMark = dateTab.getResources().getDrawable(R.drawable.question_mark_double);
		setReadNewResultThreadJob = new SetReadNewResultThreadJob(context);
		// The container is replaced with a picked-round container, so later casts to
		// PickedBlindDateContainer rely on this assignment.
		bDateContainer = new PickedBlindDateContainer();
		// Built once and reused, so repeated taps on a question mask show the same toast.
		cannotOpenProfileToast = Toast.makeText(context, "짝지를 열면 이성의 프로필을 볼 수 있습니다.", Toast.LENGTH_SHORT);		
	}

	@Override
	public int getCount() {
		// Without a container the pager still reports the full page count.
		if( bDateContainer == null)
			return MAX_PAGE_NUMBER;
		
		
		// Four pairings fit on one page. For example, 9 pairings give 9 / 4 = 2 full pages plus 1
		// for the remainder, so 3 pages. Exactly 8 give 2, and 0 give 1 so that an empty page with
		// question marks still appears.
		int pageCount = bDateContainer.size() / 4; 
		if( bDateContainer.size() % 4 != 0 || pageCount == 0 ) {
			pageCount += 1;
		}
				
		// More than 40 pairings are capped at 10 pages; later pairings get no page.
		if( pageCount > MAX_PAGE_NUMBER )
			pageCount = MAX_PAGE_NUMBER;
		
		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Every page is a fresh inflation of the same layout, so any per-page state lives only in
		// the views set up below.
		View v = mInflater.inflate(R.layout.layout_picked, null);
			
		if(AppInfo.BACKGROUND.equals("CHRISTMAS") ) {
			RelativeLayout r1 = new RelativeLayout( context );
			r1 = (RelativeLayout) v.findViewById(R.id.layout_snow_santa);
			r1.setVisibility(View.VISIBLE);
		}
		
		if(User.sex == User.Sex.F) {
			dateTab.arrowAnimation.setArrowColorForSex(v, MyStatic.Round.PICKED);
		}

		Button btn_screenshot = (Button) v.findViewById(R.id.btn_screenshot);
		
		btn_screenshot.setOnClickListener(this);
		
		
		((PickedBlindDateContainer)bDateContainer).getBdateCntPage1();
		((PickedBlindDateContainer)bDateContainer).getBdateLeftCntPage1();
		
		
		
		// Each page has four slots; slot i uses the two image layouts at list positions 2i and
		// 2i+1 of the ID list, and the pairing is looked up by page and 2i.
		for(int list_index=0; list_index < 4; list_index++) {

			c1ImgLayout = (RelativeLayout) v.findViewById(DateTabPickedAdapterViewPager.userImageViewList.get((list_index*2)));
			c2ImgLayout = (RelativeLayout) v.findViewById(DateTabPickedAdapterViewPager.userImageViewList.get((list_index*2)+1));
			
			c1ImgView = (ImageView) c1ImgLayout.findViewById(R.id.picture);
			c2ImgView = (ImageView) c2ImgLayout.findViewById(R.id.picture);
						
			PickedBlindDate bDate = (PickedBlindDate) bDateContainer.getSelectedBlindDate(position,(list_index*2));
			
			if( bDate != null ) {

				// The left image shows the pairing's member, and the right image shows whichever
				// candidate is not the current user.
				MyImageLoader.displayThumbImageWithSpinner(context,bDate.getMemberid(),c1ImgView);

				String candidateID = null;
				if( bDate.getCandidate1().equals(User.userID) ) {
					candidateID = bDate.getCandidate2();
				} else {
					candidateID = bDate.getCandidate1();
				}
				MyImageLoader.displayThumbImageWithSpinner(context,candidateID,c2ImgView);
					
				// Set click event -------- 
				c1ImgLayout.setOnClickListener(this);
				// For a candidate in the family container, the hide mask takes the click and the
				// right image gets no listener, so a tap shows the reported-profile toast instead
				// of opening the profile.
				if(dateTab.getMyFamilyContainer().isFamily(candidateID)) {
					ImageView tmpLayout = null;
					tmpLayout = (ImageView) c2ImgLayout.findViewById(R.id.hide_mask);
					tmpLayout.setVisibility(View.VISIBLE);
					tmpLayout.setOnClickListener(this);
				}
				else {
					c2ImgLayout.setOnClickListener(this);
				}
				//--------------------------
	
				if( bDate.isNew() ) {
					// When a reply is pending, new results are left unmarked except the one from
					// that member, which gets the reply dialog's refresh and a blue-pink arrow.
					if( dateTab.mustReplyMemberid != null && (dateTab.mustReplyMemberid == null || bDate.getMemberid().equals(dateTab.mustReplyMemberid)) ) {
						if( dateTab.mustReplyMemberid != null && bDate.getMemberid().equals(dateTab.mustReplyMemberid) ) {
							dateTab.getDateReplyDialog().refreshImgLayoutView(c1ImgLayout);
							dateTab.arrowAnimation.setArrow(v, (list_index*2), MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.PICKED);
						}
					}
					else {
						// The gift is read from the field that belongs to the user's side of the
						// pairing, gift for candidate 1 and gift2 otherwise.
						int gift = bDate.getCandidate1().equals(User.userID) ? bDate.getGift() : bDate.getGift2();
						circle = (ImageView) v.findViewById(DateTabPickedAdapterViewPager.CircleForLetterList.get((list_index * 2)));
						// A gift count of 0 shows a new-letter frame to tap; any other count shows
						// the heart box, and onClick tells the two apart by view ID.
						if(gift == 0) {
							ImageView letter = (ImageView) v.findViewById(DateTabPickedAdapterViewPager.letterList.get((list_index * 2)));
							letter.setImageResource(R.drawable.frame_new); // Replace new mark instead of existed thumbnail letter  
							letter.setOnClickListener(this);
							MyStatic.startCircleAnimationForLetter(circle, false, context);
						}
						else {
							RelativeLayout heart = (RelativeLayout) v.findViewById(DateTabPickedAdapterViewPager.boxList.get((list_index * 2)));
							heart.setVisibility(View.VISIBLE);
							heart.setOnClickListener(this);
							MyStatic.startCircleAnimationForLetter(circle, true, context);
						}
	
						// The question mask hides the profile until the result is opened, and its
						// click only shows the cannot-open toast.
						questionMask = (ImageView) v.findViewById(MyStatic.questionMaskList.get(list_index));
						questionMask.setVisibility(View.VISIBLE);
	
						questionMask.setOnClickListener(this);
						// Q_MASK question mask
						MyStatic.startCircleAnimationForLetter(circle, true, context);
						dateTab.arrowAnimation.setArrow(v, list_index, MyStatic.ArrowColor.ORANGE, MyStatic.Round.PICKED);					
					}
	
				}
				else if( !bDate.isStatusOPEN(User.userID)) {
					if( bDate.isUserPicked(User.userID)) {
						// Transparent effect to users who can't see user profile
						if( ( bDate.isStatusOtherAnswer(User.userID) == true || (bDate.isStatusUserReadAnswer(User.userID) == true)) && bDate.isAnswerYes(User.userID) == true ) {
							dateTab.arrowAnimation.setArrow(v, (list_index*2), MyStatic.ArrowColor.GREEN, MyStatic.Round.PICKED);
							c2ImgView.setAlpha(0.15f);
						}
						else if( ( bDate.isStatusOtherAnswer(User.userID) == true || (bDate.isStatusUserReadAnswer(User.userID) == true) ) && bDate.isAnswerNo(User.userID) == true) {
							dateTab.arrowAnimation.setArrow(v, (list_index*2), MyStatic.ArrowColor.GREY, MyStatic.Round.PICKED);
							c1ImgView.setAlpha(0.15f);
							c2ImgView.setAlpha(0.15f);
						}
					}
					else {
						dateTab.arrowAnimation.setArrow(v, (list_index*2+1), MyStatic.ArrowColor.GREY, MyStatic.Round.PICKED);
						c1ImgView.setAlpha(0.15f);
						c2ImgView.setAlpha(0.15f);
					}
				}
			}
			else { // Picked information doesn't exist
				// The empty-results toast appears only when the whole pager is a single page and
				// only for its first slot, so it shows once per page build.
				if(getCount() == 1 && list_index == 0) {
					Toast.makeText(context, "아직 도착 한 결과가 없습니다.", Toast.LENGTH_SHORT).show();
				}
				
				c1ImgView.setImageDrawable(imgQuestionMark);
				c2ImgView.setImageDrawable(imgQuestionMark);				
			}
		}
		
		//My profile photo at the center		
		RelativeLayout myImgLayout = (RelativeLayout) v.findViewById(R.id.img0);
		ImageView myImgView = (ImageView) myImgLayout.findViewById(R.id.picture);		
		MyImageLoader.displayThumbImageWithSpinner(context,User.userID,myImgView);
		myImgLayout.setOnClickListener(this);
		//--------------------------------
		
		v.setId(position + 1051);

		Log.e("tag","initialize");
		((ViewPager) container).addView(v,0);

		TextView pageNo = (TextView) v.findViewById(R.id.txt_page_no);
		TextView pageName = (TextView) v.findViewById(R.id.txt_page);
		
		pageNo.setTypeface(dateTab.typeface1);
		pageName.setTypeface(dateTab.typeface1);
		// Shown as position counted from 1 over the total, for example "2/3".
		pageNo.setText( (position + 1) + "/"+ getCount() );
	
		if( User.sex == User.Sex.F) {
			pageNo.setTextColor(Color.parseColor("#129fda"));
		}

		// Create & start initial animation 
		if(dateTab.getInitialAnimation() && currentPageNo == position ) {
			if( dateTab.getInitialAnimation() ) {
				InitialAnimation tmpInitialAnimation = new InitialAnimation(context);
				if( dateTab.mustReplyMemberid == null )
					tmpInitialAnimation.startInitialAnimation(v);
				dateTab.setInitialAnimation( false );
			}	
		}
		
		ViewGroup r1 = (ViewGroup) v.findViewById(R.id.layout_base);
		
		
		// Resizing runs after the page is attached and filled.
		dateTab.setDimensForAllScreenType(r1);
		return v;
	}
	
	/**
	 * Show the letter animation for a new result
	 * 
	 * @param v : layout
	 * @param dateInfo : blind date information
	 * @param userIndex : blind date index
	 * @param top : top offset passed to the letter animation
	 */
	public void showNewLetter( View v, BlindDate dateInfo, int userIndex, int top ) {
		
		// A pairing the user picked opens as a heart letter and any other as a sorry letter;
		// either way the new-message badge is refreshed afterwards.
		if( ((PickedBlindDate)dateInfo).isUserPicked(User.userID)) {
			// Open letters (successful picked blind dates)
			//1. Start animation which opens letters 
			letterAnimation.startLetterAnimation(v, userIndex, MyStatic.LetterType.TAKE_HEART, dateInfo, MyStatic.Round.PICKED,top, MyStatic.Mode.DEFAULT);
		}
		else {
			// Open letters (Failed picked blind dates) 
			//1. Start animation which opens letters
			letterAnimation.startLetterAnimation(v,userIndex,MyStatic.LetterType.TAKE_SORRY,dateInfo,MyStatic.Round.PICKED,top, MyStatic.Mode.DEFAULT);
		}		
		
		updateNewMsgDisplay();
	}
	
	/**
	 * Open gift boxes 
	 * 
	 * @param v : layout
	 * @param userIndex : blind date index
	 * @param gift : number of hearts
	 */
	public void openGiftBox( View v, int userIndex, int gift) {
		// Heart animations play only when the user picked, because onClick calls this method only
		// on that branch.
		sendGift(v, MyStatic.GiftDirection.TAKE, userIndex, gift);	
		updateNewMsgDisplay();
	}
	
	/**
	 * Display of new messages
	 */
	public void updateNewMsgDisplay() {
		// The badge count comes from the container's count of new results, so it drops only once
		// the container no longer counts an opened result as new.
		NewMsgManager.setWithRepaint(context, NewMsgManager.NewMsg.PICKED, bDateContainer.getNewCount());
	}
	
	/**
	 * Handle events of buttons & layouts 
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Open letters
		if( letterList.contains(id)) {

			// Letters and boxes are disabled before any check, so a second tap cannot start a
			// parallel animation.
			enableOnClickLettersAndBoxes(v,false,MyStatic.Round.PICKED);

			// The letter's position in letterList is the slot index that getSelectedBlindDate
			// expects.
			int userIndex = letterList.indexOf(id);
			
			PickedBlindDate dateInfo = (PickedBlindDate)this.getSelectedBlindDate(userIndex);
			if( dateInfo != null ) {
				// An already-read result returns here, leaving letters and boxes disabled by the
				// call above.
				if( dateInfo.isNew() == false )
					return;
			}
			
			View v1 = (View) v.getParent();
			
			// A picked result animates locally; any other result is first marked read on the
			// server by the background job, given the page view and slot.
			if(dateInfo.isUserPicked(User.userID)){
				showNewLetter(v1, dateInfo, userIndex, 0);
			}
			else {
				// Mark the result as read on the server
				setReadNewResultThreadJob.setParams(dateInfo,v1,userIndex, MyStatic.ReadType.PICKED_READ);				
				dateTab.getServerManager().callJob(setReadNewResultThreadJob);
			}
						
			ImageView circle = (ImageView) v1.findViewById(DateTabPickedAdapterViewPager.CircleForLetterList.get(userIndex));
			
			circle.clearAnimation();
			
			// Paging stays off while the animation runs, so the page cannot be swiped away
			// mid-animation.
			dateTab.getmPager().setPagingDisabled();
		}		

		// Handle heart boxes
		if( boxList.contains(id)) {
			
			enableOnClickLettersAndBoxes(v,false,MyStatic.Round.PICKED);

			int userIndex = boxList.indexOf(id);
			PickedBlindDate dateInfo = (PickedBlindDate)this.getSelectedBlindDate(userIndex);
			if( dateInfo != null ) {
				if( dateInfo.isNew() == false ) {
					return;
				}
			}
			
			// Same side-of-pairing choice of gift field as in instantiateItem.
			int gift = dateInfo.getCandidate1().equals(User.userID) ? dateInfo.getGift() : dateInfo.getGift2();


			View v1 = (View) v.getParent();			
			
			if(dateInfo.isUserPicked(User.userID)){
				// Receives the tapped box rather than its parent, because sendGift takes the
				// parent of what it is given as the heart container.
				openGiftBox(v, userIndex, gift);
			}
			
			ImageView circle = (ImageView) v1.findViewById(DateTabPickedAdapterViewPager.CircleForLetterList.get(userIndex));			

			circle.clearAnimation();
			
			dateTab.getmPager().setPagingDisabled();
		}
		
		if( MyStatic.questionMaskList.contains(id)) {
			cannotOpenProfileToast.show();
		}
		
		// Both candidate thumbnails and the user's own photo at the center open a profile through
		// the shared thumbnail handler.
		if( userImageViewList.contains(id) || R.id.img0 == id ) {
			onClickThumbnail(v, MyStatic.Round.PICKED);
		}
		
		//Take a screenshot
		if(id == R.id.btn_screenshot) {
			// The button is hidden before the screenshot setup, so it does not appear in the
			// captured page.
			v.setVisibility(View.GONE);
			screenShot((View)v.getParent());
		}
		// Profile hidden by a report
		if(id == R.id.hide_mask) {
			MyToast.makeText(context, "신고되어 프로필을 볼 수 없는 회원입니다.", Toast.LENGTH_SHORT).show();
		}
	}	

	/**
	 * Animate heart gifts
	 * 
	 * @param v : layout 
	 * @param userIndex : blind date index
	 * @param gift : number of given hearts
	 */
	public void sendGift(View v, MyStatic.GiftDirection dir, int userIndex, int gift) {
		// Zero hearts means nothing to animate, and paging is left untouched.
		if( gift == 0 )
			return;
		
		dateTab.getmPager().setPagingDisabled();
	
		parentViewHeart = (ViewGroup) v.getParent();
		
		// Resetting the shared counter makes this run start at pool slot 0.
		dateTab.heartNumber = 0;

		heartAnimationList.clear();
		
		// A fresh pool of 20 is built on the parent of v for each send, so hearts from an earlier
		// send are not reused.
		for(int i = 0; i < 20; i++) {
			HeartAnimation heartAnimation = new HeartAnimation(context, parentViewHeart, dir, userIndex, MyStatic.Round.PICKED);
			heartAnimationList.add(heartAnimation);
		}
		
		
		// One runnable per heart; num and quantity let each animation know its place in the run.
		for(int i = 0; i < gift ; i++) {
			Runnable heartAnimation = new CallHeartAnimation(i,gift);
			handler.postDelayed(heartAnimation, 0 * i);	//The delay times for animation
		}
	}
	
		
	/**
	 * Handle animation which alerts new arrivals
	 * 
	 * @param v : layout
	 * @param userIndex : blind date index 
	 */
	public void showLetterAgain(View v, int userIndex) {
		ImageView letter;
		Animation letterAnimation;
		
		View parentView = (View) v.getParent();

		// The letter is found in the parent of v, so v must be a direct child of the page layout.
		letter = (ImageView) parentView.findViewById(MyStatic.letterList.get(userIndex));
		
		// Add Animation
		letterAnimation = AnimationUtils.loadAnimation(context, R.anim.letter_popup_type2);
		letterAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator));
		letter.startAnimation(letterAnimation);
		// Display Letter
		letter.setVisibility(View.VISIBLE);
		// Made clickable again so the letter can be tapped once it has reappeared.
		letter.setClickable(true);
	}

	/**
	 * Start the next heart animation -------------------------------------------------------------------------
	 */
	public class CallHeartAnimation implements Runnable {
		
		private int num;
		private int quantity;
		
		public CallHeartAnimation(int num, int quantity) {
			this.num = num;
			this.quantity = quantity;
		}
		
		public void run() {
			System.out.println("Num : " + dateTab.heartNumber + " called ");
			heartAnimationList.get(dateTab.heartNumber%20).startHeartAnimation(this.num,this.quantity);
			dateTab.heartNumber++;
		}
	}
		
	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}


	/**
	 * Start removing question mask animation
	 * @param v
	 * @param userIndex
	 * @param millis
	 */
	public void maskRemoveAnimationStart(View v, int userIndex, int millis) {
		// The mask lookup uses the question-mask ID at userIndex within v.
		final ImageView currentQMask = (ImageView)v.findViewById(MyStatic.questionMaskList.get(userIndex));
		
		Animation maskAnimate = AnimationUtils.loadAnimation(context, R.anim.remove_mask);

		// Keeps the final frame so the mask stays removed after the animation ends.
		maskAnimate.setFillAfter(true);
		maskAnimate.setStartOffset(millis);
		currentQMask.startAnimation(maskAnimate);
		// The removed mask stops taking taps, so the cannot-open toast no longer shows for this
		// slot.
		currentQMask.setClickable(false);
	}

	/**
	 * Take Screen Shot
	 * @param v
	 */
	public void screenShot(View v) {
		// Replaces the user's own photo and all eight candidate thumbnails with bundled drawables
		// chosen by the user's sex, so the capture holds no real member photos; for any other sex
		// value nothing changes.
		RelativeLayout myImgLayout = (RelativeLayout) v.findViewById(R.id.img0);
		ImageView myImgView = (ImageView) myImgLayout.findViewById(R.id.picture);
		List<Integer> otherImgList;
		switch(User.sex) {
			case M:
				otherImgList = Arrays.asList(R.drawable.w3, R.drawable.m2, R.drawable.w1, R.drawable.m4
						,R.drawable.w5, R.drawable.m6, R.drawable.w7, R.drawable.m7);
				myImgView.setImageResource(R.drawable.m1);
				
				RelativeLayout c1ImgLayout;
				for(int i=0; i< 8; i++) {
					c1ImgLayout = (RelativeLayout) v.findViewById(MyStatic.userImageViewList.get(i));
					ImageView c1ImgView = (ImageView) c1ImgLayout.findViewById(R.id.picture);
					c1ImgView.setImageResource(otherImgList.get(i));
				}
				
			break;
			case F:
				otherImgList = Arrays.asList(R.drawable.m1, R.drawable.w2, R.drawable.m2, R.drawable.w3
						, R.drawable.m5, R.drawable.w6, R.drawable.m3, R.drawable.w8);
				myImgView.setImageResource(R.drawable.w1);
				
				RelativeLayout c2ImgLayout;
				for(int i=0; i< 8; i++) {
					c2ImgLayout = (RelativeLayout) v.findViewById(MyStatic.userImageViewList.get(i));
					ImageView c2ImgView = (ImageView) c2ImgLayout.findViewById(R.id.picture);
					c2ImgView.setImageResource(otherImgList.get(i));
				}
			break;
			default:
			break;
		}
	}
	
}
