package com.tordeto.common;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.tordeto.api.datetab.SaveFCMTokenThreadJob;
import com.tordeto.dialog.PrivacyDialog;
import com.tordeto.loveletter.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared constants, slot id lists and small helpers. On a date page the slots are 0..7, paired
 * (2i, 2i+1) = candidate1/candidate2 of pair i; pair 0 lies above the user's own picture, pair 1
 * right of it, pair 2 below and pair 3 left.
 */
public class MyStatic {

	public enum Round { TODAY, PICKED, FINAL, FRIEND, CHAT, SELFBLINDDATE, WHOSAWIMAGE }
	public enum Mode { DEFAULT, BOTH, DIRECT, RETRY, RETRY_ANSWER }
	public enum ArrowColor { BLUE_PINK, GREEN, GREY, GREY_RETRY, ORANGE }
	public enum ArrowDirection { GIVE, OTHER, TAKE, TAKE_AND_GREY_AGAIN }
	public enum ReplyType { HEART_REPLY, SORRY_REPLY }
	public enum LetterType { GIVE_HEART, GIVE_SORRY, TAKE_HEART, TAKE_SORRY, GIVE_HEART_BOTH }
	public enum GiftDirection { GIVE, TAKE }
	public enum YNActionType { ASK, ASK_DIRECT, ASK_BOTH, ANSWER, RETRY, RETRY_ANSWER }
	public enum ReadType { TODAY_READ, PICKED_READ, FINAL_READ, FINAL_READ_GIFT, FINAL_READ_RETRY }
	public enum CalledFrom { INTRO, SETTING }
	public enum HeartNeedType { ALBUM_OPEN, EIGHT_MORE, STATISTIC_OPEN }
	public enum DialogOpt {}

	/** Slot thumbnails 0..7 (img0, the user's own picture, is not a slot). */
	public static List<Integer> userImageViewList = Arrays.asList(R.id.img1, R.id.img2, R.id.img3, R.id.img4,
			R.id.img5, R.id.img6, R.id.img7, R.id.img8);
	public static List<Integer> letterList = Arrays.asList(R.id.letter_1, R.id.letter_2, R.id.letter_3, R.id.letter_4,
			R.id.letter_5, R.id.letter_6, R.id.letter_7, R.id.letter_8);
	public static List<Integer> CircleForLetterList = Arrays.asList(R.id.circle_letter1, R.id.circle_letter2,
			R.id.circle_letter3, R.id.circle_letter4, R.id.circle_letter5, R.id.circle_letter6, R.id.circle_letter7,
			R.id.circle_letter8);
	public static List<Integer> letterTakeListFinal = Arrays.asList(R.id.letter1_take, R.id.letter2_take);
	public static List<Integer> boxList = Arrays.asList(R.id.layout_box_1, R.id.layout_box_2, R.id.layout_box_3,
			R.id.layout_box_4, R.id.layout_box_5, R.id.layout_box_6, R.id.layout_box_7, R.id.layout_box_8);
	/** One per pair. */
	public static List<Integer> questionMaskList = Arrays.asList(R.id.question_mask_1, R.id.question_mask_2,
			R.id.question_mask_3, R.id.question_mask_4);
	public static List<Integer> arrowCenterList = Arrays.asList(R.id.arrow_center_1, R.id.arrow_center_2,
			R.id.arrow_center_3, R.id.arrow_center_4);
	public static List<Integer> selectBothBoundary = Arrays.asList(R.id.select_both_boundary_1,
			R.id.select_both_boundary_2, R.id.select_both_boundary_3, R.id.select_both_boundary_4);
	public static List<Integer> directIconList = Arrays.asList(R.id.direct_icon_1, R.id.direct_icon_2,
			R.id.direct_icon_3, R.id.direct_icon_4, R.id.direct_icon_5, R.id.direct_icon_6, R.id.direct_icon_7,
			R.id.direct_icon_8);
	public static List<Integer> retryIconList = Arrays.asList(R.id.retry_icon_1, R.id.retry_icon_2);
	/** "+N" labels, index = heart number; 50 covers the largest gift. */
	public static List<Integer> heartPlusList = Arrays.asList(R.id.heart_plus_1, R.id.heart_plus_2,
			R.id.heart_plus_3, R.id.heart_plus_4, R.id.heart_plus_5, R.id.heart_plus_6, R.id.heart_plus_7,
			R.id.heart_plus_8, R.id.heart_plus_9, R.id.heart_plus_10, R.id.heart_plus_11, R.id.heart_plus_12,
			R.id.heart_plus_13, R.id.heart_plus_14, R.id.heart_plus_15, R.id.heart_plus_16, R.id.heart_plus_17,
			R.id.heart_plus_18, R.id.heart_plus_19, R.id.heart_plus_20, R.id.heart_plus_21, R.id.heart_plus_22,
			R.id.heart_plus_23, R.id.heart_plus_24, R.id.heart_plus_25, R.id.heart_plus_26, R.id.heart_plus_27,
			R.id.heart_plus_28, R.id.heart_plus_29, R.id.heart_plus_30, R.id.heart_plus_31, R.id.heart_plus_32,
			R.id.heart_plus_33, R.id.heart_plus_34, R.id.heart_plus_35, R.id.heart_plus_36, R.id.heart_plus_37,
			R.id.heart_plus_38, R.id.heart_plus_39, R.id.heart_plus_40, R.id.heart_plus_41, R.id.heart_plus_42,
			R.id.heart_plus_43, R.id.heart_plus_44, R.id.heart_plus_45, R.id.heart_plus_46, R.id.heart_plus_47,
			R.id.heart_plus_48, R.id.heart_plus_49, R.id.heart_plus_50);

