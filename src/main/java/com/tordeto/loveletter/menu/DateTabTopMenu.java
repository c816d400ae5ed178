/*
 * Provides the top round selector of the DateTab screen, whose activity must be the context, with
 * Today, Picked and Final buttons numbered 1 to 3. A touch-down on a button calls roundClick,
 * which restyles the buttons through setMenuColor and resets DateTab's pager and mode for that
 * round. setMenuColor also slides the selected round's underline in, with a duration of 100 plus
 * the round number. onAnimationEnd then subtracts 100 to pass the round to dateTab.setTopMenuItem.
 * Other methods show or hide the per-round new-message counters and the Today indicator.
 */
package com.tordeto.loveletter.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

/**
 * DateTab 화면의 상단 라운드 메뉴 (Today / Picked / Final)
 */
public class DateTabTopMenu extends LinearLayout implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {
	private Context context = null;
	protected DateTab dateTab = null;

	private LinearLayout todayImgBtn, pickedImgBtn, finalImgBtn;
	private TextView txtToday, txtPicked, txtFinal;
	private ImageView bottomBar1, bottomBar2, bottomBar3;
	private ImageView imgToday, imgPicked, imgFinal;

	private ImageView bottomBarAni;

	/**
	 * The plain and _s icons are loaded once in the constructor and swapped by setMenuColor, plain
	 * for unselected rounds and _s for the selected one.
	 */
	private Drawable drawableToday, drawablePicked, drawableFinal;
	private Drawable drawableToday_s, drawablePicked_s, drawableFinal_s;

	private TextView imgToday8New;

	private TextView loveletter;

	private TextView newMsgNumberToday;
	private TextView newMsgNumberPicked;
	private TextView newMsgNumberFinal;
	private AlphaAnimation flowFadeIn;
	private Typeface typeface1;

	public DateTabTopMenu(Context context) {
		super(context);
		this.context = context;
		// The cast makes any context other than a DateTab throw ClassCastException, and every
		// round change is forwarded to this activity.
		this.dateTab = (DateTab) context;
		// レイアウトインフレータの作成
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 対象レイアウト（res/layout/layout_top_tab_menu.xml）を読み込みます。
		inflater.inflate(R.layout.layout_top_tab_menu, this, true);

		loveletter = (TextView) findViewById(R.id.txt_loveletter);
		// 폰트를 읽어 적용한다.
		typeface1 = Typeface.createFromAsset(dateTab.getAssets(), "nanumbarunpenregular.ttf");
		loveletter.setTypeface(typeface1);
		loveletter.setOnTouchListener(this);

		todayImgBtn = (LinearLayout) findViewById(R.id.btn_today);
		pickedImgBtn = (LinearLayout) findViewById(R.id.btn_picked);
		finalImgBtn = (LinearLayout) findViewById(R.id.btn_final);

		txtToday = (TextView) findViewById(R.id.txt_today);
		txtPicked = (TextView) findViewById(R.id.txt_picked);
		txtFinal = (TextView) findViewById(R.id.txt_final);

		newMsgNumberToday = (TextView) findViewById(R.id.today_new_msg);
		newMsgNumberPicked = (TextView) findViewById(R.id.picked_new_msg);
		newMsgNumberFinal = (TextView) findViewById(R.id.final_new_msg);

		todayImgBtn.setOnTouchListener(this);
		pickedImgBtn.setOnTouchListener(this);
		finalImgBtn.setOnTouchListener(this);

		bottomBar1 = (ImageView) findViewById(R.id.bottom_bar_1);

		bottomBar2 = (ImageView) findViewById(R.id.bottom_bar_2);
		bottomBar3 = (ImageView) findViewById(R.id.bottom_bar_3);

		imgToday8New = (TextView) findViewById(R.id.today_new_8ppl);

		imgToday = (ImageView) findViewById(R.id.img_today);
		imgPicked = (ImageView) findViewById(R.id.img_picked);
		imgFinal = (ImageView) findViewById(R.id.img_final);

		drawableToday = getResources().getDrawable(R.drawable.today_icon);
		drawablePicked = getResources().getDrawable(R.drawable.picked_icon);
		drawableFinal = getResources().getDrawable(R.drawable.final_icon);

		drawableToday_s = getResources().getDrawable(R.drawable.today_icon_s);
		drawablePicked_s = getResources().getDrawable(R.drawable.picked_icon_s);
		drawableFinal_s = getResources().getDrawable(R.drawable.final_icon_s);

		flowFadeIn = new AlphaAnimation(0.0f, 1.0f);
		flowFadeIn.setStartOffset(1000);
		flowFadeIn.setDuration(500);
	}

