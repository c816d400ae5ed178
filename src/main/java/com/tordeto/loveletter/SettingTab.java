/*
 * Settings tab screen: onCreate binds each menu row and sends every tap to the single onClick
 * switch, which builds that row's dialog on first tap and reuses it after. Most rows show their
 * dialog directly, while notification, Q&A answer and FAQ pass the dialog's job to
 * serverManager.callJob instead. onResume refreshes what can change while the screen is away: the
 * focused bottom tab, the new-answer badge, the app info and version labels, the event row and the
 * update button. onPause and onResume bracket the lock-screen handling with
 * saveOnPauseTimeForLockScreen and checkAppLockScreen.
 */
package com.tordeto.loveletter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.AvoidFriendDialog;
import com.tordeto.dialog.FriendEventNoticeDialog;
import com.tordeto.dialog.HowtoDialog;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.PrivacyDialog;
import com.tordeto.dialog.SettingAgeDialog;
import com.tordeto.dialog.SettingAlarmDialog;
import com.tordeto.dialog.SettingFAQDialog;
import com.tordeto.dialog.SettingFrequencyDialog;
import com.tordeto.dialog.SettingLogoutDialog;
import com.tordeto.dialog.SettingNotificationDialog;
import com.tordeto.dialog.SettingPasswordDialog;
import com.tordeto.dialog.SettingPauseDialog;
import com.tordeto.dialog.SettingQnaAnswerDialog;
import com.tordeto.dialog.SettingQnaDialog;
import com.tordeto.dialog.SettingSleepModeDialog;
import com.tordeto.dialog.SettingTimeDialog;
import com.tordeto.dialog.TermsDialog;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.model.AppInfo;
import com.tordeto.model.User;

public class SettingTab extends BaseActivity implements View.OnClickListener {
	/**
	 * Stays null until the logout row is first tapped, then holds the same dialog for later taps.
	 */
	public SettingLogoutDialog logoutDialog;
	private SettingFAQDialog faqDialog;

	public LinearLayout faq;
	/**
	 * Row views looked up once in onCreate; every one registers this activity as its click
	 * listener.
	 */
	private LinearLayout buyHeart, alarm, time, password, qna,qnaAnswer, logout,
						event, notification, terms, privacy,
						ageMinMax, howto, sleep, avoidFriend, pause, lockScreen,frequency;

	private LinearLayout layout_bottom_tab_menu;
	private TextView dropout;
	private MyOkDialog dropOutDialog;
	private PrivacyDialog privacyDialog;
	private TermsDialog termsDialog;
	private TextView txtLockScreenOnOff;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below, which would otherwise find no views.
		setContentView(R.layout.activity_setting_tab);
		buyHeart = (LinearLayout) findViewById(R.id.heart_buy);
		alarm = (LinearLayout) findViewById(R.id.alarm);
		time = (LinearLayout) findViewById(R.id.date_time);
		password = (LinearLayout) findViewById(R.id.change_password);
		qna = (LinearLayout) findViewById(R.id.qna);
		qnaAnswer=(LinearLayout) findViewById(R.id.qnaAnswer);
		faq = (LinearLayout) findViewById(R.id.faq);
		logout = (LinearLayout) findViewById(R.id.logout);
		event = (LinearLayout) findViewById(R.id.event);
		notification = (LinearLayout) findViewById(R.id.notification);
		terms = (LinearLayout) findViewById(R.id.terms);
		privacy = (LinearLayout) findViewById(R.id.privacy);
		ageMinMax = (LinearLayout) findViewById(R.id.age_min_max);
		howto = (LinearLayout) findViewById(R.id.howto);
		sleep = (LinearLayout) findViewById(R.id.sleep);
		avoidFriend = (LinearLayout) findViewById(R.id.avoid_friend);
		pause = (LinearLayout) findViewById(R.id.pause);
		lockScreen = (LinearLayout) findViewById(R.id.lock_screen);
		dropout = (TextView) findViewById(R.id.dropout);
		frequency = (LinearLayout) findViewById(R.id.frequency);

