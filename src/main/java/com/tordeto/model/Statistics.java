/*
 * Holds one snapshot of rating figures, click and heart counts and a date string, filled either
 * from a JSON object or from MyPreference storage. loadStatisticsStat, saveStatisticsStat and
 * removeStatisticsStat use the same seven "STAT_" keys, so a saved snapshot can be read back or
 * cleared as a unit. isOverDay measures the stored date with MyDate.getDistance and compares the
 * result with MAX_TIME.
 */
package com.tordeto.model;

import android.content.Context;

import com.tordeto.common.MyPreference;
import com.tordeto.util.MyDate;

import org.json.JSONObject;

public class Statistics {
	private float rateAttactive = 0;
	private int cntBigimageClicked = 0;
	private int cntHeartGiven = 0;
	private float rateRound1 = 0;
	private float rateRound2 = 0;
	private float rateRound3 = 0;
	private String date = null;
	
	/**
	 * The limit is 60*60*24 = 86400, in whatever unit MyDate.getDistance returns. It is an
	 * instance field, not a constant, so each object carries its own copy.
	 */
	private int MAX_TIME = 60*60*24;
	
	public Statistics() {
		
	}
	
	/**
	 * A null argument leaves every field at its zero or null default. Keys are read in order, so a
	 * missing or mistyped key throws at that point. The fields already read keep their values, and
	 * the rest stay at their defaults, because the exception is only printed.
	 */
	public Statistics(JSONObject jdata) {
		if(jdata == null) return;
		
		try {
			// Each JSON number is read as a double and narrowed to float.
			rateAttactive = (float) jdata.getDouble("rate_attractive");
			cntBigimageClicked = jdata.getInt("cnt_bigimage_clicked");
			cntHeartGiven = jdata.getInt("cnt_heart_given");
			
			rateRound1 = ((float) jdata.getDouble("rate_round1"));
			rateRound2 = ((float) jdata.getDouble("rate_round2"));
			rateRound3 = ((float) jdata.getDouble("rate_round3"));			
			date = jdata.getString("date");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The result is true only when the distance is strictly greater than MAX_TIME. For example,
	 * 86401 gives true and 86400 gives false. The first getDistance call feeds only the printed
	 * line, and the return value comes from a second call.
	 */
	public boolean isOverDay() {
		int distance = MyDate.getDistance(date) - MAX_TIME;
		System.out.println("distance ; " + distance);
		return MyDate.getDistance(date) > MAX_TIME;
	}
	
	
	// ------------------------ Status --------------------------------------
	public static Statistics loadStatisticsStat(Context context) {
		// Any key that is absent falls back to zero.
		Statistics stat = new Statistics();
		
		stat.setRateAttactive(MyPreference.getValue(context, "STAT_rateAttractive", 0f));
		
		stat.setCntBigimageClicked(MyPreference.getValue(context, "STAT_cntBigimageClicked", 0));
		stat.setCntHeartGiven(MyPreference.getValue(context, "STAT_cntHeartGiven", 0));
		
		stat.setRateRound1(MyPreference.getValue(context, "STAT_rateRound1", 0f));
		stat.setRateRound2(MyPreference.getValue(context, "STAT_rateRound2", 0f));
		stat.setRateRound3(MyPreference.getValue(context, "STAT_rateRound3", 0f));		
		// A missing date comes back as the four-letter text "null", not a null reference, so
		// isOverDay works on that string.
		stat.setDate(MyPreference.getValue(context, "STAT_date", "null"));
		return stat;
	}
	
	/**
	 * These are the same keys that saveStatisticsStat writes, so a load after this call returns
	 * the defaults.
	 */
	public static void removeStatisticsStat(Context context) {
		MyPreference.removeKey(context, "STAT_rateAttractive");
		
		MyPreference.removeKey(context, "STAT_cntBigimageClicked");
		MyPreference.removeKey(context, "STAT_cntHeartGiven");
		
		MyPreference.removeKey(context, "STAT_rateRound1");
		MyPreference.removeKey(context, "STAT_rateRound2");
		MyPreference.removeKey(context, "STAT_rateRound3");		
		MyPreference.removeKey(context, "STAT_date");
	}
	
	/**
	 * stat must be non-null because its getters are called directly. Each field goes to the key
	 * that loadStatisticsStat reads it from.
	 */
	public static void saveStatisticsStat(Context context, Statistics stat) {
		MyPreference.put(context, "STAT_rateAttractive", stat.getRateAttactive());

		MyPreference.put(context, "STAT_cntBigimageClicked", stat.getCntBigimageClicked());
		MyPreference.put(context, "STAT_cntHeartGiven", stat.getCntHeartGiven());
		
		MyPreference.put(context, "STAT_rateRound1", stat.getRateRound1());
		MyPreference.put(context, "STAT_rateRound2", stat.getRateRound2());
		MyPreference.put(context, "STAT_rateRound3", stat.getRateRound3());		
		MyPreference.put(context, "STAT_date", stat.getDate());
	}
	
	
	public float getRateAttactive() {
		return rateAttactive;
	}
	public void setRateAttactive(float rateAttactive) {
		this.rateAttactive = rateAttactive;
	}
	public int getCntBigimageClicked() {
		return cntBigimageClicked;
	}
	public void setCntBigimageClicked(int cntBigimageClicked) {
		this.cntBigimageClicked = cntBigimageClicked;
	}
	public int getCntHeartGiven() {
		return cntHeartGiven;
	}
	public void setCntHeartGiven(int cntHeartGiven) {
		this.cntHeartGiven = cntHeartGiven;
	}
	public float getRateRound1() {
		return rateRound1;
	}
	public void setRateRound1(float rateRound1) {
		this.rateRound1 = rateRound1;
	}
	public float getRateRound2() {
		return rateRound2;
	}
	public void setRateRound2(float rateRound2) {
		this.rateRound2 = rateRound2;
	}
	public float getRateRound3() {
		return rateRound3;
	}
	public void setRateRound3(float rateRound3) {
		this.rateRound3 = rateRound3;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

}
