/*
 * Holds one pair record built from a server JSON object: sender and receiver ids, read and paid
 * flags, a type, a date, and profile fields kept as strings. The constructor reads keys in order
 * and catches every exception, so a missing or mistyped key stops it there, leaving that field and
 * all later ones at their defaults (null strings, false flags, zero seq, type NORMAL). The type
 * key is the only one checked before reading, and it decides which label getRefererNameByType
 * returns.
 */
package com.tordeto.model;

import org.json.JSONObject;

public class BigImagePair {
	private int    seq;
	private String memberid;
	private String toMemberid;
	private boolean toMemberidRead = false;
	private boolean toMemberidPaid = false;
	private String type = "NORMAL";	
	
	/**
	 * Returns the first label only for type NORMAL and the second for anything else, including a
	 * null type set through setType.
	 */
	public String getRefererNameByType() {
		if ("NORMAL".equals(type)) {
			return "오늘의소개팅";
		} else {
			return "셀프소개팅";
		}
	}
	
	private String date;
	
	private String age;
	private String area;
	private String subarea;
	private String job;
	private String tall;
	
	public BigImagePair(JSONObject json) {
		try {
			setSeq(json.getInt("seq"));
			setMemberid(json.getString("memberid"));
			setToMemberid(json.getString("to_memberid"));
			// Only the exact string "Y" makes a flag true.
			toMemberidRead = "Y".equals(json.getString("to_memberid_read"));
			toMemberidPaid = "Y".equals(json.getString("to_memberid_paid"));
			if (json.has("type")) {
				type = json.getString("type");
			}
			setDate(json.getString("date"));
			setAge(json.getString("age"));
			setArea(json.getString("area"));
			setSubarea(json.getString("subarea"));
			setJob(json.getString("job"));
			setTall(json.getString("tall"));
		} catch (Exception e) {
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

	public String getToMemberid() {
		return toMemberid;
	}

	public void setToMemberid(String toMemberid) {
		this.toMemberid = toMemberid;
	}

	public boolean isToMemberidRead() {
		return toMemberidRead;
	}

	public void setToMemberidRead(boolean toMemberidRead) {
		this.toMemberidRead = toMemberidRead;
	}

	public boolean isToMemberidPaid() {
		return toMemberidPaid;
	}

	public void setToMemberidPaid(boolean toMemberidPaid) {
		this.toMemberidPaid = toMemberidPaid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSubarea() {
		return subarea;
	}

	public void setSubarea(String subarea) {
		this.subarea = subarea;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getTall() {
		return tall;
	}

	public void setTall(String tall) {
		this.tall = tall;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}	
}
