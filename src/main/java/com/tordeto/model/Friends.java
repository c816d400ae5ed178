/*
 * Holds one record that pairs a male and a female member id with each side's block flag, a date,
 * and profile fields kept as strings. It is built only from a JSON object, read through getters,
 * and can be changed afterwards through setters.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Friends {
	private int seq;
	private String male_memberid;
	private String female_memberid;

	/**
	 * Both block flags keep the raw string from JSON and are never turned into booleans, so
	 * callers compare the text themselves.
	 */
	private String male_want_block;
	private String female_want_block;
	private String date;
	private String age;
	private String area;
	private String subarea;
	private String job;
	private String tall;
	
	/**
	 * Keys are read in a fixed order inside one try block. The first key that is missing or fails
	 * conversion throws JSONException, which is only printed. The object is still built, with the
	 * later string fields left null and seq left at 0 if it was not reached.
	 */
	public Friends (JSONObject json) {
		try {
			// seq is the only numeric field here; every other value is read with getString.
			setSeq(json.getInt("seq"));
			setMale_memberid(json.getString("male_memberid"));
			setFemale_memberid(json.getString("female_memberid"));
			setMale_want_block(json.getString("male_want_block"));
			setFemale_want_block(json.getString("female_want_block"));
			setDate(json.getString("date"));
			setAge(json.getString("age"));
			setArea(json.getString("area"));
			setSubarea(json.getString("subarea"));
			setJob(json.getString("job"));
			setTall(json.getString("tall"));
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

	public String getMale_memberid() {
		return male_memberid;
	}

	public void setMale_memberid(String male_memberid) {
		this.male_memberid = male_memberid;
	}

	public String getFemale_memberid() {
		return female_memberid;
	}

	public void setFemale_memberid(String female_memberid) {
		this.female_memberid = female_memberid;
	}

	public String getMale_want_block() {
		return male_want_block;
	}

	public void setMale_want_block(String male_want_block) {
		this.male_want_block = male_want_block;
	}

	public String getFemale_want_block() {
		return female_want_block;
	}

	public void setFemale_want_block(String female_want_block) {
		this.female_want_block = female_want_block;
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

	public String getSubarea() {
		return subarea;
	}

	public void setSubarea(String subarea) {
		this.subarea = subarea;
	}	
}