	/** Entrance animations, aligned index for index with their layouts. */
	public static List<Integer> allImgList = Arrays.asList(R.id.img0, R.id.img1, R.id.img2, R.id.img3, R.id.img4,
			R.id.img5, R.id.img6, R.id.img7, R.id.img8);
	public static List<Integer> animList = Arrays.asList(R.anim.slot_in_0, R.anim.slot_in_1, R.anim.slot_in_2,
			R.anim.slot_in_3, R.anim.slot_in_4, R.anim.slot_in_5, R.anim.slot_in_6, R.anim.slot_in_7, R.anim.slot_in_8);
	public static List<Integer> allImgListFinal = Arrays.asList(R.id.img0, R.id.img1, R.id.img2, R.id.img3, R.id.img4);
	public static List<Integer> animListFinal = Arrays.asList(R.anim.slot_in_final_0, R.anim.slot_in_final_1,
			R.anim.slot_in_final_2, R.anim.slot_in_final_3, R.anim.slot_in_final_4);
	/** Letter flight per slot: give = to the slot, take (reverse) = from the slot. */
	public static List<Integer> letterAnimList = Arrays.asList(R.anim.letter_give_1, R.anim.letter_give_2,
			R.anim.letter_give_3, R.anim.letter_give_4, R.anim.letter_give_5, R.anim.letter_give_6,
			R.anim.letter_give_7, R.anim.letter_give_8);
	public static List<Integer> letterAnimListReverse = Arrays.asList(R.anim.letter_take_1, R.anim.letter_take_2,
			R.anim.letter_take_3, R.anim.letter_take_4, R.anim.letter_take_5, R.anim.letter_take_6,
			R.anim.letter_take_7, R.anim.letter_take_8);

