/*
 * Holds one notice parsed from JSON: seq, subject, body, type, date, and an optional notice URL
 * and link description and URL. The type string is mapped onto NoticeType by its exact constant
 * name.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
	private int seq = -1;
	private String subect = null;
	private String body = null;
	/**
	 * Stays NORMAL if the JSON has no type key, because getString throws first. In that case date
	 * is also left null.
	 */
	private NoticeType type = NoticeType.NORMAL;
	private String noticeUrl = null;
	private String linkDesc = null;
	private String linkUrl = null;
	private String date = null;
	
	public Notice (JSONObject json) {
		try {
			setSeq(json.getInt("seq"));
			setSubect(json.getString("subject"));
			setBody(json.getString("body"));
			// Each of these three optional keys is read only when present, so an absent key leaves
			// its field null.
			if ( json.has("notice_url") ) noticeUrl = json.getString("notice_url");
			if ( json.has("link_desc") ) linkDesc = json.getString("link_desc");
			if ( json.has("link_url") ) linkUrl = json.getString("link_url");
			setType(json.getString("type"));
			setDate(json.getString("date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * setType uses valueOf, so the JSON type text must match a constant name exactly, case
	 * included, for example UPDATE.
	 */
	public static enum NoticeType {NORMAL, UPDATE, MANDATORY}

	public NoticeType getType() {
		return type;
	}

	/**
	 * Private, so the type can change only through the JSON constructor.
	 */
	private void setType(String type) {
		this.type = NoticeType.valueOf(type);
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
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

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public String getLinkDesc() {
		return linkDesc;
	}

	public void setLinkDesc(String linkDesc) {
		this.linkDesc = linkDesc;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
