/*
 * Hosts the main dating screen, a single pager that shows the today, picked or final round; the
 * top menu picks the round, and each round has its own adapter and its own server job.
 * setTopMenuItem is the hub: it sets currentTab and idx, rebuilds the navigation dots, and then
 * either calls the round's job through serverManager when MyUpdateManager says a refresh is needed
 * or re-attaches the adapter it already holds. onCreate must run first, since it finds the views,
 * loads the dot drawables and builds the adapters and jobs that later calls use. onResume and
 * onLockScreenReleased then choose which round to show. Around this the activity keeps the heart
 * counter and its animations, the waiting-user panel, one-time reminders gated by stored
 * preference flags, and dialogs that are created on first request.
 */
package com.tordeto.loveletter;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.datetab.GetFinalDateThreadJob;
import com.tordeto.api.datetab.GetPickedDateThreadJob;
import com.tordeto.api.datetab.GetTodayDateThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyStatic.Round;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.MyViewPager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.AskProfileModifylDialog;
import com.tordeto.dialog.AvoidFriendReminderDialog;
import com.tordeto.dialog.DateReplyDialog;
import com.tordeto.dialog.DateRetryDialog;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.dialog.EightMoreReminderDialog;
import com.tordeto.dialog.FinalDirectDialog;
import com.tordeto.dialog.FinalDirectResultDialog;
import com.tordeto.dialog.FriendEventNoticeDialog;
import com.tordeto.dialog.HeartNeedDialog;
import com.tordeto.dialog.HowtoDialog;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.SettingFrequencyDialog;
import com.tordeto.dialog.SettingNotificationDetailDialog;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.loveletter.menu.DateTabTopMenu;
import com.tordeto.loveletter.menu.ModeMenu;
import com.tordeto.model.AppInfo;
import com.tordeto.model.Notice;
import com.tordeto.model.User;
import com.tordeto.model.User.Sex;
import com.tordeto.model.container.MyFamilyContainer;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.List;

public class DateTab extends BaseActivity implements OnClickListener {

	private MyOkDialog						dropOutCancelDialog;
	public MyOkDialog						myOkDialog;
	private HowtoDialog						howtoDialog;
	/**
	 * Runs the delayed heart-count text update posted by setMyHeartNumWithAnimation on the main
	 * thread.
	 */
	private Handler							handler					= new Handler();
	private DateTabTopMenu					topTabMenu;
	private LinearLayout					layoutTopTabMenu, layoutDialogRoom;
	private LinearLayout					layoutModeMenu;
	private RelativeLayout					layoutEightMore;
	private LinearLayout					layoutFinalReady;
	private LinearLayout					layoutFinalReadyForOnclick;
	private RelativeLayout					waitingLayout;
	private RelativeLayout					layoutTutorial;
	private RelativeLayout					layoutTutorialGift;
	private LinearLayout					layoutBottomTabMenu;
	private LinearLayout					layoutNavi;
	private LinearLayout					layoutMemberInfoRoom;
	private RelativeLayout					howtoButton;
	private RelativeLayout					btnSelf;
	public MyViewPager						mPager;
	/**
	 * Page index within the current round, as returned by mPager.setPagerName in setTopMenuItem
	 * and passed to that round's job.
	 */
	public int								idx						= 0;
	public String							mustReplyMemberid		= null;
	public int								heartNumber				= 0;
	private Drawable						drawableNaviDotBasic, drawableNaviDotCurrent;
	private DateTabTodayAdapterViewPager	dateTabTodayAdapterViewPager;
	private DateTabPickedAdapterViewPager	dateTabPickedAdapterViewPager;
	private DateTabFinalAdapterViewPager	dateTabFinalAdapterViewPager;
	private Toast							appFinshTosat;
	private Boolean							initialAnimation		= true;
	public Boolean							isSecondOneOfBoth		= false;
	/**
	 * Selected round as 1 (today), 2 (picked) or 3 (final); getRound and getPageCount map these
	 * same numbers, and onLockScreenReleased only accepts values in 1..3.
	 */
	public int								currentTab				= 1;
	/**
	 * Base count that setMyHeartNumWithAnimation adds to; setMyHeartNum resets it to the absolute
	 * value shown.
	 */
	private int								currentMyHeart;
	public LinearLayout						heartPlusRoom;
	public RelativeLayout					heartPlusParent;
	private TextView						titleToday, titlePicked, titleTodayFemale, titlePickedFemale, titleFinal;
	public ArrowAnimation					arrowAnimation;
	public ArrowAnimationFinal				arrowAnimationFinal;
	public LetterAnimation					letterAnimation;
	public LinearLayout						layoutMyHeart;
	private TextView						txtMyHeart;
	private ImageView						imgMyHeart;
	public Typeface							typeface1, typeface2;
	private ImageView						btnEightMore;
	public AlphaAnimation					flowEight;
	/**
	 * Kept only so the latest daily or select bonus animation stays referenced; each takeFreeHeart
	 * call replaces it.
	 */
	HeartAnimation							heartAnimation;

	private GetTodayDateThreadJob			getTodayDateThreadJob	= null;
	private GetPickedDateThreadJob			getPickedDateThreadJob	= null;
	private GetFinalDateThreadJob			getFinalDateThreadJob	= null;

	private SettingNotificationDetailDialog	settingNotificationDetailDialog;

	private SettingNotificationDetailDialog	weDoNotGuaranteeDialog;

	private MemberInfoDialog				memberInfoDialog;

	private AskProfileModifylDialog			askProfileModifyDialog;

	private DateSelectDialog				dateSelectDialog;

	private SettingFrequencyDialog			settingFrequencyDialog;

	private DateReplyDialog					dateReplyDialog;

	private DateRetryDialog					dateRetryDialog;

	private EightMoreReminderDialog			eightMoreReminderDialog;

	private HeartNeedDialog					heartNeedDialog;

	/**
	 * Time of the last back press in whole seconds since the epoch; it starts at 0, so the first
	 * press is always far outside the 3 second window.
	 */
	private int								lastBackBtnClickedTime	= 0;

	private AvoidFriendReminderDialog		avoidFriendReminderDialog;
	private FriendEventNoticeDialog			friendEventNoticeDialog;
	/**
	 * An empty string means no one is waiting; showWaitingUser tests for exactly "".
	 */
	private String							waitingUser				= "";
	private boolean							isWaitingUserDiligent	= false;
	/**
	 * Together with isWaitingUserDiligent, this decides whether the final-direct button is shown
	 * and whether tapping the waiting panel opens the dialog or only shows a toast.
	 */
	private boolean							useDirectFriendOpt		= true;
	private FinalDirectDialog				finalDirectDialog;
	private MyFamilyContainer				myFamilyContainer		= null;

