/*
 * Builds a friend-event row from JSON and turns its step and member status codes into fixed
 * display labels stored in eventSt and mSt.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendEvent {
	private int seq = -1;
	private String memberid = null;
	private String friendid = null;
	private int day = 0;
	private String step = null;
	private String date = null;
	private String memberidStatus = "";
	private String eventSt = "";
	private String mSt = "이용중";
	
	/**
	 * seq, memberid, friendid, day, step and date are required. A missing one prints the exception
	 * and skips the label mapping, so eventSt stays "" and mSt keeps its initial label. status is
	 * optional and defaults to "".
	 */
	public FriendEvent(JSONObject jo) {
		try {
			this.seq = jo.getInt("seq");
			this.memberid = jo.getString("memberid");
			this.friendid = jo.getString("friendid");
			this.day = jo.getInt("day");
			this.step = jo.getString("step");
			this.date = jo.getString("date");
			
			if(jo.has("status"))
				this.memberidStatus = jo.getString("status");
			
			// Only NONE, READY, WORKING and FINISH set a label; any other step leaves eventSt
			// empty.
			if(step.equals("NONE"))
				setEventSt("진행중");
			else if(step.equals("READY"))
				setEventSt("신청가능");
			else if(step.equals("WORKING"))
				setEventSt("요청중");
			else if(step.equals("FINISH"))
				setEventSt("지급완료");
			
			// HOLD and B share one label. Any other status, including an empty one, keeps mSt's
			// initial label.
			if("HOLD".equals(memberidStatus) || "B".equals(memberidStatus))
				setmSt("이용정지");
			else if("SLP".equals(memberidStatus))
				setmSt("휴면");
			else if("OUT".equals(memberidStatus))
				setmSt("탈퇴");
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getFriendid() {
		return friendid;
	}
	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public String getMemberidStatus()
	{
		return memberidStatus;
	}

	public void setMemberidStatus( String memberidStatus )
	{
		this.memberidStatus = memberidStatus;
	}

	public String getEventSt() {
		return eventSt;
	}

	public void setEventSt(String eventSt) {
		this.eventSt = eventSt;
	}

	public String getmSt() {
		return mSt;
	}

	public void setmSt(String mSt) {
		this.mSt = mSt;
	}
}
