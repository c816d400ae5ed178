/*
 * Shows one member's profile in a reused full-screen dialog, with the photo lock, report and block
 * menu, and a mask for blocked members. A showAlert overload stores the round and either a
 * BlindDate or a BigImagePair. It then calls callServer, which hands GetMemberInfoThreadJob (built
 * with this dialog) to the ServerManager. showAlertCallBack takes the fetched Member, fills every
 * view and shows the dialog, reading the round, bdate and bigImagePair stored earlier. Because of
 * that, a showAlert call must come before each callback. checkLockStatus turns that shared state
 * into isLocked and isSameGender, and a tap on a photo then shows a toast, the heart dialog or the
 * image pager.
 */
package com.tordeto.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.datetab.GetMemberInfoThreadJob;
import com.tordeto.api.datetab.LoginThreadJob;
import com.tordeto.api.settingtab.LogoutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyDialog;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.Round;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.BigImagePair;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.model.User.Sex;
import com.tordeto.server.ServerManager;

import java.util.Arrays;
import java.util.List;

public class MemberInfoDialog extends MyDialog implements View.OnClickListener{

	/**
	 * True when the full-size photos need payment first. Each showAlert resets it to false and
	 * checkLockStatus recomputes it.
	 */
	private boolean isLocked = false;
	/**
	 * Set by checkLockStatus when the viewer and the member share a gender in the PICKED round, or
	 * are both female in FINAL. onClick then shows a toast instead of opening photos.
	 */
	private boolean isSameGender = false;
	/**
	 * Where the profile was opened from. While it is null, checkLockStatus leaves everything
	 * unlocked.
	 */
	private MyStatic.Round round = null;
	private HeartNeedDialog heartNeedDialog = null;
	private GetMemberInfoThreadJob getMemberInfoThreadJob = null;
	private Member member = null;
	/**
	 * Only the BlindDate overload of showAlert sets this; the two-argument overload clears it and
	 * the BigImagePair overload leaves it as it was.
	 */
	private BlindDate bdate = null;
	private BigImagePair bigImagePair = null;
	/**
	 * Six fixed slots; index i holds photo number i+1.
	 */
	private List<ImageView> thumbList = null;
	private ServerManager serverManager = null;
	private static String password = "1234";
	private static String phoneid = "01012345678";
	private Context context;
	private BaseActivity baseActivity;
	/**
	 * When true, the lock badge is hidden for every member.
	 */
	private Boolean isFromFriendActivity;
	private ScrollView scrollView;
	private ImageView img_member_info, ball;
	private Drawable drawableHeartBoy,  drawableHeartGirl;
	private TextView TextAge, TextJob, TextArea, TextHeight;
	private ImageView thumb1, thumb2, thumb3, thumb4, thumb5, thumb6;
	private FrameLayout layoutLockIcon;
	private ImageView lockIcon;
	private TextView menuIcon;
	private RelativeLayout menuList;
	private LinearLayout btnReport, btnBlock;
	public ImagePagerDialog imagePagerDialog;
	private ReportDialog reportDialog;
	private TextView memberIDTextView;
	private LoginThreadJob loginThreadJob;
	private LogoutThreadJob logoutThreadJob;
	private RelativeLayout mask;
	private TextView maskForBlocked;
	private RelativeLayout layout_thumb;
	
	public MemberInfoDialog(BaseActivity baseActivity,  Boolean isFromFriendActivity) {
		super(baseActivity);	
		context = baseActivity;
		this.baseActivity = baseActivity;
		serverManager = baseActivity.getServerManager();
		this.isFromFriendActivity = isFromFriendActivity;
		getMemberInfoThreadJob = new GetMemberInfoThreadJob(baseActivity, this);
		imagePagerDialog = new ImagePagerDialog(baseActivity);
		reportDialog = new ReportDialog (baseActivity);
		heartNeedDialog = new HeartNeedDialog(baseActivity);
		
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_member_info);
		// A color of 0 is fully transparent, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		MyStatic.setDialogFullScreen(this); 

