package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One self-introduction post with its author's profile, one element of the "list" of get_sb_list.php
 * and get_sb_myself.php.
 */
public class SbMember {
	private int seq = 0;
	private String memberid = null;
	private String gender = null;
	private String age = null;
	private String area = null;
	private String job = null;
	private String title = null;
	private String body = null;
	private String isvip = "N";

	/**
	 * Built locally (the list's placeholder row): seq stays 0 (as a paging cursor it asks for no
	 * older posts; -1 would ask for the first page again) and isvip "N".
	 */
	public SbMember(String memberid, String title, String body) {
		this.memberid = memberid;
		this.title = title;
		this.body = body;
	}

	/**
	 * Keys seq, memberid, gender, age, area, job, title, body, isvip are read in that order. A
	 * missing key stops the remaining reads and leaves their defaults.
	 */
	public SbMember(JSONObject json) {
		try {
			seq = json.getInt("seq");
			memberid = json.getString("memberid");
			gender = json.getString("gender");
			age = json.getString("age");
			area = json.getString("area");
			job = json.getString("job");
			title = json.getString("title");
			body = json.getString("body");
			isvip = json.getString("isvip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getSeq() {
		return seq;
	}

	public String getMemberid() {
		return memberid;
	}

	/** "M" or "F". */
	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
	}

	public String getArea() {
		return area;
	}

	public String getJob() {
		return job;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	/** "Y" for a VIP post. */
	public String getIsvip() {
		return isvip;
	}

}
