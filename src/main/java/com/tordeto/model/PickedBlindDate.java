/*
 * Adds answer and read-state handling for a blind date on top of the shared
 * TodayPickedCommonBlindDate model, keeping the inherited new-message count in step as statuses
 * change. Each method picks the left-side or right-side fields with isLeft.
 */
package com.tordeto.model;

import org.json.JSONObject;

/**
 * 소개팅을 상대로부터 받아내서 처리한 것 데이터 모델 클래스
 */
public class PickedBlindDate extends TodayPickedCommonBlindDate{
	public PickedBlindDate(JSONObject json){
		super(json);
	}
	
	@Override
	public void initNewResult() {
		if ( !User.userID.equals(candidate1) && !User.userID.equals(candidate2) )
			return;
		
		String watcher = User.userID;
		if ( isStatusUS(watcher) || isStatusOPEN(watcher) && !isStatusOpenBoth() ) 
			increaseNewMsgCount();
	}
	
	public void updateAnswer(String memberid, String answer) {
		if ( memberid == null ) return;
		// Only Y or N is accepted; null or any other answer leaves both fields unchanged.
		if ( ! ( "Y".equals(answer) || "N".equals(answer) ) ) return;
			
		if ( isLeft(memberid) )
			this.answer = answer;
		else
			answer2 = answer;
	}
	
	/**
	 * US becomes OAY or OAN, and O becomes ORN, each lowering the count once. Other statuses are
	 * left alone. answer must be non-null when the status is US.
	 */
	public void setRead(String memberid, String answer) {
		if ( isLeft(memberid) ){
			if ( status == BlindDate.Status.US ) {
				status = answer.equals("Y") ? BlindDate.Status.OAY : BlindDate.Status.OAN; 
				decreaseNewMsgCount();
			} else if (status == BlindDate.Status.O ){
				decreaseNewMsgCount();
				status = BlindDate.Status.ORN;
			}
		} else {
			if ( status2 == BlindDate.Status.US ) {
				status2 = answer.equals("Y") ? BlindDate.Status.OAY : BlindDate.Status.OAN; 
				decreaseNewMsgCount();
			} else if (status2 == BlindDate.Status.O ){
				decreaseNewMsgCount();
				status2 = BlindDate.Status.ORN;
			}			
		}
	}

	/**
	 * Compares userID with ask on the left side or ask2 on the right side.
	 */
	public boolean isUserPicked(String userID) {
		if ( userID == null )
			return false;
	
		if ( isLeft(userID) ) {
			if ( ask != null && ask.equals(userID) )
				return true;
		} else { 
			if ( ask2 != null && ask2.equals(userID) )
				return true;
		}
		
		return false;			
	}
	
	public void updateOtherAnswer(String memberid) {
	}
}