	/**
	 * Member ids for the direct-friend result dialog; showDirectFriend uses at most the first
	 * five.
	 */
	private List<String>					directFriendMids		= new ArrayList<String>();
	private FinalDirectResultDialog			directFriendResultDialog;

	private MyStatic.Mode					currentMode				= MyStatic.Mode.DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces both default font families with the bundled font before the layout is inflated,
		// so views built from it pick the font up.
		MyFontApplication.setDefaultFont(this, "SANS_SERIF",
				"sangsang.ttf");
		MyFontApplication.setDefaultFont(this, "SERIF",
				"sangsang.ttf");
		setContentView(R.layout.activity_date_tab);
		// The pager is shared by all three rounds; only its adapter and name change when the round
		// changes.
		mPager = (MyViewPager) findViewById(R.id.mpager);

		layoutModeMenu = (LinearLayout) findViewById(R.id.layout_mode_menu_room);
		dateTabTodayAdapterViewPager = new DateTabTodayAdapterViewPager(this);
		dateTabPickedAdapterViewPager = new DateTabPickedAdapterViewPager(this);
		dateTabFinalAdapterViewPager = new DateTabFinalAdapterViewPager(this);
		titleToday = (TextView) findViewById(R.id.title_today);
		titlePicked = (TextView) findViewById(R.id.title_picked);
		titleTodayFemale = (TextView) findViewById(R.id.title_today_female);
		titlePickedFemale = (TextView) findViewById(R.id.title_picked_female);
		titleFinal = (TextView) findViewById(R.id.title_final);

		arrowAnimation = new ArrowAnimation(this);
		arrowAnimationFinal = new ArrowAnimationFinal(this);
		letterAnimation = new LetterAnimation(this);

		myFamilyContainer = new MyFamilyContainer();

		// Called with 0 before setViewNaviCurrent because setViewNavi is what loads the two dot
		// drawables that setViewNaviCurrent assigns.
		setViewNavi(0);
		setTopMenu();
		setBottomMenu();
		setViewNaviCurrent(0, 0);

		// App info must be loaded before setBackground, which reads AppInfo.BACKGROUND; 70 is how
		// many decoration images are scattered.
		AppInfo.loadAppInfo(this);
		setBackground(AppInfo.BACKGROUND, 70);

		// The three jobs are built once here and reused; setTopMenuItem only updates their index
		// and user id before each call.
		getTodayDateThreadJob = new GetTodayDateThreadJob(this);
		getFinalDateThreadJob = new GetFinalDateThreadJob(this);
		getPickedDateThreadJob = new GetPickedDateThreadJob(this);

		// Also resets the mode to DEFAULT; the first round shown is today, matching currentTab =
		// 1.
		setModeMenu(Round.TODAY);
		currentTab = 1;
		setDimensForAllScreenType((ViewGroup) findViewById(R.id.layout_root));

		heartPlusRoom = (LinearLayout) findViewById(R.id.heart_plus_room);
		heartPlusParent = (RelativeLayout) findViewById(R.id.heart_plus_parent);
		layoutMyHeart = (LinearLayout) findViewById(R.id.layout_my_heart);
		layoutMyHeart.setOnClickListener(this);
		txtMyHeart = (TextView) findViewById(R.id.txt_my_heart);
		imgMyHeart = (ImageView) findViewById(R.id.img_my_heart);
		typeface1 = Typeface.createFromAsset(getAssets(), "Quadranta-Regular.otf");
		typeface2 = Typeface.createFromAsset(getAssets(), "GeosansLight.ttf");
		TextView text = (TextView) findViewById(R.id.text_where);
		text.setTypeface(typeface2);

		layoutEightMore = (RelativeLayout) findViewById(R.id.layout_eight_more);
		btnEightMore = (ImageView) findViewById(R.id.btn_eight_more);
		btnEightMore.setOnClickListener(this);
		// Shared fade-in, 400 ms long after a 1000 ms delay, which setVisibleFinalReady starts
		// each time the waiting panel is shown.
		flowEight = new AlphaAnimation(0, 1);
		flowEight.setDuration(400);
		flowEight.setStartOffset(1000);

		layoutFinalReady = (LinearLayout) findViewById(R.id.layout_final_ready);
		layoutFinalReadyForOnclick = (LinearLayout) findViewById(R.id.layout_final_ready_for_onclick);
		layoutFinalReadyForOnclick.setOnClickListener(this);

		howtoButton = (RelativeLayout) findViewById(R.id.howto_btn);

		howtoButton.setOnClickListener(this);

		btnSelf = (RelativeLayout) findViewById(R.id.layout_self_btn);

		btnSelf.setOnClickListener(this);

		// Built once and shown on the first back press; onBackPressed finishes only on a second
		// press within 3 seconds.
		appFinshTosat = Toast.makeText(this, "한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);

		Log.e("tag", "DateTab onCreated()");
	}

	/**
	 * Sets fixed raw pixel margins, not scaled by density, overriding whatever the layout file
	 * gave these four views.
	 */
	public void setLayoutForGalaxyS2() {
		TextView logoTextView = (TextView) (findViewById(R.id.text_logo));
		RelativeLayout.LayoutParams logoTextLay = (LayoutParams) logoTextView.getLayoutParams();
		logoTextLay.bottomMargin = 3;
		logoTextView.setLayoutParams(logoTextLay);

		TextView whereTextView = (TextView) (findViewById(R.id.text_where));
		RelativeLayout.LayoutParams whereTextLay = (LayoutParams) whereTextView.getLayoutParams();
		whereTextLay.bottomMargin = 90;
		whereTextView.setLayoutParams(whereTextLay);

		RelativeLayout howto = (RelativeLayout) (findViewById(R.id.howto));
		RelativeLayout.LayoutParams lay = (LayoutParams) howto.getLayoutParams();
		lay.bottomMargin = 30;
		howto.setLayoutParams(lay);

		LinearLayout navi = (LinearLayout) (findViewById(R.id.layout_navi));
		RelativeLayout.LayoutParams layn = (LayoutParams) navi.getLayoutParams();
		layn.bottomMargin = -30;
		navi.setLayoutParams(layn);
	}

	/**
	 * Adds a new menu view to its room on every call; calling it twice would stack two menus.
	 */
	public void setTopMenu() {
		topTabMenu = new DateTabTopMenu(this);
		layoutTopTabMenu = (LinearLayout) findViewById(R.id.layout_top_tab_menu_room);
		layoutTopTabMenu.addView(topTabMenu);
	}

	@Override
	public void setBottomMenu() {
		// The 1 passed here is the tab index that marks this screen in the shared bottom menu.
		bottomTabMenu = new BottomMenu(this, 1);
		layoutBottomTabMenu = (LinearLayout) findViewById(R.id.layout_bottom_tab_menu_room);
		layoutBottomTabMenu.addView(bottomTabMenu);
	}