		buyHeart.setOnClickListener(this);
		password.setOnClickListener(this);
		alarm.setOnClickListener(this);
		time.setOnClickListener(this);
		qna.setOnClickListener(this);
		qnaAnswer.setOnClickListener(this);
		faq.setOnClickListener(this);
		logout.setOnClickListener(this);
		event.setOnClickListener(this);
		notification.setOnClickListener(this);
		terms.setOnClickListener(this);
		privacy.setOnClickListener(this);
		ageMinMax.setOnClickListener(this);
		howto.setOnClickListener(this);
		sleep.setOnClickListener(this);
		avoidFriend.setOnClickListener(this);
		dropout.setOnClickListener(this);
		lockScreen.setOnClickListener(this);
		pause.setOnClickListener(this);
		frequency.setOnClickListener(this);
		TextView txt_latestVersion = (TextView)findViewById(R.id.txt_latestVersion);
		txt_latestVersion.setOnClickListener(this);
		// Assigned here so onResume, which always runs after onCreate, can toggle the button's
		// visibility.
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);

		// Has to be assigned before refreshLockScreenOnOff, which writes straight into it.
		txtLockScreenOnOff = (TextView) findViewById(R.id.txt_lock_on_off);
		refreshLockScreenOnOff();
		// Relies on frequency having been looked up above.
		showFrequencySettingMenu();
		// Creates bottomTabMenu, which onResume dereferences on every resume.
		setBottomMenu();
		setDimensForAllScreenType((ViewGroup) findViewById(R.id.layout_root));
	}

	/**
	 * INVISIBLE keeps the badge's space in the layout, so hiding it does not shift the row.
	 */
	public void setQnaNewMsg(boolean hasNew) {
		TextView newMsg = (TextView) findViewById(R.id.answer_new_msg);
		if(hasNew){
			newMsg.setVisibility(View.VISIBLE);
		}else{
			newMsg.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void setBottomMenu() {
		bottomTabMenu = new BottomMenu(this, 4);
		layout_bottom_tab_menu = (LinearLayout) findViewById(R.id.layout_bottom_tab_menu_room);
		layout_bottom_tab_menu.addView(bottomTabMenu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomTabMenu.setTabColorFocused(bottomTabMenu.tab4, bottomTabMenu.frame4);
		setQnaNewMsg(NewMsgManager.hasNewQna(this));

		// Loaded before AppInfo.VERSION and AppInfo.RUN_FRIENDS_EVENT are read below, so both
		// reflect the latest load.
		AppInfo.loadAppInfo(this);

		TextView currentVersion = (TextView) findViewById(R.id.txt_currentVersion);
		TextView latestVersion = (TextView) findViewById(R.id.txt_latestVersion);
		currentVersion.setText(MyStatic.getVersionName(this));
		latestVersion.setText(AppInfo.VERSION);

		// GONE removes the event row from the layout entirely rather than leaving a blank gap.
		if(AppInfo.RUN_FRIENDS_EVENT) {
			event.setVisibility(View.VISIBLE);
		}else{
			event.setVisibility(View.GONE);
		}

		// Versions are compared part by part as numbers, so "1.9" against "1.10" shows the update
		// button. Any value that fails to parse, such as one with a non-numeric part, skips the
		// whole block, and the button keeps whatever visibility it already had.
		try{
			if(compareVersions(AppInfo.VERSION, MyStatic.getVersionName(this)) > 0){
				btnUpdate.setVisibility(Button.VISIBLE);
				btnUpdate.setTextColor(Color.parseColor("#ee9d10"));
				latestVersion.setTextColor(Color.parseColor("#ee9d10"));
			}else{
				btnUpdate.setVisibility(Button.INVISIBLE);
			}
		}catch (Exception e)
		{
		}
		checkAppLockScreen();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Runs on every pause, after super.onPause, and pairs with checkAppLockScreen in onResume.
		saveOnPauseTimeForLockScreen();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.heart_buy:
				Intent buyHeartIntent = new Intent(this, BuyHeartActivity.class);
				// With REORDER_TO_FRONT, a BuyHeartActivity already in the task is moved to the
				// front instead of a second one being started.
				buyHeartIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(buyHeartIntent);

				break;

			case R.id.alarm:
				if (alarmSettingDialog == null) {
					alarmSettingDialog = new SettingAlarmDialog(this);
				}
				alarmSettingDialog.showAlert();
				break;

			case R.id.date_time:
				if (timeSettingDialog == null) {
					timeSettingDialog = new SettingTimeDialog(this);
				}
				timeSettingDialog.showAlert();
				break;

			case R.id.notification:
				if (notificationDialog == null) {
					notificationDialog = new SettingNotificationDialog(this);
				}
				// The dialog is not shown here; its job is handed to serverManager, unlike the
				// rows that call showAlert directly.
				serverManager.callJob(notificationDialog.getGetNoticeThreadJob());
				break;

			case R.id.qna:
				if (qnaDialog == null) {
					qnaDialog = new SettingQnaDialog(this);
				}
				qnaDialog.showAlert();
				break;
			case R.id.qnaAnswer:
				if(settingQnaAnswerDialog == null){
					settingQnaAnswerDialog = new SettingQnaAnswerDialog(this);
				}
				serverManager.callJob(settingQnaAnswerDialog.getGetQnaAnswerThreadJob());
				break;
			case R.id.faq:
				if (faqDialog == null) {
					faqDialog = new SettingFAQDialog(this);
				}
				serverManager.callJob(faqDialog.getGetFAQThreadJob());
				break;

			case R.id.logout:
				if (logoutDialog == null) {
					logoutDialog = new SettingLogoutDialog(this);
				}
				logoutDialog.showAlert();
				break;

			case R.id.change_password:
				if (passwordSettingDialog == null) {
					passwordSettingDialog = new SettingPasswordDialog(this);
				}
				passwordSettingDialog.showAlert();
				break;

			case R.id.sleep:
				if (settingSleepModeDialog == null) {
					settingSleepModeDialog = new SettingSleepModeDialog(this);
				}
				settingSleepModeDialog.showAlert();
				break;

			case R.id.pause:
				if (settingPauseDialog == null) {
					settingPauseDialog = new SettingPauseDialog(this);
				}
				settingPauseDialog.showAlert();
				break;

			case R.id.avoid_friend:
				if (avoidFriendDialog == null) {
					avoidFriendDialog = new AvoidFriendDialog(this);
				}
				avoidFriendDialog.showAlert();
				break;

			case R.id.age_min_max:
				if (settingAgeDialog == null) {
					settingAgeDialog = new SettingAgeDialog(this);
				}
				settingAgeDialog.showAlert();

				break;

			case R.id.lock_screen:
				// Used without a null check or creation here, so it must already exist when this
				// row is tapped.
				lockScreenDialog.showMenuPage();
				break;

			case R.id.terms:
				if (termsDialog == null) {
					termsDialog = new TermsDialog(this);
				}
				termsDialog.showAlertFromSetting();
				break;

			case R.id.privacy:
				if (privacyDialog == null) {
					privacyDialog = new PrivacyDialog(this);
				}
				privacyDialog.showAlertFromSetting();
				break;
			case R.id.dropout:
				if (dropOutDialog == null) {
					dropOutDialog = new MyOkDialog(this);
				}
				// User.isReadyOut picks between two prompts: with a pending withdrawal request it
				// offers to cancel that request, otherwise it warns that the same device cannot
				// rejoin and that removal happens 24 hours after the request, and asks whether to
				// request withdrawal.
				if(User.isReadyOut) {
					String content = "탈퇴 요청 건이 진행중입니다.\n탈퇴 요청 후 24시간이 지나면 자동 탈퇴 처리됩니다.\n탈퇴 요청을 취소하겠습니까?";
					dropOutDialog.showAlert(content, "닫기", "탈퇴 요청 취소");

				}else {
					String content="!!! 중요 !!!\n\n" +
							"계정 탈퇴시 같은 휴대기기로는\n재가입이 불가능 합니다.\n" +
							"(탈퇴 요청 24시간 후 자동 탈퇴 처리 됩니다.)\n\n" +
							"계정 탈퇴 요청을 하시겠습니까?\n\n " +
							"탈퇴 대신 휴면계정으로 \n설정을 원하시는 경우 \n" +
							"휴면계정 설정 메뉴를 이용해 주세요. \n";
					dropOutDialog.showAlert(content,"취소","탈퇴 요청");
				}
				break;
			case R.id.howto:
				if (howtoDialog == null) {
					howtoDialog = new HowtoDialog(this, "settingTab");
				}
				howtoDialog.showAlert();
				break;
			case R.id.btn_update:
				MyStatic.goAppUpdate(this);
				break;
			case R.id.frequency:
				if (settingFrequencyDialog == null) {
					settingFrequencyDialog = new SettingFrequencyDialog(this, 1);
				}
				settingFrequencyDialog.showAlert();
				break;
		}
	}

	/**
	 * Assumes avoidFriendDialog already exists, which happens only after the avoid-friend row has
	 * been tapped; before that the field is null.
	 */
	public void openAddressBook() {
		avoidFriendDialog.getContact();
		avoidFriendDialog.setAdapter();
	}

	public void showFrequencySettingMenu() {
		// Only User.Sex.M hides the row; every other value shows it.
		if (User.sex == User.Sex.M) {
			frequency.setVisibility(View.GONE);
		} else {
			frequency.setVisibility(View.VISIBLE);
		}
	}

	public void refreshLockScreenOnOff() {
		// Defaults to false, so a missing preference shows "Off".
		if (MyPreference.getValue(this, "USE_LOCK_SCREEN", false)) {
			txtLockScreenOnOff.setText("On");
		} else {
			txtLockScreenOnOff.setText("Off");
		}
	}

	private SettingNotificationDialog notificationDialog;
	private SettingPasswordDialog passwordSettingDialog;
	private SettingTimeDialog timeSettingDialog;
	private FriendEventNoticeDialog friendEventNoticeDialog;
	/**
	 * Built on first call and cached, so every caller gets the same instance.
	 */
	public FriendEventNoticeDialog getFriendEventNoticeDialog() {
		if (friendEventNoticeDialog == null) {
			friendEventNoticeDialog = new FriendEventNoticeDialog(this);
		}
		return friendEventNoticeDialog;
	}

	private SettingQnaDialog qnaDialog;
	private SettingSleepModeDialog settingSleepModeDialog;
	private SettingQnaAnswerDialog settingQnaAnswerDialog;
	private SettingPauseDialog settingPauseDialog;
	private SettingAlarmDialog alarmSettingDialog;

	private AvoidFriendDialog avoidFriendDialog;
	private SettingAgeDialog settingAgeDialog;
	private HowtoDialog howtoDialog;
	private Button btnUpdate;
	private SettingFrequencyDialog settingFrequencyDialog;

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	/**
	 * Splits both strings on dots and compares part by part as integers, treating missing parts as
	 * 0: "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1 because 10 > 9 at the
	 * second part. A part that is not a number makes Integer.parseInt throw NumberFormatException,
	 * which the caller in onResume catches.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Returns null until the avoid-friend row has been tapped at least once.
	 */
	public AvoidFriendDialog getAvoidFriendDialog() {
		return avoidFriendDialog;
	}
}
