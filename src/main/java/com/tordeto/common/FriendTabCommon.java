package com.tordeto.common;

import com.tordeto.loveletter.FriendTab;
import com.tordeto.model.User;
import com.tordeto.util.MyDate;

public class FriendTabCommon {

	/**
	 * 프로필 개선 요청 공통 메소드
	 * @param friendTab
	 */
	public static void showNeedProfileModify(FriendTab friendTab) {
		// A null tab is ignored so callers can pass a tab that may not exist yet.
		if (friendTab == null) {
			return;
		}
		
		// Only "HOK" prompts and only "OK" clears the stored time; any other status leaves the
		// stored time untouched.
		if (("HOK").equals(User.memberSt)) { //프로필 미비시
			String nowTime = MyDate.nowStr();

			String lastTime = MyPreference.getValue(friendTab, "LAST_PROFILE_ASK_TIME", null);
			if (lastTime == null || MyDate.getDistance(lastTime) > 60 * 60) { //프로필 미비 설명 alert 한시간마다 보여줌
				friendTab.getAskProfileModifyDialog().showAlert(0);
				// The time is saved only after the dialog is shown, so the hourly limit counts
				// from the last shown alert.
				MyPreference.put(friendTab, "LAST_PROFILE_ASK_TIME", nowTime);
			}
		} else if (("OK").equals(User.memberSt)) { //프로필 비어있지 않을시 pref 삭제
			MyPreference.removeKey(friendTab, "LAST_PROFILE_ASK_TIME");
		}
	}
	

	/**
	 * 탈퇴요청 팝업 공통 메소드
	 * @param friendTab
	 */
	public static void askDropOutCancel(FriendTab friendTab) {
		if (friendTab == null) {
			return;
		}
		
		/*
		 * 탈퇴 요청 건 존재시,
		 * 1. 탈퇴관련 메시지 띄우기
		 * 2. 10초마다 팝업 한번씩 보이게 pref 처리
		 */
		if (User.isReadyOut) {
			String nowTime = MyDate.nowStr();

			String lastTime = MyPreference.getValue(friendTab, "LAST_DROPOUT_CANCEL_ASK_TIME", null);
			if (lastTime == null || MyDate.getDistance(lastTime) > 10) { //탈퇴 팝업 10초마다 보여줌
				friendTab.getDropOutCancelDialog().showAlert("탈퇴 요청 건이 진행중입니다.\n탈퇴 요청 후 24시간이 지나면 자동 탈퇴 처리됩니다.\n탈퇴 요청을 취소하겠습니까?", "닫기", "탈퇴 요청 취소");
				MyPreference.put(friendTab, "LAST_DROPOUT_CANCEL_ASK_TIME", nowTime);
			}
		} else {
			// Clearing the key means a new drop-out request prompts immediately instead of waiting
			// out the ten seconds.
			MyPreference.removeKey(friendTab, "LAST_DROPOUT_CANCEL_ASK_TIME");
		}
	}
}