	/**
	 * Main areas. Position 0 means none chosen; the cities at 5..11 and 14 have no sub-areas.
	 * areaList_detail holds the sub-areas of each position, "상세" first (= no sub-area).
	 */
	public static String[] areaList_main = { "지역", "서울", "경기", "인천", "강원", "부산", "대구", "광주", "대전",
			"울산", "제주", "해외", "충북", "충남", "세종", "전북", "전남", "경북", "경남" };
	public static String[] areaList_0 = { "상세" };
	public static List<String[]> areaList_detail = Arrays.asList(
			areaList_0,
			subAreas("강남구", "강동구", "강북구", "강서구", "관악구", "광진구", "구로구", "금천구", "노원구", "도봉구",
					"동대문구", "동작구", "마포구", "서대문구", "서초구", "성동구", "성북구", "송파구", "양천구", "영등포구",
					"용산구", "은평구", "종로구", "중구", "중랑구"),
			subAreas("수원시", "성남시", "의정부시", "안양시", "부천시", "광명시", "평택시", "동두천시", "안산시", "고양시",
					"과천시", "구리시", "남양주시", "오산시", "시흥시", "군포시", "의왕시", "하남시", "용인시", "파주시",
					"이천시", "안성시", "김포시", "화성시", "광주시", "양주시", "포천시", "여주시", "연천군", "가평군", "양평군"),
			subAreas("중구", "동구", "미추홀구", "연수구", "남동구", "부평구", "계양구", "서구", "강화군", "옹진군"),
			subAreas("춘천시", "원주시", "강릉시", "동해시", "태백시", "속초시", "삼척시", "홍천군", "횡성군", "영월군",
					"평창군", "정선군", "철원군", "화천군", "양구군", "인제군", "고성군", "양양군"),
			areaList_0, areaList_0, areaList_0, areaList_0, areaList_0, areaList_0, areaList_0,
			subAreas("청주시", "충주시", "제천시", "보은군", "옥천군", "영동군", "증평군", "진천군", "괴산군", "음성군", "단양군"),
			subAreas("천안시", "공주시", "보령시", "아산시", "서산시", "논산시", "계룡시", "당진시", "금산군", "부여군",
					"서천군", "청양군", "홍성군", "예산군", "태안군"),
			areaList_0,
			subAreas("전주시", "군산시", "익산시", "정읍시", "남원시", "김제시", "완주군", "진안군", "무주군", "장수군",
					"임실군", "순창군", "고창군", "부안군"),
			subAreas("목포시", "여수시", "순천시", "나주시", "광양시", "담양군", "곡성군", "구례군", "고흥군", "보성군",
					"화순군", "장흥군", "강진군", "해남군", "영암군", "무안군", "함평군", "영광군", "장성군", "완도군",
					"진도군", "신안군"),
			subAreas("포항시", "경주시", "김천시", "안동시", "구미시", "영주시", "영천시", "상주시", "문경시", "경산시",
					"의성군", "청송군", "영양군", "영덕군", "청도군", "고령군", "성주군", "칠곡군", "예천군", "봉화군",
					"울진군", "울릉군"),
			subAreas("창원시", "진주시", "통영시", "사천시", "김해시", "밀양시", "거제시", "양산시", "의령군", "함안군",
					"창녕군", "고성군", "남해군", "하동군", "산청군", "함양군", "거창군", "합천군"));

	/** Preferred partner ages: a placeholder at 0, then the same ages at the same positions. */
	public static String[] ageMinList = ages("최소");
	public static String[] ageMaxList = ages("최대");

	/** ms a gift box takes to appear or open before hearts fly from or into it. */
	public static final int boxPrepareTime = 500;
	/** One id for every push, so a new push replaces the previous one. */
	public static final int notiID = 1;
	/** FCM sender id (project number) the push token is requested for. */
	public static final String senderID = "100000000001";

	private static WeakReference<Context> privacyDialogOwner = new WeakReference<Context>(null);
	private static WeakReference<PrivacyDialog> privacyDialog = new WeakReference<PrivacyDialog>(null);

	private static String[] subAreas(String... areas) {
		String[] list = new String[areas.length + 1];
		list[0] = "상세";
		System.arraycopy(areas, 0, list, 1, areas.length);
		return list;
	}

