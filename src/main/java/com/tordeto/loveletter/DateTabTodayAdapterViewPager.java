/*
 * Builds the pages of a "today" matchmaking pager in which each page shows up to four entries,
 * each as a row of two candidate thumbnails around the user's own picture in the centre.
 * instantiateItem draws each entry's state from the shared container as arrows, dimmed pictures,
 * letter frames and icons. The user long-presses the centre picture, drags a heart over a
 * thumbnail (or a whole row in BOTH mode) and releases it to open the selection dialog.
 * onLongClick, onTouch and the fields isLongClicked and oldBucketNum carry that drag state between
 * events, and paging is disabled while a drag, letter read or gift animation runs. sendGift and
 * CallHeartAnimation play a burst of heart animations from a pool of twenty.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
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
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.TodayBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.TodayBlindDateContainer;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateTabTodayAdapterViewPager extends MyPagerAdapter implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
	
	private LayoutInflater mInflater;
	/**
	 * Overwritten for every entry drawn in instantiateItem and on each letter click, so it holds
	 * the last entry touched, not the entry of the visible page.
	 */
	private TodayBlindDate bDate; //actual data entry for bdate
	/**
	 * These four view fields are reassigned on each row of instantiateItem and are only scratch
	 * references to the row being drawn.
	 */
	private RelativeLayout c1Layout;
	private RelativeLayout c2Layout;
	private ImageView c1ImgView;
	private ImageView c2ImgView;
	private ImageView letter1;
	private ImageView letter2;
	private ImageView circle1;
	private ImageView circle2;
	private LinearLayout heartPlus;
	private TextView heartPlusNum;
	private TextView txtMiniHelp;
	public RelativeLayout userImgLayout;
	private MyStatic.GiftDirection giftDirection;

	/**
	 * Page treated as visible; instantiateItem plays the one-time initial animation only on the
	 * page whose position equals this value.
	 */
	private int currentPageNo = 0; 
	/**
	 * Slot (DEFAULT/DIRECT mode) or row (BOTH mode) currently enlarged under the dragged heart; -1
	 * means nothing is highlighted.
	 */
	private int oldBucketNum = -1;	
	/**
	 * Set by onLongClick and cleared on release; ACTION_MOVE and ACTION_UP ignore the touch unless
	 * it is true.
	 */
	private Boolean isLongClicked = false;
	/**
	 * Offsets in pixels from the touch point to the heart layout's top-left corner, set in the
	 * constructor from 25dp and 75dp so the heart sits above and left of the finger.
	 */
	private int HEART_X = 0; 
	private int HEART_Y = 0;

	private Handler handler = new Handler();
	private TextView dateTextView;
	private TextView dayOfWeekTextView;
	private SetReadNewResultThreadJob setReadNewResultThreadJob;
	public  Toast toastThisIsBlockedMember;

	/**
	 * Upper bound on pages; getCount also reports this count when there is no container.
	 */
	private int MAX_PAGE_NUMBER =10;
    
	/**
	 * Pool of twenty heart animations rebuilt by sendGift and indexed round-robin by
	 * CallHeartAnimation.
	 */
	public List<HeartAnimation> heartAnimationList = new ArrayList<>();
	private ViewGroup parentViewHeart;

	public DateTabTodayAdapterViewPager(Context context){
		super(context);
		mInflater=LayoutInflater.from(context);

        setReadNewResultThreadJob=new SetReadNewResultThreadJob(context);
        bDateContainer = new TodayBlindDateContainer();

        // Converts the heart offsets from density-independent units to pixels; with density 2.0
        // the offsets become 50 and 150 pixels.
        HEART_X = (int)(25*((DateTab)dateTab).deviceDensity);
        HEART_Y = (int)(75*((DateTab)dateTab).deviceDensity);
        // Created once and reused, so repeated taps on blocked thumbnails re-show the same toast
        // instead of stacking new ones.
        toastThisIsBlockedMember   = Toast.makeText(this.context, "회원님께서 숨김/차단한 프로필 입니다 ", Toast.LENGTH_LONG);
	}

	@Override
	public int getCount() {
		if( bDateContainer==null){
			return MAX_PAGE_NUMBER;
		}

		int totalPageCount =bDateContainer.size()/4;

		if(bDateContainer.size()%4!=0||totalPageCount==0){
			totalPageCount++;
		}
		if(totalPageCount>MAX_PAGE_NUMBER) 
			totalPageCount=MAX_PAGE_NUMBER;
		
		return totalPageCount;
	}

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    @Override
	public Object instantiateItem(View pager, int position) {
		
		View v = mInflater.inflate(R.layout.layout_today, null);
        if(AppInfo.BACKGROUND.equals("CHRISTMAS")){
            RelativeLayout snow1= new RelativeLayout(this.context);
            RelativeLayout layoutSnow=((RelativeLayout)v.findViewById(R.id.layout_snow_santa));
            layoutSnow.setVisibility(View.VISIBLE);
        }
        // The long-click tooltip appears only on the first page and only until
        // setBubbleHelpTutorialVisibility(false) stores false for this preference.
        if(position == 0 &&  MyPreference.getValue(this.context, "IS_LONG_CLICK_TOOLTIP_NEEDED", true) ){
        	bubbleHelpTutorial = (LinearLayout)v.findViewById(R.id.layout_help_longclick);
        	 setBubbleHelpTutorialVisibility(true);
        }

		final Button screenshot_button = ((Button)v.findViewById(R.id.btn_screenshot));
		screenshot_button.setOnClickListener(this);

		if(User.sex == User.Sex.F)
			dateTab.arrowAnimation.setArrowColorForSex(v, MyStatic.Round.TODAY);
        // Read once per page; isBlocked splits it on "//" to test each candidate.
        String blockedList =  MyPreference.getValue(context, "BLOCKED_LIST", "");

		for(int i = 0; i < 4; i++){
			c1Layout = (RelativeLayout)v.findViewById(userImageViewList.get(2*i));
			c2Layout = (RelativeLayout)v.findViewById(userImageViewList.get(2*i +1));
			c1ImgView = (ImageView)c1Layout.findViewById(R.id.picture);
			c2ImgView = (ImageView)c2Layout.findViewById(R.id.picture);
			
	    	int j = position*4 +i;
	    	if(i==0){
	    		// Writes the "EMPTY PAGE" placeholder first; it is replaced below only if the
	    		// page's first row has an entry.
	    		printMonthDay(v, null);
	    	}
	    	
			if(bDateContainer.size()-1 >= j){
				bDate = (TodayBlindDate)bDateContainer.get(j);
				
				if(i==0){
		    		printMonthDay(v, bDate);  
				}
				
				String a1=bDate.getCandidate1();
				String a2=bDate.getCandidate2();

				// The "blocked" tag is what onClick checks to show the blocked toast instead of
				// opening the profile.
				if( isBlocked(blockedList, a1))  {
					c1ImgView.setImageResource(R.drawable.blocked_thumb);
					c1Layout.setTag("blocked");
				}
				else {
					MyImageLoader.displayThumbImageWithSpinner(this.context, a1, c1ImgView);
					c1Layout.setTag("");
				}
				if( isBlocked(blockedList, a2))  {
					c2ImgView.setImageResource(R.drawable.blocked_thumb);
					c2Layout.setTag("blocked");
				}
				else {
					MyImageLoader.displayThumbImageWithSpinner(this.context, a2, c2ImgView);
					c2Layout.setTag("");
				}

				// An entry with no pick yet gets the orange arrow for the row, while the branches
				// below colour the single picked candidate's arrow by status.
				if (!bDate.pickedAlready() ){
					dateTab.arrowAnimation.setArrow(v,i,MyStatic.ArrowColor.ORANGE, MyStatic.Round.TODAY);
				}					
				if(bDate.pickedAlready(a1)){ 
					if(bDate.isTogether()==false)
						c2ImgView.setAlpha(0.15f); //sort of user-guide for whom she/or he choose
					// Arrow colour by status: blue-pink while waiting or when an unread answer
					// exists, green for a read yes, grey for a read no (which also dims the picked
					// picture).
					if(bDate.isStatusUS(a1)||bDate.isStatusOtherAnswer(a1)){
						dateTab.arrowAnimation.setArrow(v, 2*i, MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.TODAY);	
					}
					if(bDate.isStatusUserReadAnswer(a1)&& bDate.isAnswerYes(a1)){
						dateTab.arrowAnimation.setArrow(v, 2*i, MyStatic.ArrowColor.GREEN, MyStatic.Round.TODAY);
					}
					if(bDate.isStatusUserReadAnswer(a1)&& bDate.isAnswerNo(a1)){
						dateTab.arrowAnimation.setArrow(v, 2*i, MyStatic.ArrowColor.GREY, MyStatic.Round.TODAY);
						c1ImgView.setAlpha(0.15f);  //sort of user-guide for whom she/or he choose
					}
					// An unread answer shows a new-letter frame with a pulsing circle; tapping the
					// frame reaches the letter branch of onClick.
					if(bDate.isStatusOtherAnswer(a1)){
						letter1 = (ImageView)v.findViewById(letterList.get(2*i));
						letter1.setImageResource(R.drawable.frame_new); 
						letter1.setOnClickListener(this);
						circle1 = (ImageView)v.findViewById(CircleForLetterList.get(2*i));
						MyStatic.startCircleAnimationForLetter(circle1,false,context);
					}
					if (bDate.isDirect()){
						showUpDirectFriendIcon(v, i * 2, false);
					}
				}
				if(bDate.pickedAlready(a2)){
					if(bDate.isTogether()==false)
						c1ImgView.setAlpha(0.15f);
					if(bDate.isStatusUS(a2)||bDate.isStatusOtherAnswer(a2)){
						dateTab.arrowAnimation.setArrow(v, 2*i+1, MyStatic.ArrowColor.BLUE_PINK, MyStatic.Round.TODAY);	
					}
					if(bDate.isStatusUserReadAnswer(a2)&& bDate.isAnswerYes(a2)){
						dateTab.arrowAnimation.setArrow(v, 2*i+1, MyStatic.ArrowColor.GREEN, MyStatic.Round.TODAY);
					}
					if(bDate.isStatusUserReadAnswer(a2)&& bDate.isAnswerNo(a2)){
						dateTab.arrowAnimation.setArrow(v, 2*i+1, MyStatic.ArrowColor.GREY, MyStatic.Round.TODAY);
						c2ImgView.setAlpha(0.15f);
					}
					if(bDate.isStatusOtherAnswer(a2)){
						letter2 = (ImageView)v.findViewById(letterList.get(2*i+1));
						letter2.setImageResource(R.drawable.frame_new); 
						letter2.setOnClickListener(this);
						circle2 = (ImageView)v.findViewById(CircleForLetterList.get(2*i+1));
						MyStatic.startCircleAnimationForLetter(circle2,false,context);
					}
					if (bDate.isDirect()){
						showUpDirectFriendIcon(v, i*2 + 1, false);
					}
				}

				// blocked thumbnails keep their listeners; onClick shows the blocked toast for them
				c1Layout.setOnClickListener(this);
				c2Layout.setOnClickListener(this);
			}	
		}
		
    	// Runs after every row is drawn, since it depends on the arrows set above.
    	dateTab.arrowAnimation.setArrowCenterLineBluePinkWhenBothSelected(v);
		
		//Setting image for center user's picture
		userImgLayout = (RelativeLayout)v.findViewById(R.id.img0);
		ImageView user_picture = (ImageView)userImgLayout.findViewById(R.id.picture);
		MyImageLoader.displayThumbImageWithSpinner(this.context, User.userID, user_picture);
    	userImgLayout.setOnTouchListener(this);
    	userImgLayout.setOnLongClickListener(this);
    	userImgLayout.setOnClickListener(this);
    	
    	// Gives each page a distinct id of 1051 plus its position.
    	v.setId(1051 + position);
    	Log.e("tag", "initialize");
		((ViewPager) pager).addView(v, 0);

		TextView txtDate=(TextView)v.findViewById(R.id.txt_date);
		TextView txtDay=(TextView)v.findViewById(R.id.txt_day);
		txtDate.setTypeface(dateTab.typeface1);
		txtDay.setTypeface(dateTab.typeface1);

		// The mini-help text becomes clickable only on screens at least 330dp wide and 550dp tall,
		// measured by dividing pixels by density.
		if( (( (DateTab) dateTab).deviceWidth /((DateTab)dateTab).deviceDensity >=330) &&  (( (DateTab) dateTab).deviceHeight /((DateTab)dateTab).deviceDensity >=550) ) {
			txtMiniHelp=(TextView)v.findViewById(R.id.txt_mini_help);
			txtMiniHelp.setOnClickListener(this);
		}

		if(User.sex==User.Sex.F)
			txtDate.setTextColor(Color.parseColor("#ff7656"));

		// Plays once per session flag: the flag is cleared right after the first matching page
		// starts the animation.
		if(dateTab.getInitialAnimation()&&this.currentPageNo==position) {
			new InitialAnimation(this.context).startInitialAnimation(v);
			dateTab.setInitialAnimation(false);			
		}
		Boolean isTutorialneeded = MyPreference.getValue(this.context, "IS_TUTORIAL_TODAY_NEEDED", true); 
		if (position == 0&&isTutorialneeded ) {
			tutorialAnimation = new TutorialAnimation(this.context, v, MyStatic.Round.TODAY);
			tutorialAnimation.startTutorialAnimation();
		}
        ViewGroup layoutBase=(ViewGroup) v.findViewById(R.id.layout_base);
        dateTab.setDimensForAllScreenType(layoutBase);
		return v;	
	}

	/**
	 * Starts one heart of a burst; the shared dateTab.heartNumber counter picks the pool entry
	 * modulo 20, so the 23rd call (counter 22) uses entry 2.
	 */
	public class CallHeartAnimation implements Runnable{
		private int num;
		private int quantity;
		
		public CallHeartAnimation(int num, int quantity){
			this.num = num;
			this.quantity = quantity;
		}
		@Override
		public void run() {
			System.out.println("Num : " + dateTab.heartNumber + " called ");
			// Relies on sendGift having filled heartAnimationList with twenty entries before any
			// of these runnables execute.
			heartAnimationList.get(dateTab.heartNumber % 20).startHeartAnimation(this.num, this.quantity);
			dateTab.heartNumber++;
		}
		
	}

	
	public LinearLayout bubbleHelpTutorial;
	public TutorialAnimation tutorialAnimation;

	/**
	 * Passing null shows the placeholder; otherwise the date is formatted from the bDate field,
	 * which instantiateItem sets to the same entry just before calling this. MyDate.getMonthDay is
	 * split on "/" and rejoined with "." for display.
	 */
	public void printMonthDay(View v, BlindDate bdate){
		dateTextView =(TextView)v.findViewById(R.id.txt_date);
		dayOfWeekTextView =(TextView)v.findViewById(R.id.txt_day);

		if(bdate==null)	{
			dateTextView.setText("EMPTY");
			dayOfWeekTextView.setText("PAGE");
		}	else {
			String monthday =MyDate.getMonthDay(bDate.getBdateTime());
			String monthdayArray[]=monthday.split("/");
			String dayOfWeek = MyDate.getDayOfWeek(bDate.getBdateTime());
			dateTextView.setText(monthdayArray[0]+"."+monthdayArray[1]);
			dayOfWeekTextView.setText(dayOfWeek);
		}
	}

	/**
	 * The column parity picks the candidate: even columns use candidate 1, odd columns candidate
	 * 2. A yes answer plays the heart letter and records num; any other answer plays the sorry
	 * letter. Afterwards the new-message badge is repainted with the container's current new
	 * count.
	 */
	public void showNewLetter(View v, BlindDate bDate, int col, int page, int num)
	{
		if(bDate.isAnswerYes((col%2==0)? bDate.getCandidate1():bDate.getCandidate2())){
			dateTab.letterAnimation.setHasFinalList(num);
			dateTab.letterAnimation.startLetterAnimation(v, col, MyStatic.LetterType.TAKE_HEART, bDate,MyStatic.Round.TODAY, page, MyStatic.Mode.DEFAULT);
		}else{
			dateTab.letterAnimation.startLetterAnimation(v, col, MyStatic.LetterType.TAKE_SORRY, bDate,MyStatic.Round.TODAY, page, MyStatic.Mode.DEFAULT);
		}
		NewMsgManager.setWithRepaint(this.context, NewMsgManager.NewMsg.TODAY, bDateContainer.getNewCount());
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		if(letterList.contains(viewID)){
			// Letters and boxes are disabled before checking status, so the early return below
			// leaves them disabled.
			enableOnClickLettersAndBoxes(v, false, MyStatic.Round.TODAY);
			int col = letterList.indexOf(viewID);
			
			TodayBlindDate bDate = (TodayBlindDate)getSelectedBlindDate(col); 
			this.bDate = bDate;
			
			// Even letter columns belong to candidate 1, odd ones to candidate 2, matching the
			// slot layout of instantiateItem.
			String a=(col%2==0) ? bDate.getCandidate1() : bDate.getCandidate2();
			
			if(this.bDate!=null&&bDate.isStatusOtherAnswer(a)==false){
				return;
			}
			else{
				View pager = (View)v.getParent();

				// Marks the letter as read through the server manager; the pulsing circle is
				// stopped and paging stays disabled until something re-enables it.
				setReadNewResultThreadJob.setParams(bDate,pager, col, MyStatic.ReadType.TODAY_READ);
		        dateTab.getServerManager().callJob(setReadNewResultThreadJob);

				ImageView frameForLetter = (ImageView)pager.findViewById(CircleForLetterList.get(col));
				frameForLetter.clearAnimation();
				dateTab.getmPager().setPagingDisabled();
									
			}
		}
		else if(userImageViewList.contains(viewID)|| R.id.img0==viewID) {
			if ((v.getTag()!=null)&&v.getTag().toString().equals("blocked"))  {
		   		  toastThisIsBlockedMember.show();
			}	else {
				onClickThumbnail(v, MyStatic.Round.TODAY);
			}
		}else if(viewID== R.id.btn_screenshot){
			// Hides the button before swapping in sample pictures, so the button does not appear
			// in the captured screen.
			v.setVisibility(View.GONE);
			screenShot((View)v.getParent());
		}else if(viewID== R.id.txt_mini_help){

 			dateTab.getMyOkDialog() .showAlert( "*선택방법:\n 화면 중앙의 본인 사진을 길게 (1초 이상)\n터치하여 나온 하트를 원하는 이성에게\n끌어다 놓으세요.\n\n*소개팅 시간:\n매일 8명의 이성을 소개 받을 시간을\n설정탭에서 설정 하실 수 있습니다.\n\n*한명만 연결되면? :\n언제든 날짜 상관 없이 누적 2명과 \n1차 커플 연결시 최종선택 진행됩니다." );
	  	  }

	}

	@Override
	public boolean onLongClick(View v) {
		View pager = (View)v.getParent();
		dateTab.getmPager().setPagingDisabled();
		
		heart = (ImageView)pager.findViewById(R.id.img_heart);
        setLongClickImage(heart);

		layout_heart = (LinearLayout)pager.findViewById(R.id.layout_heart);
		
		isLongClicked = true;
		visibleHeart();
		orangeArrowAnimation(pager, isLongClicked);
		setAlreadySelectedThings(pager, 0);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		View pager = (View)v.getParent();
		heart = (ImageView)pager.findViewById(R.id.img_heart);
		layout_heart = (LinearLayout)pager.findViewById(R.id.layout_heart);

		switch(action){
			case MotionEvent.ACTION_DOWN:
				// Event coordinates are relative to the centre view; adding the view's own
				// position converts them to the page's coordinates, where the heart layout and
				// slot layouts are compared.
				layout_heart.setX(event.getX() + v.getX() - HEART_X);
				layout_heart.setY(event.getY() + v.getY() - HEART_Y);
				break;
			case MotionEvent.ACTION_MOVE:
				if(isLongClicked==true){
					layout_heart.setX(event.getX() + v.getX() - HEART_X);
					layout_heart.setY(event.getY() + v.getY() - HEART_Y);

					if(dateTab.getCurrentMode() == MyStatic.Mode.DEFAULT || dateTab.getCurrentMode() == MyStatic.Mode.DIRECT){
						int i = getIndexOfUserImages( pager);

						// When the heart leaves the highlighted slot, that slot shrinks back to
						// normal size before any new slot is considered.
						if(oldBucketNum >=0 && i!=oldBucketNum){
							RelativeLayout oldUserImgLayout=(RelativeLayout)pager.findViewById(userImageViewList.get(oldBucketNum));
							setScale(oldUserImgLayout, 1.0f);
							oldBucketNum = -1;
						}

						if(i<0||isEmptyBucket(i))	break;
						// Slots already picked are never enlarged; the oldBucketNum check avoids
						// restarting the scale on every move over the same slot.
						if(!pickedAlready(i) && oldBucketNum!=i ){
							RelativeLayout userImgLayout =(RelativeLayout)pager.findViewById(userImageViewList.get(i));
							setScale(userImgLayout, 1.09f);
						}
						oldBucketNum=i;
					}
					if(dateTab.getCurrentMode()==MyStatic.Mode.BOTH){

						// In BOTH mode the index is a row from 0 to 3 and both of its slots 2i and
						// 2i+1 are highlighted together.
						int i = getIndexOfUserImagesBoth( pager);

						if(oldBucketNum >=0 && i!=oldBucketNum){

							RelativeLayout oldLeftUserImgLayout =(RelativeLayout)pager.findViewById(userImageViewList.get(2*oldBucketNum));
							setScale(oldLeftUserImgLayout, 1.0f);

							RelativeLayout oldRightUserImgLayout =(RelativeLayout)pager.findViewById(userImageViewList.get(2*oldBucketNum+1));
							setScale(oldRightUserImgLayout, 1.0f);
							oldBucketNum = -1;
						}

						if(i<0 || isEmptyBucket(i))	break;
						if(!pickedAlready(2*i) && oldBucketNum!=i ){
							RelativeLayout leftUserImgLayout =(RelativeLayout)pager.findViewById(userImageViewList.get(2*i));
							setScale(leftUserImgLayout,1.09f);
							RelativeLayout rightUserImgLayout =(RelativeLayout)pager.findViewById(userImageViewList.get(2*i+1));
							setScale(rightUserImgLayout,1.09f) ;
						}
						oldBucketNum=i;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(isLongClicked==true){	//current state : No one has been selected Yet.
					// Release restores the faded rows, stops the orange pulse and re-enables
					// paging before the drop is resolved.
					setAlreadySelectedThings(pager, 1);
					orangeArrowAnimation(pager, false);
					dateTab.getmPager().setPagingEnabled();
					if(dateTab.getCurrentMode() == MyStatic.Mode.DEFAULT || dateTab.getCurrentMode() == MyStatic.Mode.DIRECT){
						int i = getIndexOfUserImages( pager);

						// A drop outside every slot or on an empty one just hides the heart and
						// ends the drag.
						if(i<0||isEmptyBucket(i)){	//user's heart drop position is not on Image bucket  or there is an empty bucket
							invisibleHeart();
							isLongClicked = false;
							return false;
						}

						// Splits the slot into row and side: slot 5 gives x=1 and left slot 4, so
						// the dialog gets both pictures of row 2, choice 2 and the entry of slot
						// 5.
						int x = i%2;
						if(x==1) 	i-=1;
						RelativeLayout leftImgLayout = (RelativeLayout)pager.findViewById(userImageViewList.get(i));
						RelativeLayout rightImgLayout = (RelativeLayout)pager.findViewById(userImageViewList.get(i+1));
						setScale(leftImgLayout,1.0f);
						setScale(rightImgLayout,1.0f);

						if(pickedAlready(i+x)==false){
							BlindDate bDate = getSelectedBlindDate(i+x);
							dateTab.getDateSelectDialog().showAlert(leftImgLayout, rightImgLayout, x+1, bDate, bDate.getCandidate1(), bDate.getCandidate2(), MyStatic.Round.TODAY, dateTab.getCurrentMode());
							setBubbleHelpTutorialVisibility(false);
						}else
							MyToast.makeText(context, "이미 선택이 완료된 상대입니다", Toast.LENGTH_SHORT).show();
							
					}
					if(dateTab.getCurrentMode() == MyStatic.Mode.BOTH){
						int i = getIndexOfUserImagesBoth( pager);

						if(i<0||isEmptyBucket(i)){	//user's heart drop position is not on Image bucket  or there is an empty bucket
							invisibleHeart();
							isLongClicked = false;
							return false;
						}

						RelativeLayout leftImgLayout = (RelativeLayout)pager.findViewById(userImageViewList.get(2*i));
						setScale(leftImgLayout,1.0f);
						RelativeLayout rightImgLayout = (RelativeLayout)pager.findViewById(userImageViewList.get(2*i+1));
						setScale(rightImgLayout,1.0f);

						if(!pickedAlready(2*i)){
							BlindDate bDate = getSelectedBlindDate(2*i);
							ImageView a1ImgView = (ImageView)leftImgLayout.findViewById(R.id.picture);
							ImageView a2ImgView = (ImageView)rightImgLayout.findViewById(R.id.picture);
							// Dropping on a row in BOTH mode opens the dialog with choice 3 for
							// both candidates and passes DEFAULT as the mode.
							dateTab.getDateSelectDialog().showAlert(leftImgLayout, rightImgLayout,3, bDate, bDate.getCandidate1(), bDate.getCandidate2(), MyStatic.Round.TODAY, MyStatic.Mode.DEFAULT);
							setBubbleHelpTutorialVisibility(false);
						}else
							MyToast.makeText(context, "이미 선택이 완료된 상대입니다", Toast.LENGTH_SHORT).show();
					}
					invisibleHeart();
					isLongClicked = false;
					oldBucketNum = -1;
				}
				break;
		}
		return false;
	}


	/**
	 * Callers pass 0 on long-press to fade and 1 on release to restore. A row is treated as
	 * selected when its blue-pink or green centre arrow is visible; only its full-alpha pictures
	 * animate, so candidates already dimmed to 0.15 are left alone.
	 */
	public void setAlreadySelectedThings(View pager, int flag){

		View blueArrow = pager.findViewById(R.id.arrow_blue_pink);
		View greenArrow = pager.findViewById(R.id.arrow_green);

		Animation toLighterImage = null;
		if(flag==0) toLighterImage = AnimationUtils.loadAnimation(this.context, R.anim.img_fade); 		// to Lighter
		if(flag==1) toLighterImage = AnimationUtils.loadAnimation(this.context, R.anim.img_fade_reverse); 	// to Brighter

		for(int i=0; i < 4; i++){
			ImageView blueCenter = (ImageView)blueArrow.findViewById(MyStatic.arrowCenterList.get(i));
			ImageView greenCenter = (ImageView)greenArrow.findViewById(MyStatic.arrowCenterList.get(i));


			if(	blueCenter.getVisibility() ==View.VISIBLE ||  greenCenter.getVisibility() ==View.VISIBLE ){ // seek every bright center arrow

				ImageView leftImg =  (ImageView)pager.findViewById(userImageViewList.get(2*i)).findViewById(R.id.picture);
				ImageView rightImg =  (ImageView)pager.findViewById(userImageViewList.get(2*i+1)).findViewById(R.id.picture);
				// Fill-after keeps the faded or restored state after the animation ends instead of
				// snapping back.
				toLighterImage.setFillAfter(true);

				if (leftImg.getAlpha() == 1) {
					leftImg.startAnimation(toLighterImage);
				}
				if (rightImg.getAlpha() == 1) {
					rightImg.startAnimation(toLighterImage);
				}
				blueArrow.startAnimation(toLighterImage);
				greenArrow.startAnimation(toLighterImage);

			}
		}
	}

	public void setCurrentPageNo(int currentPageNo){
		this.currentPageNo= currentPageNo;
	}
	/**
	 * Modes other than the three listed leave the heart's previous image unchanged.
	 */
	public void setLongClickImage(ImageView heart){
		MyStatic.Mode mode = dateTab.getCurrentMode();
		switch(mode){
			case DEFAULT : heart.setImageResource(R.drawable.heart_default); 	break;
			case BOTH    : heart.setImageResource(R.drawable.heart_both);		break;
			case DIRECT  : heart.setImageResource(R.drawable.express);   		break;
			default: break;
		}
	}

	/**
	 * Returns the first of the eight slots whose rectangle strictly contains the heart layout's
	 * centre, all in page coordinates; a heart centred at x=120 over a slot spanning 100 to 200
	 * matches it, while one exactly on an edge matches none.
	 */
	public int getIndexOfUserImages(View pager ) {
		for(int i=0; i <8  ;i++){
			RelativeLayout imgLayout = (RelativeLayout) pager.findViewById(userImageViewList.get(i));  		// Rectangle Scope recognition for bucket
			if (layout_heart.getX() + layout_heart.getWidth() / 2 > imgLayout.getX() + 0
					&& layout_heart.getX() + layout_heart.getWidth() / 2 < imgLayout.getX() + imgLayout.getWidth() + 0
					&& layout_heart.getY() + layout_heart.getHeight() / 2 > imgLayout.getY() + 0
					&& layout_heart.getY() + layout_heart.getHeight() / 2 < imgLayout.getY() + imgLayout.getHeight() + 0)
				return i;
		}
		return -1; // -1 means heart drop point is not on Image bucket
	}

	/**
	 * While dragging, the orange arrows pulse between full and 97 percent size around their
	 * centre, 500ms each way, repeating until cleared on release.
	 */
	public void orangeArrowAnimation(View pager, Boolean isLongClicked){

		View arrowOrange  = pager.findViewById(R.id.arrow_orange);
		if(isLongClicked==true){
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.97f, 1.0f, 0.97f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f ); // scaleXfrom scaleXto, scaleYfrom,scaleYto,
			scale.setDuration(500);
			scale.setRepeatCount(Animation.INFINITE);
			scale.setRepeatMode(Animation.REVERSE);

			Interpolator interpolator = AnimationUtils.loadInterpolator(this.context, android.R.anim.accelerate_decelerate_interpolator );
			scale.setInterpolator(interpolator);
			arrowOrange.startAnimation(scale);
		}
		else if (isLongClicked== false)
			arrowOrange.clearAnimation();
	}

	/**
	 * Same centre-in-rectangle test as getIndexOfUserImages, but against four row-wide boundary
	 * views, so the result is a row index.
	 */
	public int getIndexOfUserImagesBoth(View pager ) {
		for(int i=0; i < 4 ;i++){
			ImageView imgLayout = (ImageView) pager.findViewById(MyStatic.selectBothBoundary.get(i));  		// Rectangle Scope recognition for bucket
			if (layout_heart.getX() + layout_heart.getWidth() / 2 > imgLayout.getX() + 0
					&& layout_heart.getX() + layout_heart.getWidth() / 2 < imgLayout.getX() + imgLayout.getWidth() + 0
					&& layout_heart.getY() + layout_heart.getHeight() / 2 > imgLayout.getY() + 0
					&& layout_heart.getY() + layout_heart.getHeight() / 2 < imgLayout.getY() + imgLayout.getHeight() + 0)
				return i; // i=0,1,2,3
		}
		return -1; // -1 means heart drop point is not on Image bucket
	}
	/**
	 * Hiding also stores false for both tutorial preferences, so page 0 shows neither the tooltip
	 * nor the tutorial in later instantiateItem calls.
	 */
	public void setBubbleHelpTutorialVisibility(Boolean isVisible){
		if( bubbleHelpTutorial!= null )	{	bubbleHelpTutorial.setVisibility( isVisible? View.VISIBLE : View.INVISIBLE );	}
		if(!isVisible) {
			MyPreference.put( this.context, "IS_TUTORIAL_TODAY_NEEDED", false);;
			MyPreference.put( this.context, "IS_LONG_CLICK_TOOLTIP_NEEDED", false);;
		}
	}

	/**
	 * A courage of zero does nothing and leaves paging enabled. Otherwise paging is frozen, the
	 * counter is reset and a fresh pool of twenty animations is attached to the pager's parent.
	 * Then courage runnables are posted, each with a delay of zero, so they run in posting order
	 * on this handler's looper; with more than twenty, pool entries are reused.
	 */
	public void sendGift(View pager, MyStatic.GiftDirection  d, int num, int courage){
		if(courage==0) return;
        dateTab.getmPager().setPagingDisabled();
		parentViewHeart = (ViewGroup)pager.getParent();
		dateTab.heartNumber=0;
		 heartAnimationList.clear();

		for (int i = 0; i < 20; i++) {
			HeartAnimation h = new HeartAnimation(this.context, parentViewHeart,d,num,MyStatic.Round.TODAY);
			heartAnimationList.add(h);
		}
		for (int i = 0; i < courage; i++) {
			CallHeartAnimation callHeartAnimation = new CallHeartAnimation(i,courage);
			handler.postDelayed(callHeartAnimation, i * 0);
		}
	}

	/**
	 * The index is a slot from 0 to 7 into the direct-icon list. With isTogether the icon fades in
	 * over 500ms after a 3 second delay; otherwise it appears at once.
	 */
	public void showUpDirectFriendIcon(View pager, int i,Boolean isTogether)  {
		 ImageView directFriendImg= (ImageView) pager.findViewById(MyStatic.directIconList.get(i));
		directFriendImg.setVisibility(View.VISIBLE);
		if (isTogether) {
			AlphaAnimation v = new AlphaAnimation(0, 1);
			{
				v.setDuration(500);
				v.setStartOffset(3000);
				directFriendImg.startAnimation(v);
			}
		}
	}

	/**
	 * The stored list separates ids with "//"; an empty list is never a match, and only an exact
	 * match of a whole element counts.
	 */
	public boolean isBlocked(String blockedList,  String a) {
		String[] spl = blockedList.split("//");
		if(!blockedList.equals("")&&spl.length!=0) { for (int i =0; i < spl.length; i++) {
			if(spl[i].equals(a)) {
				return true;
			}
		}}

		return false;
	}

	/**
	 * Replaces the centre picture and all eight slot pictures with bundled sample images: a male
	 * user gets female samples w1 to w8 around m2, a female user gets male samples m1 to m8 around
	 * w1. Any other value of User.sex leaves the page unchanged.
	 */
	public void screenShot(View pager) {

        RelativeLayout imgLayout = (RelativeLayout)pager.findViewById(R.id.img0);
        ImageView user_picture = (ImageView)imgLayout.findViewById(R.id.picture);


        List<Integer> thumbMaleResIDList = Arrays.asList(R.drawable.m1,R.drawable.m2, R.drawable.m3,R.drawable.m4,R.drawable.m5,R.drawable.m6,R.drawable.m7,R.drawable.m8);

        List<Integer> thumbFemaleResIDList = Arrays.asList(R.drawable.w1,R.drawable.w2, R.drawable.w3,R.drawable.w4,R.drawable.w5,R.drawable.w6,R.drawable.w7,R.drawable.w8);

        switch (User.sex){
            case M:
                user_picture.setImageResource(R.drawable.m2);
                for (int bucket=0; bucket<8 ; bucket++){
                    imgLayout = (RelativeLayout)pager.findViewById(MyStatic.userImageViewList.get(bucket));
                    user_picture = (ImageView)imgLayout.findViewById(R.id.picture);
                    user_picture.setImageResource(thumbFemaleResIDList.get(bucket));
                }
                break;
            case F:
                user_picture.setImageResource(R.drawable.w1);
                for (int bucket=0; bucket<8 ; bucket++){
                    imgLayout = (RelativeLayout)pager.findViewById(MyStatic.userImageViewList.get(bucket));
                    user_picture = (ImageView)imgLayout.findViewById(R.id.picture);
                    user_picture.setImageResource(thumbMaleResIDList.get(bucket));
                }
                break;
            default:
                break;
        }
	}



}