	/**
	 * Rebuilds the mode menu area from scratch on every call, so no stale menu from the previous
	 * round remains, and always returns the mode to DEFAULT.
	 */
	public void setModeMenu(Round round) {
		layoutModeMenu.removeAllViews();

		// the picked round has no mode menu
		if (round != Round.PICKED) {
			ModeMenu finalModeMenu = new ModeMenu(this, round);
			layoutModeMenu.addView(finalModeMenu);
		}

		setCurrentMode(MyStatic.Mode.DEFAULT);
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
	 * shift when it toggles.
	 */
	public void setVisibleEightPlusButton(Boolean isVisible) {
		layoutEightMore.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE );
	}

	/**
	 * The fade-in runs only when showing; the separate click area is made clickable only while the
	 * panel is visible, so taps on the hidden panel do nothing.
	 */
	public void setVisibleFinalReady(boolean isVisible) {
		if (isVisible == true) {
			layoutFinalReady.startAnimation(flowEight);
		}
		layoutFinalReady.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE );

		if (isVisible) {
			layoutFinalReadyForOnclick.setClickable(true);
		} else {
			layoutFinalReadyForOnclick.setClickable(false);
		}
	}

	/**
	 * Shows the waiting-user panel with that user's thumbnail, or hides it when waitingUser is
	 * empty.
	 */
	public void showWaitingUser() {
		if (!"".equals(waitingUser)) {
			setVisibleFinalReady(true);
			ImageView img = (ImageView) findViewById(R.id.img_waitinguser);
			MyImageLoader.displayThumbImage(waitingUser, img);

			Button button = (Button) findViewById(R.id.btn_final_direct);

			// The same condition guards the panel click in onClick: when the user is diligent or
			// the option is off, the button is hidden and a tap only shows a toast.
			if (isWaitingUserDiligent == false && useDirectFriendOpt == true) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		} else {
			setVisibleFinalReady(false);
		}
	}

	/**
	 * Switches the pager to round 1, 2 or 3; any other value changes nothing apart from the log
	 * line.
	 */
	public void setTopMenuItem(int menu) {
		switch (menu) {
		case 1:
			// today round
			setTitle(MyStatic.Round.TODAY);
			currentTab = 1;
			// The returned value becomes the page to restore, and it is used both for the dots and
			// for the job's index.
			idx = mPager.setPagerName("today");
			mPager.positionOld = 1000;
			setViewNavi(dateTabTodayAdapterViewPager.getCount());
			setViewNaviCurrent(idx, dateTabTodayAdapterViewPager.getCount());
			dateTabTodayAdapterViewPager.setCurrentPageNo(idx);
			getTodayDateThreadJob.setIdx(idx);
			getTodayDateThreadJob.setParams(User.userID);
			// When a refresh is due, the job is called and the adapter is not re-attached here;
			// otherwise the held adapter is set again and the saved page restored.
			if (MyUpdateManager.needRefresh(getRound())) {
				serverManager.callJob(getTodayDateThreadJob);
			} else {
				mPager.setAdapter(dateTabTodayAdapterViewPager);
				mPager.setCurrentItem(idx);
			}
			setHeartPlusPosition(MyStatic.Round.TODAY);

			break;
		case 2:
			// picked round
			setTitle(MyStatic.Round.PICKED);
			currentTab = 2;
			idx = mPager.setPagerName("picked");
			mPager.positionOld = 1000;
			// In the picked and final cases the page number is set before the dots are rebuilt;
			// the today case does the same steps in the other order, with the same result.
			dateTabPickedAdapterViewPager.setCurrentPageNo(idx);
			setViewNavi(dateTabPickedAdapterViewPager.getCount());
			setViewNaviCurrent(idx, dateTabPickedAdapterViewPager.getCount());
			getPickedDateThreadJob.setIdx(idx);
			getPickedDateThreadJob.setParams(User.userID);
			if (MyUpdateManager.needRefresh(getRound())) {
				serverManager.callJob(getPickedDateThreadJob);
			} else {
				mPager.setAdapter(dateTabPickedAdapterViewPager);
				mPager.setCurrentItem(idx);
			}
			setHeartPlusPosition(MyStatic.Round.PICKED);
			break;
		case 3:
			// final round
			setTitle(MyStatic.Round.FINAL);
			currentTab = 3;
			idx = mPager.setPagerName("final");
			mPager.positionOld = 1000;
			dateTabFinalAdapterViewPager.setCurrentPageNo(idx);
			setViewNavi(dateTabFinalAdapterViewPager.getCount());
			setViewNaviCurrent(idx, dateTabFinalAdapterViewPager.getCount());
			getFinalDateThreadJob.setIdx(idx);
			getFinalDateThreadJob.setParams(User.userID);
			if (MyUpdateManager.needRefresh(getRound())) {
				serverManager.callJob(getFinalDateThreadJob);
			} else {
				mPager.setAdapter(dateTabFinalAdapterViewPager);
				mPager.setCurrentItem(idx);
			}
			setHeartPlusPosition(MyStatic.Round.FINAL);
			break;
		default:
			break;
		}
		Log.e("DateTab", "setTopMenuItem finished : " + menu);
	}

	public void showAvoidFriendReminderDialog() {
		// Shown once, to female users only; the flag is stored as false right after showing, so
		// later calls return early.
		if (User.sex == Sex.M) {
			return;
		}
		// Preference keys are matched exactly, including the leading space, so any code reading
		// this flag must use the same string.
		Boolean isNeededToShowAvoidFriendDialog = MyPreference.getValue(this,
				" IS_NEEDED_TO_SHOW_AVOID_FRIEND_REMINDER_DIALOG", true);

		if (!isNeededToShowAvoidFriendDialog.booleanValue()) {
			return;
		}

		AvoidFriendReminderDialog avoidFriendReminderDialog = getAvoidFriendReminderDialog();
		avoidFriendReminderDialog.showAlert();

		MyPreference.put(this, " IS_NEEDED_TO_SHOW_AVOID_FRIEND_REMINDER_DIALOG", false);
	}

	public void showFriendEventNoticeDialog() {
		if (User.sex == Sex.M) {
			return;
		}

		if (AppInfo.RUN_FRIENDS_EVENT == false) {
			return;
		}

		// Captured before the dialog is shown so that the stored time is the moment of this
		// decision.
		String currentTime = MyDate.nowStr();
		String lastNoticeTime = MyPreference.getValue(this, "LAST_FRIEND_EVENT_NOTICE_TIME", null);
		int lastNoticeCount = MyPreference.getValue(this, "LAST_FRIEND_EVENT_NOTICE_COUNT", 0);

		// Example: the first call finds no stored time and shows, storing count 1; later calls
		// show only when the count is below 3 and MyDate.getDistance from the stored time exceeds
		// 86400, so the dialog appears at most three times, with counts 1, 2 and 3.
		if (lastNoticeTime == null
				|| (lastNoticeCount < 3 && MyDate.getDistance(lastNoticeTime) > 60 * 60 * 24)) {

			FriendEventNoticeDialog dialog = getFriendEventNoticeDialog();
			dialog.showAlert();

			MyPreference.put(this, "LAST_FRIEND_EVENT_NOTICE_TIME", currentTime);
			lastNoticeCount++;
			MyPreference.put(this, "LAST_FRIEND_EVENT_NOTICE_COUNT", lastNoticeCount);
		}
	}

	public void showWeDoNotGuaranteeDialog() {
		// Male users only, the opposite of the frequency and avoid-friend dialogs; it is shown
		// once, when the today round has at least 5 pages.
		if (User.sex == Sex.F) {
			return;
		}

		Boolean isFirstFivePages = MyPreference.getValue(this, " IS_FIRST_FIVE_PAGES", true);

		// The today adapter's count is only meaningful while the today round is selected, which is
		// why currentTab must be 1.
		if (isFirstFivePages && currentTab == 1) {

			int todayCount = dateTabTodayAdapterViewPager.getCount();
			if (todayCount >= 5) {
				String title = "반드시 읽어주세요";
				String keyword = "러브레터 소개팅 서비스 이용시 아래 사항\n양해 부탁 드립니다.";
				String content = "\n1. 지역/나이를 최대한 고려하여 소개하나\n   항상 보장해 드리기는 어렵습니다.\n2. 이미 소개 되었던 이성이 일정 기간이\n   지난 후 다시 소개될 가능성이 있습니다.\n3. 이성이 답장 및 선택을 원치 않는 경우\n   답장을 받지 못할 수 있습니다.\n4. 커플 성공시에 상대 이성의 대화 의지는\n   저희 서비스와 무관합니다.\n\n위 사항은 서비스 운영상 100% 보장드리기 어려운 부분임을 양해 부탁드리며 더 만족스러운 서비스를 위해 다방면으로 노력하고 있으니 러브레터를 통해 소중한 인연을 찾으시길 바랍니다.";
				String yesMsg = "확인 하였음";
				SettingNotificationDetailDialog dialog = getWeDoNotGuaranteeDialog();
				// The keyword and the body are joined with a newline into one message.
				dialog.showAlert(title, keyword + "\n" + content, yesMsg);

				MyPreference.put(this, " IS_FIRST_FIVE_PAGES", false);
			}
		}
	}

	/**
	 * Female users only; shown once, when the today round first reaches at least 3 pages.
	 */
	public void showFrequencySettingDialog() {
		if (User.sex == Sex.M) {
			return;
		}

		Boolean isFirstThreePages = MyPreference.getValue(this, " IS_FIRST_THREE_PAGES", true);

		if (isFirstThreePages && currentTab == 1) {

			int todayCount = dateTabTodayAdapterViewPager.getCount();
			if (todayCount >= 3) {

				SettingFrequencyDialog dialog = getSettingFrequencyDialog();
				dialog.showAlert();

				MyPreference.put(this, " IS_FIRST_THREE_PAGES", false);
			}
		}
	}

	/**
	 * Shown to both sexes, once, when the today round has at least 2 pages, to hint that the pager
	 * can be swiped.
	 */
	public void showScrollPosibleReminder() {
		Boolean isFirstTwoPages = MyPreference.getValue(this, "IS_FIRST_TWO_PAGES", true);
		if (isFirstTwoPages && currentTab == 1) {

			int todayCount = dateTabTodayAdapterViewPager.getCount();
			if (todayCount >= 2) {

				final RelativeLayout ll = (RelativeLayout) findViewById(R.id.layout_instruct_scroll);
				ImageView img = (ImageView) ll.findViewById(R.id.arrow_big_red);
				img.setImageResource(R.drawable.arrow_big_red);

				// Left INVISIBLE, the hint is drawn only while an animation runs on it, so it
				// vanishes on its own after the final fade.
				ll.setVisibility(View.INVISIBLE);
				// Moves the arrow sideways by 3% of its own width; with 15 repeats in REVERSE mode
				// it plays 16 half-second legs, about 8 seconds, before the 2 second fade starts
				// from onAnimationEnd.
				TranslateAnimation arrowAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
						0f, TranslateAnimation.RELATIVE_TO_SELF, 0.03f,
						TranslateAnimation.RELATIVE_TO_SELF, 0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0f);
				final Animation alphaAnim = AnimationUtils.loadAnimation(DateTab.this,
						R.anim.alpha_one_to_zero);
				alphaAnim.setDuration(2000);
				arrowAnim.setDuration(500);
				arrowAnim.setRepeatCount(15);
				arrowAnim.setFillAfter(true);
				arrowAnim.setRepeatMode(Animation.REVERSE);
				arrowAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ll.startAnimation(alphaAnim);
					}
				});
				ll.startAnimation(arrowAnim);

				MyPreference.put(this, "IS_FIRST_TWO_PAGES", false);
			}
		}
	}

	/**
	 * Rebuilds one dot per page; it must run before setViewNaviCurrent, which finds the dots by id
	 * and uses the drawables loaded here.
	 */
	public void setViewNavi(int pageNumber) {
		System.out.println("pageNumber 는 몇개?" + pageNumber);
		layoutNavi = (LinearLayout) findViewById(R.id.layout_navi);
		layoutNavi.removeAllViews();

		drawableNaviDotBasic = getResources().getDrawable(R.drawable.img_navi);
		drawableNaviDotCurrent = getResources().getDrawable(R.drawable.img_navi_current);

		for (int i = 0; i < pageNumber; i++) {
			ImageView daddy = new ImageView(this);
			daddy.setImageDrawable(drawableNaviDotBasic);
			daddy.setScaleX(0.6f);
			daddy.setScaleY(0.6f);
			int leftMargin = -11;
			// Up to 5 pages the side padding is -11; beyond that it shrinks by 1 per extra page so
			// the dots crowd closer, e.g. 8 pages gives 8 - 5 = 3 and -11 - 3 = -14.
			if (pageNumber < 6) {
				daddy.setPadding(leftMargin, 0, leftMargin, 0);
			} else {
				int temp = (pageNumber - 5);
				leftMargin = leftMargin - temp;
				daddy.setPadding(leftMargin, 0, leftMargin, 0);
			}
			// Ids 1000 + i let the click handler below and setViewNaviCurrent map a dot back to
			// its page index, e.g. id 1003 is page 3.
			daddy.setId(1000 + i);
			daddy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getmPager().setCurrentItem((v.getId() - 1000), true);
				}
			});
			layoutNavi.addView(daddy);
		}
	}

	/**
	 * Resets every dot to the plain image, then marks only the one at position; a position outside
	 * 0..pageNumber-1 finds no view, so no dot is marked.
	 */
	public void setViewNaviCurrent(int position, int pageNumber) {
		System.out.println("position : " + position + ", pageNumber : " + pageNumber);
		for (int i = 0; i < pageNumber; i++) {
			ImageView daddy = (ImageView) findViewById(1000 + i);
			if (daddy != null) {
				daddy.setImageDrawable(drawableNaviDotBasic);
			}
		}

		ImageView daddy = (ImageView) findViewById(1000 + position);
		if (daddy != null) {
			daddy.setImageDrawable(drawableNaviDotCurrent);
		}
	}

	/**
	 * Picks the main image by name, unknown names falling back to the default image, and for some
	 * names also a small drawable that is scattered count times over the pattern layer.
	 */
	public void setBackground(String background, int count) {
		RelativeLayout layoutPattern = (RelativeLayout) findViewById(R.id.layout_pattern_season_bg);
		ImageView img = (ImageView) findViewById(R.id.main_bg);
		int imgId = 0;
		System.out.println(background);
		Drawable d = null;
		if (background.equals("NONE")) {
			img.setImageResource(R.drawable.holding_hands_for_main_bg_s);
			d = null;
		} else if (background.equals("SNOW")) {
			imgId = R.drawable.snow2;
			d = getResources().getDrawable(imgId);
			img.setImageResource(R.drawable.snow_for_main_bg);
		} else if (background.equals("SUMMER")) {
			d = null;
			img.setImageResource(R.drawable.summer_bg);
		} else if (background.equals("AUTUMN")) {
			d = null;
			img.setImageResource(R.drawable.autumn_bg);
		} else if (background.equals("RAIN")) {
			d = null;
			img.setImageResource(R.drawable.rain_bg);
		} else if (background.equals("CHRISTMAS")) {
			imgId = R.drawable.snow2;
			d = getResources().getDrawable(imgId);
			img.setImageResource(R.drawable.snow_for_main_bg);
		} else if (background.equals("SPRING")) {
			imgId = R.drawable.spring2;
			d = getResources().getDrawable(imgId);
			img.setImageResource(R.drawable.spring_bg);
		}
		else {
			img.setImageResource(R.drawable.holding_hands_for_main_bg_s);
			d = null;
		}

		// Views are added even when d is null, in which case they display nothing; each call adds
		// count more views without removing earlier ones.
		for (int i = 0; i < count; i++) {
			ImageView imageViewTemp = new ImageView(this);
			imageViewTemp.setImageDrawable(d);
			// Size ranges from 10 to 35 density units, e.g. 20 to 70 px at density 2; alpha ranges
			// from 0.5 to 1.0, and Y can be up to 100 density units above the top edge.
			int size = (int) (10 * deviceDensity + 25 * deviceDensity * Math.random());
			float alpha = (float) (0.5 + 0.5 * Math.random());
			float positionX = (float) (Math.random() * deviceWidth);
			float positionY = (float) (Math.random() * deviceHeight - 100 * deviceDensity);
			float rotationZ = (float) (Math.random() * 360);
			float rotationX = (float) (Math.random() * 360);
			float rotationY = (float) (Math.random() * 360);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			layoutPattern.addView(imageViewTemp);
			imageViewTemp.setLayoutParams(params);
			imageViewTemp.setX(positionX);
			imageViewTemp.setY(positionY);
			imageViewTemp.setRotation(rotationZ);
			imageViewTemp.setAlpha(alpha);
		}
	}

	/**
	 * Hides all five titles, then shows the one for the round; today and picked differ by sex,
	 * while final has one title for both.
	 */
	public void setTitle(Round round) {

		titleToday.setVisibility(View.INVISIBLE);
		titlePicked.setVisibility(View.INVISIBLE);
		titleTodayFemale.setVisibility(View.INVISIBLE);
		titlePickedFemale.setVisibility(View.INVISIBLE);
		titleFinal.setVisibility(View.INVISIBLE);

		switch (round) {
		case TODAY:
			if (User.sex == Sex.M) {
				titleToday.setVisibility(View.VISIBLE);
				break;
			} else {
				titleTodayFemale.setVisibility(View.VISIBLE);
				break;
			}
		case PICKED:
			if (User.sex == Sex.M) {
				titlePicked.setVisibility(View.VISIBLE);
				break;
			} else {
				titlePickedFemale.setVisibility(View.VISIBLE);
				break;
			}
		case FINAL:
			titleFinal.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the today round has a tutorial; any other round leaves the screen unchanged.
	 */
	public void setTutorial(Round round) {
		switch (round) {
		case TODAY: {
			layoutTutorial = (RelativeLayout) findViewById(R.id.layout_tutorial_today);
			layoutTutorial.setVisibility(View.VISIBLE);

			Button btnClose = (Button) findViewById(R.id.btn_close_tutorial_today);
			btnClose.setOnClickListener(this);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Closing this tutorial reloads the current round through setTopMenuItem, as handled in
	 * onClick.
	 */
	public void setTutorialGift() {
		layoutTutorialGift = (RelativeLayout) findViewById(R.id.layout_tutorial_gift);
		layoutTutorialGift.setVisibility(View.VISIBLE);

		Button btnClose = (Button) findViewById(R.id.btn_close_tutorial_gift);
		btnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		AlphaAnimation alphaOut = null;
		switch (v.getId()) {
		case R.id.btn_close_tutorial_today:

			// The tutorial animation is stopped before the overlay fades, and the opt-out checkbox
			// is read after it is hidden; only a checked box stores the flag that onResume also
			// reads.
			dateTabTodayAdapterViewPager.tutorialAnimation.quitTutorial(Round.TODAY);

			alphaOut = new AlphaAnimation(1, 0);
			alphaOut.setDuration(500);
			layoutTutorial.startAnimation(alphaOut);
			layoutTutorial.setVisibility(View.GONE);

			CheckBox checkBoxRemoveTutorial = (CheckBox) findViewById(R.id.check_box_remove_tutorial);
			if (checkBoxRemoveTutorial.isChecked()) {
				MyPreference.put(this, "IS_TUTORIAL_TODAY_NEEDED", false);
			}
			break;
		case R.id.btn_close_tutorial_gift:
			alphaOut = new AlphaAnimation(1, 0);
			alphaOut.setDuration(500);
			layoutTutorialGift.startAnimation(alphaOut);
			layoutTutorialGift.setVisibility(View.GONE);

			// Re-running the current round loads or re-attaches its pages once the gift tutorial
			// is out of the way.
			setTopMenuItem(currentTab);
			break;
		case R.id.btn_eight_more:
			getHeartNeedDialog().showAlert(null, null, null, null, MyStatic.HeartNeedType.EIGHT_MORE, null);
			break;
		case R.id.howto_btn:
			if (howtoDialog == null) {
				howtoDialog = new HowtoDialog(this, "dateTab");
			}
			howtoDialog.showAlert();
			break;
			case R.id.layout_final_ready_for_onclick:
				// Tapping the panel either shows the same waiting toast or opens the direct dialog
				// for waitingUser; the condition matches the one that hides the button in
				// showWaitingUser.
				if (isWaitingUserDiligent == true || useDirectFriendOpt == false) {
					Toast.makeText(DateTab.this,
							"최종선택을 진행하기 위해 대기중인 후보입니다. 1차 커플 1명이 더 이뤄지면 최종선택 단계가 진행됩니다.", Toast.LENGTH_LONG)
							.show();

					return;
				}

				if (finalDirectDialog == null) {
					finalDirectDialog = new FinalDirectDialog(this);
				}
				// The layout is looked up on each tap and handed to the dialog along with the
				// waiting user's id.
				waitingLayout = (RelativeLayout) findViewById(R.id.waiting_layout);
				finalDirectDialog.showAlert(waitingLayout, waitingUser);

				break;

			case R.id.layout_my_heart:
				MyOkDialog myOkDialogHeart = getMyOkDialog();
				myOkDialogHeart
						.showAlert(
								"자신이 보유한 하트 수 입니다.\n하트 없이도 커플이 되기 위한 모든 서비스를\n이용 가능하며 몇몇 부가기능을 이용할때 소모됩니다.",
								"닫기", "하트 충전");
				break;

			case R.id.layout_self_btn:
				Intent intent = new Intent(this, SelfActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the activity forward instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
	}

	/**
	 * The given view must contain a child with id img0; only that child's long-click state
	 * changes.
	 */
	public void setLongClickable(View view, Boolean longClickable) {
		View imageView = view.findViewById(R.id.img0);
		imageView.setLongClickable(longClickable);
	}

	@Override
	public void onResume() {
		super.onResume();

		NewMsgManager.repaint(this);

		// When no lock screen is needed, the resume work runs here directly; otherwise
		// onLockScreenReleased is left to run once the lock is cleared.
		if (!checkAppLockScreen()) {
			onLockScreenReleased();
		}

		Boolean isTutorialNeeded = MyPreference.getValue(this, "IS_TUTORIAL_TODAY_NEEDED", true);
		// The post-notification permission is requested only on API 33 and above, and only while
		// the today tutorial flag is still true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isTutorialNeeded) {
			requestPostNotificationPermission();
		}
	}

	public void onLockScreenReleased() {
		// A logged-out user is sent to Intro on a cleared task; the rest of this method still
		// runs.
		if (User.isUserLogin(this) == false) {
			Intent intent2 = new Intent(this, Intro.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent2);
		}

		// GO_ROUND is a one-shot request: it is read, removed at once, and applied only if it is
		// 1, 2 or 3. Example: a stored 3 switches to the final round on this resume only.
		int goRound = MyPreference.getValue(this, "GO_ROUND", currentTab);
		MyPreference.removeKey(this, "GO_ROUND");
		if (1 <= goRound && goRound <= 3) {
			currentTab = goRound;
		}

		// The round is reloaded only when MyUpdateManager reports a refresh is due; otherwise the
		// pager keeps what it shows.
		if (MyUpdateManager.needRefresh(this.getRound()) == true) {
			topTabMenu.roundClick(currentTab);
		}

		bottomTabMenu.setTabColorFocused(bottomTabMenu.tab1, bottomTabMenu.frame1);
		getmPager().setPagingEnabled();
		getmPager().refreshUserThumb();
		// Syncs the displayed count and the base used by the heart animations with the current
		// User.heart.
		setMyHeartNum(User.heart);
		Log.e("tag", "DateTab onResume()");
		NewMsgManager.repaint(this);

		AppInfo.loadAppInfo(this);
	}

	/**
	 * Any currentTab outside 1..3 falls back to TODAY.
	 */
	public Round getRound() {
		Round round = Round.TODAY;
		switch (currentTab) {
		case 1:
			round = Round.TODAY;
			break;
		case 2:
			round = Round.PICKED;
			break;
		case 3:
			round = Round.FINAL;
			break;
		}
		return round;
	}

	@Override
	public void onBackPressed() {
		// Example: a press at 100 s compares with the stored 0 and only shows the toast; a press
		// at 102 s has a gap of 2, under 3, and finishes the activity.
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		int finishTimeGap = currentTime - this.lastBackBtnClickedTime;
		if (finishTimeGap < 3) {
			this.lastBackBtnClickedTime = currentTime;
			finish();
		} else {
			this.lastBackBtnClickedTime = currentTime;
			appFinshTosat.show();
		}
	}

	@Override
	protected String getClassName() {
		String className = this.getClass().getName();
		return className;
	}

	/**
	 * Does nothing for a null or empty list; otherwise the dialog is created once, made immune to
	 * outside touches, and reused.
	 */
	public void showDirectFriend() {
		if (this.directFriendMids == null || this.directFriendMids.size() <= 0) {
			return;
		}

		if (this.directFriendResultDialog == null) {
			this.directFriendResultDialog = new FinalDirectResultDialog(this);
			this.directFriendResultDialog.setCanceledOnTouchOutside(false);
		}

		List<String> keyList = new ArrayList<String>();
		int size = this.directFriendMids.size();
		// Pads or trims the list to exactly five entries, e.g. two ids [a, b] become [a, b, null,
		// null, null], and a sixth id is ignored.
		for (int i = 0; i < 5; i++) {
			if (i <= (size - 1)) {
				keyList.add(this.directFriendMids.get(i));
			} else {
				keyList.add(null);
			}
		}

		this.directFriendResultDialog.showAlert(keyList.get(0), keyList.get(1),
				keyList.get(2), keyList.get(3), keyList.get(4));
	}

	/**
	 * Fades the image of the partner slot: an even direction uses direction + 1 and an odd one
	 * uses direction - 1, e.g. 0 gives 1 and 3 gives 2, as an index into
	 * MyStatic.userImageViewList.
	 */
	public void setFadePicture(View view, int direction, int startOffSet, int duration) {
		int contentPosition = 0;
		if ((direction % 2) == 0) {
			// user
			contentPosition = direction + 1;
		} else {
			// opposite
			contentPosition = direction - 1;
		}
		int imageViewId = MyStatic.userImageViewList.get(contentPosition);
		View linearLayout = view.findViewById(imageViewId);
		ImageView imageView = (ImageView) linearLayout.findViewById(R.id.picture);
		// The alpha works as a marker: the fade is skipped when it is exactly 0.99 or 0.15, and
		// setting 0.99 afterwards stops repeat calls from restarting the fade.
		if (imageView.getAlpha() != 0.99f && imageView.getAlpha() != 0.15f) {
			Animation animFade = AnimationUtils.loadAnimation(this, R.anim.img_fade);
			animFade.setStartOffset(startOffSet);
			animFade.setDuration(duration);
			animFade.setFillAfter(true);
			imageView.startAnimation(animFade);
			imageView.setAlpha(0.99f);
		}
	}

	/**
	 * Unlike setFadePicture there is no partner swap: direction 0 uses list entry 0 and direction
	 * 1 uses entry 1.
	 */
	public void setFadeReversePicture(View view, int direction, int startOffSet, int duration) {
		ImageView imageView = null;
		if (direction == 0) {
			// user
			int imageViewId = MyStatic.userImageViewList.get(0);
			View linearLayout = view.findViewById(imageViewId);
			imageView = (ImageView) linearLayout.findViewById(R.id.picture);
		} else if (direction == 1) {
			// opposite
			int imageViewId = MyStatic.userImageViewList.get(1);
			View linearLayout = view.findViewById(imageViewId);
			imageView = (ImageView) linearLayout.findViewById(R.id.picture);
		}
		// Already at full alpha means there is nothing to undo; setting 1.0 below also clears the
		// 0.99 marker, so setFadePicture can fade the image again.
		if (imageView.getAlpha() == 1.0f) {
			return;
		}
		Animation animFadeReverse = AnimationUtils.loadAnimation(this, R.anim.img_fade_reverse);
		animFadeReverse.setStartOffset(startOffSet);
		animFadeReverse.setDuration(duration);
		animFadeReverse.setFillAfter(true);
		imageView.setAlpha(1.0f);
		imageView.startAnimation(animFadeReverse);

	}

	/**
	 * Sets the absolute count shown, with no animation.
	 */
	public void setMyHeartNum(int num) {
		this.currentMyHeart = num;
		txtMyHeart.setText(Integer.toString(num));
	}

	/**
	 * Example at density 2: the final round gets a bottom margin of 100 px, the other rounds -30
	 * px.
	 */
	public void setHeartPlusPosition(Round round) {
		int margin = 0;
		if (round == MyStatic.Round.FINAL) {
			margin = (int) (deviceDensity * 50);
		} else {
			margin = (int) (deviceDensity * (-15));
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) heartPlusParent
				.getLayoutParams();
		lp.bottomMargin = margin;
		heartPlusParent.setLayoutParams(lp);

	}

	//앱실행에 따른 하트 최초 한번 지급이 필요할 경우 HeartAnimation 수행
	public void takeFreeHeartEveryDay() {
		// A zero bonus skips the animation; the arguments passed on are the bonus minus one and a
		// fixed offset.
		if (AppInfo.BONUS_DAILY != 0) {
			heartAnimation = new HeartAnimation(this, AppInfo.BONUS_DAILY);
			heartAnimation.heartPlusAnimationStart(AppInfo.BONUS_DAILY - 1, -1900, true);
		}

	}
	//상대방 선택 후 하트지급 HeartAnimation 수행
	public void takeFreeHeartAfterSelecting(int time) {
		// All three must hold: a non-zero select bonus, a select job that exists, and that job
		// reporting 1 for the bonus flag.
		if (AppInfo.BONUS_SELECT != 0 && DateSelectDialog.setYNActionThreadJob != null
				&& DateSelectDialog.setYNActionThreadJob.getGiveSelectBonus() == 1) {

			heartAnimation = new HeartAnimation(this, AppInfo.BONUS_SELECT);
			heartAnimation.heartPlusAnimationStart(AppInfo.BONUS_SELECT - 1, time, true);
		}

	}
	//my 하트지급 HeartAnimation
	public void setMyHeartNumWithAnimation(int amount, int offset) {
		// The total is raised at once, but the label only shows it after the delay below. Example
		// with offset 1000: the heart pumps at 800 ms, the old number fades out at 1200 ms, and
		// the new number is set and faded in at 1400 ms.
		this.currentMyHeart += amount;

		Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.my_heart_num_out);
		Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.my_heart_num_in);
		Animation pumpAnim = AnimationUtils.loadAnimation(this, R.anim.my_heart_pump);

		pumpAnim.setStartOffset(offset - 200);
		pumpAnim.setInterpolator(new OvershootInterpolator(90));
		pumpAnim.setFillAfter(true);
		imgMyHeart.startAnimation(pumpAnim);

		outAnim.setStartOffset(offset + 200);
		outAnim.setFillAfter(true);
		inAnim.setStartOffset(100);
		txtMyHeart.startAnimation(outAnim);

		// The runnable reads currentMyHeart when it runs, so calls that overlap all end up showing
		// the latest total.
		Runnable heartNumUpdate = new Runnable() {
			@Override
			public void run() {
				txtMyHeart.setText(Integer.toString(currentMyHeart));
				Animation inAnim = AnimationUtils.loadAnimation(
						DateTab.this.getBaseContext(), R.anim.my_heart_num_in);
				txtMyHeart.startAnimation(inAnim);
			}
		};
		handler.postDelayed(heartNumUpdate, offset + 400);
	}

	@Override
	protected void onPause() {

		// Getting the reply dialog creates it if needed; when it is showing, the member id on
		// screen is saved in mustReplyMemberid before the activity pauses.
		if (getDateReplyDialog().isShowing()) {
			mustReplyMemberid = getDateReplyDialog().memberIDTextView.getText().toString();
		}
		// The pause time is saved before super.onPause, and the lock-screen check in onResume
		// relies on it.
		saveOnPauseTimeForLockScreen();
		super.onPause();
	}

	public void setCurrentMode(MyStatic.Mode mode) {
		this.currentMode = mode;
	}

	public MyStatic.Mode getCurrentMode() {
		return currentMode;
	}

	/**
	 * Shows a server notice at most once per sequence number: null notices, subjects with the
	 * marker text, and sequences at or below the stored one are ignored.
	 */
	public void showNotice(Notice notice) {
		if (notice == null) {
			return;
		}

		if (notice.getSubect() != null && notice.getSubect().contains("구버전")) {
			return;
		}

		int lastNoticeSeq = MyPreference.getValue(this, "NOTICE_LAST_SEQ", 0);
		if (lastNoticeSeq >= notice.getSeq()) {
			return;
		}
		switch (notice.getType()) {
		case NORMAL:

			getSettingNotificationDetailDialog().showAlert(notice, Notice.NoticeType.NORMAL);
			MyPreference.put(this, "NOTICE_LAST_SEQ", notice.getSeq());
			break;
		// Update notices that match the installed version, like mandatory ones, are only recorded;
		// when the versions differ the dialog shows but the sequence is not stored, so it appears
		// again on later calls.
		case UPDATE:
			// When needUpdateNoti is false, nothing is shown or stored for this notice.
			if (AppInfo.needUpdateNoti(this) == true) {
				if (AppInfo.isSameVersion(this)) {
					MyPreference.put(this, "NOTICE_LAST_SEQ", notice.getSeq());
					return;
				} else {
					getSettingNotificationDetailDialog().showAlert(notice, Notice.NoticeType.UPDATE);
					break;
				}
			}
			break;
		case MANDATORY:
			if (AppInfo.isSameVersion(this)) {
				MyPreference.put(this, "NOTICE_LAST_SEQ", notice.getSeq());
				return;
			} else {
				getSettingNotificationDetailDialog().showAlert(notice, Notice.NoticeType.MANDATORY);
				break;
			}
		default:
			break;
		}

	}

	/**
	 * Uses the same 1..3 numbering as currentTab; any other value gives 0.
	 */
	public int getPageCount(int pageName) {
		int pageCount = 0;
		switch (pageName) {
		case 1:
			pageCount = dateTabTodayAdapterViewPager.getCount();
			break;
		case 2:
			pageCount = dateTabPickedAdapterViewPager.getCount();
			break;
		case 3:
			pageCount = dateTabFinalAdapterViewPager.getCount();
			break;
		}
		return pageCount;
	}

	public Boolean getInitialAnimation() {
		return initialAnimation;
	}

	public void setInitialAnimation(Boolean initialAnimation) {
		this.initialAnimation = initialAnimation;
	}

	public MyViewPager getmPager() {
		return mPager;
	}

	public DateTabFinalAdapterViewPager getDateTabFinalAdapterViewPager() {
		return dateTabFinalAdapterViewPager;
	}

	public DateTabTodayAdapterViewPager getDateTabTodayAdapterViewPager() {
		return dateTabTodayAdapterViewPager;
	}

	public DateTabPickedAdapterViewPager getDateTabPickedAdapterViewPager() {
		return dateTabPickedAdapterViewPager;
	}

	public LinearLayout getLayoutMemberInfoRoom() {
		return layoutMemberInfoRoom;
	}

	public LinearLayout getLayoutDialogRoom() {
		return layoutDialogRoom;
	}

	public DateTabTopMenu getTopTabMenu() {
		return topTabMenu;
	}

	/**
	 * The dialog getters below each build their dialog on first call and return that same instance
	 * afterwards.
	 */
	public DateSelectDialog getDateSelectDialog() {
		if (dateSelectDialog == null) {
			dateSelectDialog = new DateSelectDialog(this);
		}
		return dateSelectDialog;
	}

	public MemberInfoDialog getMemberInfoDialog() {
		if (memberInfoDialog == null) {
			memberInfoDialog = new MemberInfoDialog(this, false);
		}
		return memberInfoDialog;
	}

	public DateReplyDialog getDateReplyDialog() {
		if (dateReplyDialog == null) {
			dateReplyDialog = new DateReplyDialog(this);
		}
		return dateReplyDialog;
	}

	public DateRetryDialog getDateRetryDialog() {
		if (dateRetryDialog == null) {
			dateRetryDialog = new DateRetryDialog(this);
		}
		return dateRetryDialog;
	}

	public MyOkDialog getMyOkDialog() {
		if (myOkDialog == null) {
			myOkDialog = new MyOkDialog(this);
		}
		return myOkDialog;
	}

	public EightMoreReminderDialog getEightMoreReminderDialog() {
		if (eightMoreReminderDialog == null) {
			eightMoreReminderDialog = new EightMoreReminderDialog(this);
		}
		return eightMoreReminderDialog;
	}

	public HeartNeedDialog getHeartNeedDialog() {
		if (heartNeedDialog == null) {
			heartNeedDialog = new HeartNeedDialog(this);
		}
		return heartNeedDialog;
	}

	public MyOkDialog getDropOutCancelDialog() {
		if (dropOutCancelDialog == null) {
			dropOutCancelDialog = new MyOkDialog(this);
		}
		return dropOutCancelDialog;
	}

	public SettingNotificationDetailDialog getSettingNotificationDetailDialog() {
		if (settingNotificationDetailDialog == null) {
			settingNotificationDetailDialog = new SettingNotificationDetailDialog(this);
		}
		return settingNotificationDetailDialog;
	}

	public GetTodayDateThreadJob getGetTodayDateThreadJob() {
		return getTodayDateThreadJob;
	}

	public AskProfileModifylDialog getAskProfileModifyDialog() {
		if (askProfileModifyDialog == null) {
			askProfileModifyDialog = new AskProfileModifylDialog(this);

		}
		return askProfileModifyDialog;
	}

	/**
	 * A second instance of the notification dialog class, kept separate so that the guarantee
	 * notice and server notices do not share one dialog.
	 */
	public SettingNotificationDetailDialog getWeDoNotGuaranteeDialog() {
		if (weDoNotGuaranteeDialog == null) {
			weDoNotGuaranteeDialog = new SettingNotificationDetailDialog(this);
		}
		return weDoNotGuaranteeDialog;
	}

	public AvoidFriendReminderDialog getAvoidFriendReminderDialog() {
		if (avoidFriendReminderDialog == null) {
			avoidFriendReminderDialog = new AvoidFriendReminderDialog(this);
		}
		return avoidFriendReminderDialog;
	}

	public FriendEventNoticeDialog getFriendEventNoticeDialog() {
		if (friendEventNoticeDialog == null) {
			friendEventNoticeDialog = new FriendEventNoticeDialog(this);
		}
		return friendEventNoticeDialog;
	}

	public SettingFrequencyDialog getSettingFrequencyDialog() {
		if (settingFrequencyDialog == null) {
			// This dialog is built with 0 as its second argument.
			settingFrequencyDialog = new SettingFrequencyDialog(this, 0);
		}
		return settingFrequencyDialog;
	}

	public GetFinalDateThreadJob getGetFinalDateThreadJob() {
		return getFinalDateThreadJob;
	}

	public String getWaitingUser() {
		return waitingUser;
	}

	public void setWaitingUser(String waitingUser) {
		this.waitingUser = waitingUser;
	}

	public MyFamilyContainer getMyFamilyContainer() {
		return myFamilyContainer;
	}

	public boolean isWaitingUserDiligent() {
		return isWaitingUserDiligent;
	}

	public void setWaitingUserDiligent(boolean isUserDiligent) {
		this.isWaitingUserDiligent = isUserDiligent;
	}

	public boolean isUseDirectFriendOpt() {
		return useDirectFriendOpt;
	}

	public void setUseDirectFriendOpt(boolean useDirectFriendOpt) {
		this.useDirectFriendOpt = useDirectFriendOpt;
	}

	public List<String> getDirectFriendMids() {
		return directFriendMids;
	}

	public void setDirectFriendMids(List<String> directFriendMids) {
		this.directFriendMids = directFriendMids;
	}
}
