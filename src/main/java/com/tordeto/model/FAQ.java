/*
 * Holds one FAQ entry, made either from a member id, subject and body, or from a JSON object
 * carrying seq, subject, body and date.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FAQ {
	/**
	 * Stays -1 unless setSeq is called or the JSON constructor reads seq. The three-argument
	 * constructor never sets it.
	 */
	private int seq = -1;
	private String memberid = null;
	private String subect = null;
	private String body = null;
	private String date = null;
	
	public FAQ(String memberid, String subect, String body) {
		setMemberid(memberid);
		setSubect(subect);
		setBody(body);
	}

	/**
	 * This constructor never reads a member id, so memberid stays null. If a key is missing, the
	 * JSONException is printed, and that field and every later one keep their initial values.
	 */
	public FAQ (JSONObject json) {
		try {
			setSeq(json.getInt("seq"));

			setSubect(json.getString("subject"));
			setBody(json.getString("body"));
			setDate(json.getString("date"));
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

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMemberid() {
		return this.memberid;
	}
	
	public String getSubect() {
		return subect;
	}

	public void setSubect(String subect) {
		this.subect = subect;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