	/**
	 * Any positive value shows the Today indicator, while zero or a negative value makes it
	 * INVISIBLE, which keeps its space in the layout.
	 */
	public void setToday8PeopleStat(int newStat) {
		if (newStat > 0) {
			imgToday8New.setVisibility(View.VISIBLE);
		} else {
			imgToday8New.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Bottom Bar 에 표시된 New Msg 개수를 설정한다.
	 * 
	 * @param newMsgCount
	 *            표시할 개수
	 * @param round
	 *            해당 Bottom Bar 의 Round Name (Today / Picked / Final)
	 */
	public void setNewMsgNumber(int newMsgCount, MyStatic.Round round) {
		TextView newMsg;
		switch (round) {
		case TODAY:
			newMsg = newMsgNumberToday;
			break;
		case PICKED:
			newMsg = newMsgNumberPicked;
			break;
		case FINAL:
			newMsg = newMsgNumberFinal;
			break;
		default:
			newMsg = null;
			break;
		}

		// The count is written even when it is 0 and the badge is hidden, so getNewMsgNumber can
		// still read 0 back from the text.
		newMsg.setText(Integer.toString(newMsgCount));
		if (newMsgCount == 0) {
			newMsg.setVisibility(View.INVISIBLE);
		} else {
			newMsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bottom Bar 에 표시된 New Msg 개수를 get 한다.
	 * 
	 * @return Bottom Bar 에 표시된 New Msg 개수
	 * @param round
	 *            해당 Bottom Bar 의 Round Name (Today / Picked / Final)
	 */
	public int getNewMsgNumber(MyStatic.Round round) {
		int newMsgCount = 0;
		switch (round) {
		case TODAY:
			// The count is parsed back from the badge text, so it is only as current as the last
			// setNewMsgNumber for that round; a round matching no case returns 0.
			newMsgCount = Integer.parseInt(newMsgNumberToday.getText().toString());
			break;
		case PICKED:
			newMsgCount = Integer.parseInt(newMsgNumberPicked.getText().toString());
			break;
		case FINAL:
			newMsgCount = Integer.parseInt(newMsgNumberFinal.getText().toString());
			break;
		}

		return newMsgCount;
	}

	/**
	 * 선택된 라운드에 따라 메뉴 색상을 설정한다. (여성이면 Picked 문구를 바꾼다)
	 */
	private void setMenuColor(int roundNumber) {
		// User.sex is read as a static field, and only the F branch changes the Picked label text.
		if (User.sex == User.Sex.M) {

		} else if (User.sex == User.Sex.F) {
			txtPicked.setText("그의 선택");
		}

		// Every bar, label colour and icon is first reset to the unselected look, and then the
		// switch below restyles only the chosen round.
		bottomBar1.setVisibility(View.INVISIBLE);
		bottomBar2.setVisibility(View.INVISIBLE);
		bottomBar3.setVisibility(View.INVISIBLE);

		txtToday.setTextColor(Color.parseColor("#ded6e0"));
		txtPicked.setTextColor(Color.parseColor("#ded6e0"));
		txtFinal.setTextColor(Color.parseColor("#ded6e0"));

		imgToday.setImageDrawable(drawableToday);
		imgPicked.setImageDrawable(drawablePicked);
		imgFinal.setImageDrawable(drawableFinal);

		// 이미지 배경 색
		switch (roundNumber) {
		case 1:
			txtToday.setTextColor(Color.parseColor("#ffffff"));
			imgToday.setImageDrawable(drawableToday_s);// 이미지 변경
			bottomBar1.setVisibility(View.VISIBLE);
			bottomBarAni = bottomBar1;
			break;
		case 2:
			txtPicked.setTextColor(Color.parseColor("#ffffff"));
			imgPicked.setImageDrawable(drawablePicked_s);// 이미지 변경
			bottomBar2.setVisibility(View.VISIBLE);
			bottomBarAni = bottomBar2;
			break;
		case 3:
			txtFinal.setTextColor(Color.parseColor("#ffffff"));
			imgFinal.setImageDrawable(drawableFinal_s);// 이미지 변경
			bottomBar3.setVisibility(View.VISIBLE);
			bottomBarAni = bottomBar3;
			break;
		}

		// The start offset comes from the distance between dateTab.currentTab and the chosen
		// round. With currentTab 3 and round 1, i = 2 gives f = 1.0, so the bar starts one of its
		// own widths to the right and slides to its place. A distance of 1 uses half a width, and
		// a distance of 0 leaves f at 0 so there is no slide.
		int i = dateTab.currentTab - roundNumber;

		float f = 0.0f;

		switch (i) {
		case 2:
			f = 1.0f;
			break;
		case 1:
			f = 0.5f;
			break;
		case -1:
			f = -0.5f;
			break;
		case -2:
			f = -1f;
			break;
		}
		// 애니메이션 길이(100 + 라운드 번호)로 종료 시 선택된 라운드를 구분한다.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translate.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		translate.setDuration(100 + roundNumber);
		translate.setAnimationListener(this);
		bottomBarAni.startAnimation(translate);
	}

	/**
	 * The pager adapter is cleared first, then DateTab gets the round mode, the eight-plus button
	 * (shown only for Today), the final-ready view (hidden for all three) and paging.
	 */
	public void roundClick(int roundNumber) {
		switch (roundNumber) {
		case 1:
			setMenuColor(1);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.TODAY);
			dateTab.setVisibleEightPlusButton(true);
			dateTab.setVisibleFinalReady(false);

			dateTab.getmPager().setPagingEnabled();
			break;
		case 2:
			setMenuColor(2);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.PICKED);
			dateTab.setVisibleEightPlusButton(false);
			dateTab.setVisibleFinalReady(false);
			dateTab.getmPager().setPagingEnabled();
			break;
		case 3:
			setMenuColor(3);
			dateTab.setVisibleFinalReady(false);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.FINAL);
			dateTab.setVisibleEightPlusButton(false);

			dateTab.getmPager().setPagingEnabled();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on touch-down only, before the finger lifts; returning false leaves the event
		// unconsumed, so the view's own touch handling still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.btn_today:
				roundClick(1);
				break;
			case R.id.btn_picked:
				roundClick(2);
				break;
			case R.id.btn_final:
				roundClick(3);
				break;
			}
		}
		return false;
	}