		scrollView = (ScrollView) findViewById(R.id.scrollView_memberInfo);
		img_member_info = (ImageView) findViewById(R.id.img_member_info);
		img_member_info.setOnClickListener(this);
		ball = (ImageView) findViewById(R.id.heart_for_sex);
		drawableHeartBoy = baseActivity.getResources().getDrawable(R.drawable.heart_boy);
		drawableHeartGirl= baseActivity.getResources().getDrawable(R.drawable.heart_girl);
		TextAge = (TextView) findViewById(R.id.text_age);
		TextJob = (TextView) findViewById(R.id.text_job);
		TextArea = (TextView) findViewById(R.id.text_area);
		TextHeight = (TextView) findViewById(R.id.text_height);
		thumb1 = (ImageView) findViewById(R.id.thumb_1);
		thumb2 = (ImageView) findViewById(R.id.thumb_2);
		thumb3 = (ImageView) findViewById(R.id.thumb_3);
		thumb4 = (ImageView) findViewById(R.id.thumb_4);
		thumb5 = (ImageView) findViewById(R.id.thumb_5);
		thumb6 = (ImageView) findViewById(R.id.thumb_6);
		// Fixed-size list, so the thumbnail loop can index the slots by photo position.
		thumbList = Arrays.asList(thumb1, thumb2, thumb3, thumb4, thumb5, thumb6);
		layoutLockIcon = (FrameLayout) findViewById(R.id.layout_lock_icon);
		lockIcon = (ImageView) findViewById(R.id.lock_icon);
		menuIcon = (TextView) findViewById(R.id.menu_icon_for_report);
		menuList = (RelativeLayout) findViewById(R.id.menu_list_for_report);
		btnReport = (LinearLayout) findViewById(R.id.btn_report);
		btnBlock = (LinearLayout) findViewById(R.id.btn_block);
		
		menuList.setOnClickListener(this);
		menuIcon.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		btnBlock.setOnClickListener(this);
		memberIDTextView = (TextView) findViewById(R.id.memberid1);
		memberIDTextView.setOnClickListener(this);
		loginThreadJob = new LoginThreadJob(baseActivity);
		logoutThreadJob = new LogoutThreadJob(baseActivity);
		// The root layout gets a click listener, so a tap on the backdrop reaches onClick and
		// closes the dialog.
		mask = (RelativeLayout) findViewById(R.id.layout_member_info);
		mask.setOnClickListener(this);
		layout_thumb = (RelativeLayout) findViewById(R.id.layout_thumb);		
		layout_thumb.setOnClickListener(this);
		maskForBlocked  = (TextView) findViewById(R.id.mask_for_blocked);
		
