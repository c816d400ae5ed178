/*
 * Builds a four-tab bottom bar, inflated into itself, that highlights the tab it was built for and
 * shows new-message badges from NewMsgManager. A tab tap starts an animation set on that tab's
 * frame image and at once moves the highlight there. When the animation ends, onAnimationEnd
 * recovers the tab number from the set's duration and starts the matching activity with
 * FLAG_ACTIVITY_REORDER_TO_FRONT. Because the duration carries the tab choice, startTabAnimation
 * and onAnimationEnd must agree on the 140 ms base.
 */
package com.tordeto.loveletter.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.common.MyUiManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;

public class BottomMenu extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
	private Context context = null;
	/** アニメーション */
	private Animation flow;
	private Intent intent;
	/**
	 * Holds the tab this menu was created for, 1 to 4, and selects the frame shown at
	 * construction; a value outside 1 to 4 leaves every frame as the layout sets it and skips the
	 * first badge refresh, since that refresh only runs inside setTabColorFocused.
	 */
	private int tabNumber;
	public LinearLayout tab1, tab2, tab3, tab4;
	public ImageView frame1, frame2, frame3, frame4;

	public BottomMenu(Context context, int tabNumber) {
		super(context);
		this.context = context;
		this.tabNumber = tabNumber;

		// レイアウトインフレータの作成
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 対象レイアウト（res/layout/layout_bottom_tab_menu.xml）を読み込みます。
		inflater.inflate(R.layout.layout_bottom_tab_menu, this, true);

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab4 = (LinearLayout) findViewById(R.id.tab4);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		frame1 = (ImageView) findViewById(R.id.img_orange_1);
		frame2 = (ImageView) findViewById(R.id.img_orange_2);
		frame3 = (ImageView) findViewById(R.id.img_orange_3);
		frame4 = (ImageView) findViewById(R.id.img_orange_4);

		switch (tabNumber) {
		case 1:
			setTabColorFocused(tab1, frame1);
			break;
		case 2:
			setTabColorFocused(tab2, frame2);
			break;
		case 3:
			setTabColorFocused(tab3, frame3);
			break;
		case 4:
			setTabColorFocused(tab4, frame4);
			break;
		}

	}

	/**
	 * New Message 개수 표시를 갱신한다.
	 */
	public void repaintNewMessageStat() {
		// Each badge follows one NewMsgManager check: dates on the date tab, profile views on the
		// profile tab, chats on the friend tab and the Qna check on the settings tab, matching the
		// activities that tabs 1 to 4 open.
		setVisibleNewCntOnDateTab(NewMsgManager.hasNewDate(context));
		setVisibleNewCntOnProfileTab(NewMsgManager.hasNewProfileShown(context));
		setVisibleNewCntOnFriendTab(NewMsgManager.hasNewChat(context));

		setVisibleNewCntOnSettingTab(NewMsgManager.hasNewQna(context));

	}

	public void setVisibleNewCntOnFriendTab(boolean visible) {
		TextView textview = (TextView) findViewById(R.id.chatting_new_msg);
		MyUiManager.setVisibility(textview, visible);
	}


	public void setVisibleNewCntOnProfileTab(boolean visible) {
		TextView textview = (TextView) findViewById(R.id.profile_new_msg);
		MyUiManager.setVisibility(textview, visible);
	}

	public void setVisibleNewCntOnDateTab(boolean visible) {
		TextView textView = (TextView) findViewById(R.id.date_new_msg);
		MyUiManager.setVisibility(textView, visible);
	}

	public void setVisibleNewCntOnSettingTab(boolean visible) {
		TextView textView = (TextView) findViewById(R.id.setting_new_msg);
		MyUiManager.setVisibility(textView, visible);
	}

	public void initTabColor() {
		frame1.setVisibility(View.INVISIBLE);
		frame2.setVisibility(View.INVISIBLE);
		frame3.setVisibility(View.INVISIBLE);
		frame4.setVisibility(View.INVISIBLE);
	}

	/**
	 * Refreshes the badges, hides all four frames, then shows only imgOrange; showing it before
	 * initTabColor would have it hidden again.
	 */
	public void setTabColorFocused(LinearLayout layout, ImageView imgOrange) {
		repaintNewMessageStat(); // 신규 MSG 표시 개수 갱신
		initTabColor();
		imgOrange.setVisibility(View.VISIBLE);
	}

	public void startTabAnimation(int tabNum, ImageView imgOrange) {
		int i = this.tabNumber - tabNum;

		float f = 0.0f;

		switch (i) {
		case 3:
			f = 3f;
			break;
		case 2:
			f = 2f;
			break;
		case 1:
			f = 1f;
			break;
		case -1:
			f = -1f;
			break;
		case -2:
			f = -2f;
			break;
		case -3:
			f = -3f;
			break;
		}

		// Create an animation instance
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translate.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		translate.setDuration(100 + tabNum);

		// 애니메이션 길이(140 + 탭 번호)로 종료 시 이동할 탭을 구분한다.
		AlphaAnimation fadeAlpha = new AlphaAnimation(0.0f, 1.0f);
		fadeAlpha.setDuration(140 + tabNum);

		// Scale and rotation last a flat 140 ms, so the alpha's 140 + tabNum is the longest child;
		// the set has no duration of its own, so getDuration reports that longest child's
		// duration.
		ScaleAnimation fadeScale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, 1, 0.5f, 1, 0.5f);
		fadeScale.setDuration(140);
		fadeScale.setFillAfter(true);

		RotateAnimation rotateAni = new RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.45f);// float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue
		rotateAni.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
		rotateAni.setDuration(140);

		// Add animations to a set
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(fadeAlpha);
		animSet.addAnimation(fadeScale);
		animSet.addAnimation(rotateAni);
		// The listener is attached to the set, so onAnimationEnd receives the set and reads its
		// computed duration.
		animSet.setAnimationListener(this);

		// Start the animation
		imgOrange.startAnimation(animSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			// The highlight moves right away while the animation plays, and the activity switch
			// waits for onAnimationEnd; tapping the current tab goes through the same path.
			startTabAnimation(1, frame1);
			setTabColorFocused(tab1, frame1);
			break;
		case R.id.tab2:
			startTabAnimation(2, frame2);
			setTabColorFocused(tab2, frame2);
			break;
		case R.id.tab3:
			startTabAnimation(3, frame3);
			setTabColorFocused(tab3, frame3);
			break;
		case R.id.tab4:
			startTabAnimation(4, frame4);
			setTabColorFocused(tab4, frame4);
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Worked example: a tap on tab 3 gives children of 143, 140 and 140 ms, the set reports
		// 143, and 143 - 140 = 3 opens FriendTab. Any other difference matches no case and starts
		// nothing.
		int targetTab = (int) (animation.getDuration() - 140);
		switch (targetTab) {
		case 1:
			intent = new Intent(context, DateTab.class);
			// REORDER_TO_FRONT brings an already running instance of the tab's activity to the
			// front of the task instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			break;
		case 2:
			intent = new Intent(context, ProfileTab.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			break;
		case 3:
			intent = new Intent(context, FriendTab.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			break;
		case 4:
			intent = new Intent(context, SettingTab.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			break;
		}
	}

	public void gotoActivity(int targetTab) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