	/**
	 * Runs the same steps as roundClick for a given round, so a change to one needs the same
	 * change in the other to keep touch and programmatic selection alike.
	 */
	public void selectTopMenu(int roundNumber) {
		switch (roundNumber) {
		case 1:
			setMenuColor(1);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.TODAY);
			dateTab.setVisibleEightPlusButton(true);
			dateTab.setVisibleFinalReady(false);

			dateTab.getmPager().setPagingEnabled();
			break;
		case 2:
			setMenuColor(2);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.PICKED);
			dateTab.setVisibleEightPlusButton(false);
			dateTab.setVisibleFinalReady(false);
			dateTab.getmPager().setPagingEnabled();
			break;
		case 3:
			setMenuColor(3);
			dateTab.setVisibleFinalReady(false);
			dateTab.mPager.setAdapter(null);
			dateTab.setInitialAnimation(true);
			dateTab.setModeMenu(MyStatic.Round.FINAL);
			dateTab.setVisibleEightPlusButton(false);

			dateTab.getmPager().setPagingEnabled();
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Example: a Picked selection runs for 102 ms, so 102 - 100 = 2 is handed to
		// setTopMenuItem.
		int targetTab = (int) (animation.getDuration() - 100);
		dateTab.setTopMenuItem(targetTab);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