	private static String[] ages(String placeholder) {
		List<String> list = new ArrayList<String>();
		list.add(placeholder);
		for (int age = 16; age <= 60; age++) {
			list.add(Integer.toString(age));
		}
		return list.toArray(new String[0]);
	}

	/**
	 * The phone number ("+8210..." written as "010..."), which identifies the user's phone.
	 * Null when the SIM gives none or the phone permission is missing.
	 */
	public static String getPhoneUID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String number;
		try {
			number = tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
		if (number == null || number.isEmpty()) {
			return null;
		}
		if (number.startsWith("+82")) {
			number = "0" + number.substring(3);
		}
		return number;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Registers this device's push token for User.userID (the job fetches the token itself). */
	public static void saveFCMToken(Context context) {
		saveFCMToken(context, null);
	}

	public static void saveFCMToken(Context context, String regId) {
		new SaveFCMTokenThreadJob(context.getApplicationContext(), regId).start();
	}

	public static void CancelNotification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	/** Works before show(): the size is kept in the window attributes. */
	public static void setDialogFullScreen(Dialog dialog) {
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	/** The partner slot of a pair: 0 and 1, 2 and 3, ... */
	public static int getIndexOpposite(int index) {
		return (index % 2 == 0) ? index + 1 : index - 1;
	}

	/** The rounds that come with a BlindDate. */
	public static boolean isDateTab(Round round) {
		return round == Round.TODAY || round == Round.PICKED || round == Round.FINAL;
	}

	public static void goAppUpdate(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		context.startActivity(intent);
	}

	/** One dialog per activity, so repeated resumes do not stack dialogs. */
	public static PrivacyDialog getPrivacyDialog(Context context) {
		PrivacyDialog dialog = privacyDialog.get();
		if (dialog == null || privacyDialogOwner.get() != context) {
			dialog = new PrivacyDialog(context);
			privacyDialog = new WeakReference<PrivacyDialog>(dialog);
			privacyDialogOwner = new WeakReference<Context>(context);
		}
		return dialog;
	}

	/** X of the view within the activity's content view. */
	public static float getAbsoluteX(View view) {
		float x = view.getX();
		for (ViewParent p = view.getParent(); p instanceof View && ((View) p).getId() != android.R.id.content; p = p.getParent()) {
			x += ((View) p).getX();
		}
		return x;
	}

	public static float getAbsoluteY(View view) {
		float y = view.getY();
		for (ViewParent p = view.getParent(); p instanceof View && ((View) p).getId() != android.R.id.content; p = p.getParent()) {
			y += ((View) p).getY();
		}
		return y;
	}

	public static void bulkSetOnClickListener(Dialog dialog, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			dialog.findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Shows the circle and pulses it (grows and shrinks, over and over) until clearAnimation(),
	 * which hides it again. flag (gift box, question mask, final round) makes a wider, faster pulse.
	 */
	public static void startCircleAnimationForLetter(final ImageView circle, boolean flag, Context context) {
		float to = flag ? 1.5f : 1.25f;
		ScaleAnimation pulse = new ScaleAnimation(1f, to, 1f, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(flag ? 700 : 1000);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				circle.setVisibility(View.INVISIBLE);
			}
		});
		circle.setVisibility(View.VISIBLE);
		circle.startAnimation(pulse);
	}

	/** Line breaks become spaces, so words on both sides stay apart. */
	public static String removeLineFeed(String text) {
		return text.replaceAll("[\\r\\n]+", " ");
	}

	/**
	 * ms before heart idx of a gift of quantity hearts leaves; bigger gifts are staggered tighter
	 * (10: 250 ms apart, 20: 200, 30: 170, 50: 130).
	 */
	public static int getHeartDelay(int idx, int quantity) {
		int step;
		if (quantity <= 10) {
			step = 250;
		} else if (quantity <= 20) {
			step = 200;
		} else if (quantity <= 30) {
			step = 170;
		} else {
			step = 130;
		}
		return idx * step;
	}
}