		// Runs after every view lookup so that it adjusts the whole inflated tree.
		baseActivity.setDimensForAllScreenType((ViewGroup)findViewById(R.id.layout_member_info));
	}
	
	/**
	 * Fills the reused dialog from a fetched Member and shows it. It depends on round, bdate and
	 * bigImagePair from the last showAlert.
	 */
	public void showAlertCallBack(Member member){
		// help overlay, shown only the first time
		if(!MyPreference.getValue(context, "SHOWN_MEMBERINFO", false)){ 
			LinearLayout help_big_pic = (LinearLayout) findViewById(R.id.layout_help_big_pic); 		
			LinearLayout help_report =(LinearLayout) findViewById(R.id.layout_help_report);			
			Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.alpha_one_to_zero);
			Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.help_report);
			// The fade starts after 3 s and lasts 1 s, so the hint stays readable for 3 s.
			anim1.setStartOffset(3000); 		
			anim1.setDuration(1000); 		
			help_big_pic.startAnimation(anim1);		
			help_report.startAnimation(anim2);			
			// The flag is stored at once, so the hint never plays again, even if the dialog is
			// closed before the animation ends.
			MyPreference.put(context, "SHOWN_MEMBERINFO", true); 		
		}
		
		this.member = member;		
		String memberID = member.getMemberid();

		memberIDTextView.setText(memberID);
		scrollView.scrollTo(0, 0);
		
		int photoCount = 0;
		
		// The viewer's own profile uses a separate count. The count bounds the loop over the six
		// thumbnail slots, so it must not be above six.
		if(memberID.equals(User.userID))
			photoCount = member.getMyPhotoCount();
		else 
			photoCount = member.getPhotoCount();
		
		// When this member's images are not in sync, the cache is dropped for all photoCount
		// photos, so the display calls below do not reuse old cached pictures.
		if(!MyImageLoader.doneImageSync(member))
			MyImageLoader.removeCacheAll(member.getMemberid(), photoCount);
		
		MyImageLoader.displayThumbImage(memberID, img_member_info);	
		
		if(member.getGender() == Sex.M)
			ball.setImageDrawable(drawableHeartBoy);
		else 
			ball.setImageDrawable(drawableHeartGirl);
		
		// Photos are numbered from 1: i = 0 loads photo 1 into thumb_1. Slots past photoCount are
		// not touched here; dismiss has already cleared them.
		for(int i=0; i< photoCount; i++){	
			MyImageLoader.displayThumbImageWithSpinner(context, memberID, thumbList.get(i), i+1);			
		}

		TextView memberInfo = (TextView)findViewById(R.id.textView1);		
		memberInfo.setText(member.getSayhello());
		
		memberInfo = (TextView)findViewById(R.id.textView6);		
		// The int is turned into a String, because setText(int) would treat the age as a resource
		// id.
		memberInfo.setText(""+member.getAge());
		
		memberInfo = (TextView)findViewById(R.id.textView7);		
		memberInfo.setText(member.getJob());
		
		memberInfo = (TextView)findViewById(R.id.textView8);	
		// Passes the fields from the last showAlert, so in the FINAL round the area can come from
		// the viewer.
		memberInfo.setText(getArea(member,round,bdate));
		
		memberInfo = (TextView)findViewById(R.id.textView9);
		memberInfo.setText(member.getTall());
		
		memberInfo = (TextView)findViewById(R.id.character);
		memberInfo.setText(member.getPersonality());
		
		memberInfo = (TextView)findViewById(R.id.hobby);
		memberInfo.setText(member.getHobby());
		
		memberInfo = (TextView)findViewById(R.id.looking);
		memberInfo.setText(member.getLooking());
		
		memberInfo = (TextView)findViewById(R.id.like);
		memberInfo.setText(member.getGoodthing());
		
		memberInfo = (TextView)findViewById(R.id.dislike);
		memberInfo.setText(member.getBadthing());
		
		memberInfo = (TextView)findViewById(R.id.ideal);
		memberInfo.setText(member.getIdeal());		
		
		TextView edu_work = (TextView)findViewById(R.id.school_work);	
		edu_work.setText(member.getSchoolWork());	
		// The parent row is made visible again on every call because the dialog is reused. It is
		// then hidden when the text is empty or equals the fixed string, or when the member shares
		// the viewer's gender and is not the viewer.
		LinearLayout hide_eduWork = (LinearLayout)edu_work.getParent();
		hide_eduWork.setVisibility(View.VISIBLE); 		
		if(edu_work.getText().toString().equals("\uc785\ub825\uc0dd\ub7b5") || edu_work.getText().toString().equals(""))		
			hide_eduWork.setVisibility(View.GONE);		
		if(User.sex == member.getGender() && !User.userID.equals(memberID))		
			hide_eduWork.setVisibility(View.GONE);

		// Must run before the lock badge block below, which reads isLocked.
		checkLockStatus();
		
		colorChange(member.getGender());
		
		// callServer already made the padlock visible. Here the whole badge is hidden when opened
		// from the friend screen or on the viewer's own profile; otherwise it is shown with the
		// padlock removed when nothing is locked.
		if(isFromFriendActivity)
			layoutLockIcon.setVisibility(View.INVISIBLE);
		else{
			if(User.userID.equals(memberID)){
				layoutLockIcon.setVisibility(View.INVISIBLE);
			}else{
				layoutLockIcon.setVisibility(View.VISIBLE);
				if(isLocked == false){
					setPictureUnlock();
				}
			}
		}
		
		// no report menu on the user's own profile
		if(User.userID.equals(memberID)){
			menuIcon.setVisibility(View.INVISIBLE);
		}else{
			menuIcon.setVisibility(View.VISIBLE);
		}
		
		// cover the profile of a member the user has blocked
		String strBlockedList = MyPreference.getValue(context, "BLOCKED_LIST", "");
		// The viewer's own profile is never masked, even if the viewer's own id is in the list.
		if(!User.userID.equals(memberID) && isBlocked(strBlockedList, memberID)){
			maskForBlocked.setVisibility(View.VISIBLE);
		}else{
			maskForBlocked.setVisibility(View.GONE);
		}
		
		
		// Shown only after every view is filled, so old data does not flash.
		show();
		
	} 
	
	/**
	 * Returns the area text. A null member or id gives the fixed default. A diligent member gets
	 * the stored INIT_USER_AREA, or the default when that is still "NONE". Otherwise the result is
	 * area plus "/subarea", for example "A" and "B" give "A/B" and an empty subarea gives "A".
	 */
	public String getArea(Member member, Round round, BlindDate bdate){
		if(member==null){
			return "\uc11c\uc6b8";
		}
		String area = "\uc11c\uc6b8";
		String subArea ="";
		String memberid = member.getMemberid();
		if(memberid==null){
			return "\uc11c\uc6b8";
		}
		
		if(member.isDiligent()){
			String initUserArea = MyPreference.getValue(context, "INIT_USER_AREA", "NONE");
			if(!"NONE".equals(initUserArea)){
				return initUserArea;
			}	
			return area;
		}
		
		// in the final round, a competitor paired with a diligent candidate is shown with the user's own area
		boolean longdistance = false;
		// The null check uses the field while the comparison uses the parameter; showAlertCallBack
		// passes the field, so both are the same there.
		if(this.round != null && bdate !=null && Round.FINAL == round && bdate instanceof FinalBlindDate){
			FinalBlindDate finalBdate = (FinalBlindDate)bdate;
			// && binds tighter than ||, so each side pairs one candidate with its own competitor:
			// candidate1 diligent and this member competitor1, or candidate2 diligent and this
			// member competitor2.
			if(	finalBdate.isDiligentUser(finalBdate.getCandidate1()) && memberid.equals(finalBdate.getCompetitor1()) ||
				finalBdate.isDiligentUser(finalBdate.getCandidate2()) && memberid.equals(finalBdate.getCompetitor2())   ){
				longdistance = true;
			}
		}
		
		if(longdistance){
			// The slash is added only for a non-empty subarea, so "A" never becomes "A/".
			if(!"".equals(User.subarea)){
				subArea = "/"+User.subarea;
			}
			return User.area+subArea;
		}
		
		if(!"".equals(member.getSubArea())){
			subArea = "/"+member.getSubArea();
		}
		return member.getArea()+subArea;
	}
	
	/**
	 * Resets both flags, then decides from round, member and the stored context. Missing context
	 * leaves the photos unlocked. Any round not tested below also leaves them unlocked.
	 */
	public void checkLockStatus(){
		isLocked = false;
		isSameGender = false;	
		
		if(round == null || member == null)
			return;
		
		// Date-tab rounds need a BlindDate; without one the photos stay unlocked.
		if(MyStatic.isDateTab(round) && bdate == null)
			return;
		
		if(round == Round.WHOSAWIMAGE && bigImagePair == null)
			return;		
		
		if(round==Round.TODAY){		
			String memberid = member.getMemberid();		
			// A yes answer the viewer has already read opens the photos whether or not they were
			// paid.
			if(bdate.isStatusUserReadAnswer(memberid) && bdate.isAnswerYes(memberid)){
				isLocked = false;return;
			}
			// Any member who is not candidate1 is checked against the second candidate's paid
			// flag.
			if(memberid.equals(bdate.getCandidate1())){
				if(bdate.isPaidPhoto1() == false){
					isLocked = true;
				}
			}else{
				if(bdate.isPaidPhoto2() == false){
					isLocked = true;
				}
			}
		}else if(round==Round.PICKED){		
			String memberid = member.getMemberid();
			// Same-gender members stay locked in PICKED whatever has been paid.
			if(User.sex==member.getGender()){
				isSameGender = true;
				isLocked = true;
				return;
			}			
			if(bdate.isAnswerYes(User.userID) && User.sex!=member.getGender()){
				isLocked = false;
				return;
			}			
			if(User.sex!=member.getGender()){
				// The paid flag is chosen by the viewer's own slot: candidate1 uses the C1 flag,
				// anyone else the C2 flag.
				if(User.userID.equals(bdate.getCandidate1())){
					if(bdate.isC1PaidPhoto() == false){
						isLocked = true;
					}
				}else{
					if(bdate.isC2PaidPhoto() == false){
						isLocked = true;
					}
				}
			}
		}else if(round==Round.FINAL){
			// Only a female viewer looking at a female member is blocked; male viewers stay
			// unlocked in FINAL.
			if(User.sex == Sex.F && User.sex==member.getGender()){
				isSameGender = true;
				isLocked = true;
				return;
			}
		}else if(round==Round.WHOSAWIMAGE){
			String toMemberId = bigImagePair.getToMemberid();
			// Locked only when the viewer is the recipient of the pair and has not paid; other
			// viewers are never locked here.
			if(toMemberId != null && toMemberId.equals(User.userID)) {
				if(bigImagePair.isToMemberidPaid() == false){
					isLocked = true;
				}
			}
		} 
	}

	/**
	 * Each overload only stores context and starts the fetch; the profile appears later through
	 * showAlertCallBack.
	 */
	public void showAlert(String memberID, Round round, BigImagePair bigImagePair) {
		isLocked = false;
		
		this.round = round;
		this.bigImagePair = bigImagePair;
		
		callServer(memberID, round);		
	}
	
	public void showAlert(String memberID, Round round) {
		isLocked = false;
		this.bdate = null;
		this.round = round;
		
		callServer(memberID, round);		
	}
	
	public void showAlert(String memberID, Round round, BlindDate bdate) {	
		isLocked = false;
		
		this.bdate = bdate;
		this.round = round;
		
		callServer(memberID, round);
	}
	
	/**
	 * Hides a report menu left open from the last member. clearAnimation drops the fill-after fade
	 * from startPictureUnlockAnimation, so the padlock can be shown again.
	 */
	public void callServer(String memberID, Round round){
		menuList.setVisibility(View.GONE);
		getMemberInfoThreadJob.setParams(memberID, round);
		serverManager.callJob(getMemberInfoThreadJob);
		lockIcon.clearAnimation();
		lockIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing until a member has been loaded.
	 */
	public void showBigImage() {
		if(member != null)
		imagePagerDialog.showAlert(member, round, bdate);		
	} 

	@Override
	public void onClick(View v) {
		// The root backdrop, the main image and the thumbnail area share this listener.
		switch(v.getId()){
		
		case R.id.layout_member_info :
			dismiss();
		break;

		case R.id.img_member_info :		
		case R.id.layout_thumb:
			// Recomputed on every tap, so the result matches the current round, bdate and
			// bigImagePair.
			checkLockStatus(); 
			// Each same-gender case gets its own toast, picked by round and the viewer's sex;
			// other combinations show nothing.
			if(isSameGender){
				if(round == Round.PICKED && User.sex == Sex.F){				
					MyToast.makeText(context, "\uacbd\uc7c1\uc790(\ub3d9\uc131) \uc0ac\uc9c4\uc740\n\uc0c1\uc138\ubcf4\uae30 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				}else if(round == Round.PICKED	&& User.sex == Sex.M){
					MyToast.makeText(context, "\uacbd\uc7c1\uc790(\ub3d9\uc131) \uc0ac\uc9c4 \uc0c1\uc138\ubcf4\uae30\ub294\n[\ucd5c\uc885\uc120\ud0dd] \uc5d0\uc11c\ub9cc \uac00\ub2a5 \ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				}else if(round == Round.FINAL	&& User.sex == Sex.F){
					MyToast.makeText(context, "\uacbd\uc7c1\uc790(\ub3d9\uc131) \uc0ac\uc9c4\uc740\n\uc0c1\uc138\ubcf4\uae30 \ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();				
				}	
			}else{
				// A locked photo opens the heart dialog with either the BlindDate or the image
				// pair, whichever the round uses. It passes this dialog so the dialog can call
				// back into it.
				if(isLocked == true){
					if(member != null){
						if(MyStatic.isDateTab(round) && bdate != null) {
							heartNeedDialog.showAlert(member.getMemberid(), bdate, null, round, 
									MyStatic.HeartNeedType.ALBUM_OPEN, MemberInfoDialog.this);
						} else if(round == Round.WHOSAWIMAGE && bigImagePair != null) {
							heartNeedDialog.showAlert(member.getMemberid(), null, bigImagePair, round, 
									MyStatic.HeartNeedType.ALBUM_OPEN, MemberInfoDialog.this);
						}
					}
				}else{			
					showBigImage();
				}
			}
			break;		
		// The block option is offered only in the TODAY round.
		case R.id.menu_icon_for_report:		
			menuList.setVisibility(View.VISIBLE);
			if(round == Round.TODAY){
				btnBlock.setVisibility(View.VISIBLE);
			}else{
				btnBlock.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_report:
			if(member != null){
				reportDialog.showAlert(member.getMemberid());
				menuList.setVisibility(View.GONE);
			}			
			break;
		case R.id.btn_block:
			// The profile closes as soon as the block dialog opens.
			new BlockDialog(context).showAlert(member.getMemberid());
			dismiss();
			break;
		// A tap on the menu background hides the list.
		case R.id.menu_list_for_report:
			menuList.setVisibility(View.INVISIBLE);
		}		
	}	
	
	// blocked members are kept in one preference string, separated by "//"
		
		public static void addBlockMember(Context context, String memberid){
			
			// Every id is added with a leading "//", so the list grows "" to "//a" to "//a//b".
			String strBlockedList;
			strBlockedList = MyPreference.getValue(context, "BLOCKED_LIST", "");
			strBlockedList += "//" + memberid;
			MyPreference.put(context, "BLOCKED_LIST", strBlockedList);
			
			Toast.makeText(context, "\uc228\uae40/\ucc28\ub2e8 \ucc98\ub9ac \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
			// Only a DateTab host has its top menu switched to item 1.
			if (context instanceof DateTab) ((DateTab)context).setTopMenuItem(1);
			
		}
		
		/**
		 * Checks for an exact id match in the stored list. "//a//b" splits into "", "a" and "b";
		 * the leading empty piece never equals a real id. An empty list returns false.
		 */
		public boolean isBlocked(String blockedList, String memberID){
			String[] members = blockedList.split("//");
			
			if(blockedList.equals("") || members.length == 0)
				return false;
		
			for(int i=0; i<members.length; i++)	{
				if(members[i].equals(memberID))
					return true;
			}
			return false;
		}
		
		
	/**
	 * Timeline: the badge grows to 3x from 0.5 to 1.5 s, the padlock fades from 1.3 to 1.6 s and
	 * stays hidden through fill-after, and the badge shrinks by 0.33 from 1.6 to 2.6 s. Since 3 ×
	 * 0.33 ≈ 0.99, it ends near its first size.
	 */
	public void startPictureUnlockAnimation(){		
		// lock icon grows, shrinks back and fades out
		ScaleAnimation anim1 = new ScaleAnimation(1f, 3f, 1f, 3f,
				Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		ScaleAnimation anim2 = new ScaleAnimation(1f, 0.33f, 1f, 0.33f, 
				Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		
		anim1.setDuration(1000);
		anim2.setDuration(1000);
		
		anim1.setStartOffset(500);			
		anim2.setStartOffset(1600);

		Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.anticipate_overshoot_interpolator);
		anim1.setInterpolator(interpolator);
		anim2.setInterpolator(interpolator);
		
		// false lets each scale keep its own interpolator; the two scales multiply together.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(anim1);
		animationSet.addAnimation(anim2);

		layoutLockIcon.startAnimation(animationSet);
		
		AlphaAnimation AlphaUnlock = new AlphaAnimation(1.0f, 0.0f);
		AlphaUnlock.setDuration(300);
		AlphaUnlock.setStartOffset(1300);
		AlphaUnlock.setFillAfter(true);
		lockIcon.startAnimation(AlphaUnlock);		
	}
	
	/**
	 * Hides the padlock at once, with no animation.
	 */
	public void setPictureUnlock(){		
		lockIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Colors only the four label views; any sex other than M or F keeps the current colors.
	 */
	public void colorChange(Sex sex){
		if(sex==Sex.M){			
			TextAge.setTextColor(Color.parseColor("#129fda"));
			TextJob.setTextColor(Color.parseColor("#129fda"));
			TextArea.setTextColor(Color.parseColor("#129fda"));
			TextHeight.setTextColor(Color.parseColor("#129fda"));			
		}
		else if(sex==Sex.F){
			
			TextAge.setTextColor(Color.parseColor("#ff7656"));
			TextJob.setTextColor(Color.parseColor("#ff7656"));
			TextArea.setTextColor(Color.parseColor("#ff7656"));
			TextHeight.setTextColor(Color.parseColor("#ff7656"));
		}
		
	}

	@Override
    public void dismiss() {
        super.dismiss();
        thumb1.setImageDrawable(null);
        thumb2.setImageDrawable(null);
        thumb3.setImageDrawable(null);
        thumb4.setImageDrawable(null);
        thumb5.setImageDrawable(null);
        thumb6.setImageDrawable(null);
        img_member_info.setImageDrawable(null);
	}
}
