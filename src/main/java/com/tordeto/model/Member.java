package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one member's profile, matching preferences, alarm settings and status. It is filled either
 * field by field through setters or in one pass from a server JSON object. The JSON constructor
 * reads required keys directly and optional keys only when has() reports them, so optional fields
 * keep their initial values when absent. The free-text profile setters replace an empty string
 * with a placeholder shared by all instances.
 */
public class Member {
	/**
	 * Shared by every instance and replaceable through setDefaultMsg. The personality, hobby,
	 * looking, goodthing, badthing and ideal setters store it in place of an empty string.
	 */
	public static String defaultMsg = "미설정";
	/**
	 * Stored by setSchoolWork in place of an empty string, kept separate from defaultMsg.
	 */
	public static String schoolWorkDefaultMsg = "입력생략";
	private int seq;
	private String memberid;
	private String email;
	private int age;
	private User.Sex gender;
	private String reg_id;
	private String area;
	private String subArea;
	private String job;
	private String tall;
	private String sayhello;
	/**
	 * Starts at 200 and changes from JSON only when the cnt_level key is present.
	 */
	private int cntLevel = 200;
	private String personality;
	private String hobby;
	private String looking;
	private String goodthing;
	private String badthing;
	private String ideal;
	private String schoolWork;
	private int minAge;
	private int maxAge;
	/**
	 * Both photo counts are bytes. The constructor narrows the JSON int with a cast, so a value
	 * above 127 wraps around: for example, 300 becomes 44.
	 */
	private byte photoCount = (byte)0;
	private byte myPhotoCount = (byte)0;
	private String date;
	private int offerTime;
	/**
	 * Starts at 1 and is changed only by the JSON constructor when frequency is present; there is
	 * no setter.
	 */
	private int frequency = 1;
	
	/**
	 * All alarms default to on except sleep. The constructor always overwrites the first four, but
	 * alarmProfile and alarmSleep keep these defaults when their keys are absent.
	 */
	private boolean alarmToday=true;
	private boolean alarmPicked=true;
	private boolean alarmFinal=true;
	private boolean alarmChat=true;
	private boolean alarmProfile=true;
	private boolean alarmSleep=false;
	private int heart=0;
	/**
	 * p1 to p6 are filled only by the JSON constructor; they have getters but no setters.
	 */
	private int p1 = 0;
	private int p2 = 0;
	private int p3 = 0;
	private int p4 = 0;
	private int p5 = 0;
	private int p6 = 0;

	/**
	 * Used when sleep_start or sleep_end is absent. Note that the default start is numerically
	 * larger than the default end.
	 */
	private int sleepStartTime=22;
	private int sleepEndTime=7;
	
	private boolean todayHeart=false;
	private String statusTime;
	private String memberSt;
	private String accessTime;
	
	private boolean isReadyOut = false;
	private boolean runNas = false;

	/**
	 * Keeps this fixed timestamp string unless the JSON has photo_time or setPhotoTime is called.
	 */
	private String photoTime = "0000-00-00 00:00:00";
	
	private String bdateTime;

	/**
	 * Never read from JSON; both stay 0 until setNewC or setTotalC is called.
	 */
	private int newC=0;
	private int totalC=0;
	
	private boolean isDiligent;
	
	/**
	 * Leaves every field at its declared initial value, so gender and any string without an
	 * initializer are null.
	 */
	public Member(){
	};

	/**
	 * Keys are read in a fixed order inside one try block. The first missing or unconvertible
	 * required key throws JSONException, which is only printed, and every later key is skipped,
	 * optional ones included. For example, a missing reg_id leaves area through frequency at their
	 * initial values.
	 */
	public Member(JSONObject json) {
		try {
			setSeq(json.getInt("seq"));
			setMemberid(json.getString("memberid"));
			// Any gender other than exactly M becomes F, including m or an empty string.
			setGender("M".equals(json.getString("gender")) ? User.Sex.M : User.Sex.F);
			setAge(json.getInt("age"));
			setMinAge(json.getInt("prefer_age_min"));
			setMaxAge(json.getInt("prefer_age_max"));
			setReg_id(json.getString("reg_id"));
			setArea(json.getString("area"));
			setSubArea(json.getString("subarea"));
			setJob(json.getString("job"));
			setTall(json.getString("tall"));
			setSayhello(json.getString("sayhello"));

			// These setters swap an empty string for defaultMsg, so an empty field from the server
			// reads back as the placeholder.
			setPersonality(json.getString("personality"));
			setHobby(json.getString("hobby"));
			setLooking(json.getString("looking"));
			setGoodthing(json.getString("goodthing"));
			setBadthing(json.getString("badthing"));
			setIdeal(json.getString("ideal"));
			// When schoolwork is absent the field stays null. schoolWorkDefaultMsg is used only
			// for an empty value.
			if (json.has("schoolwork")) 
				setSchoolWork(json.getString("schoolwork"));
			
			setPhotoCount((byte)json.getInt("photo_count"));
			if (json.has("my_photo_count")) 
				setMyPhotoCount((byte)json.getInt("my_photo_count"));
			
			setOfferTime(json.getInt("offer_time"));
			// Only the exact string Y gives true; N, y or any other text gives false.
			alarmToday = "Y".equals(json.getString("alarm_today"))? true : false;
			alarmPicked = "Y".equals(json.getString("alarm_picked"))? true : false;
			alarmFinal = "Y".equals(json.getString("alarm_final"))? true : false;
			alarmChat = "Y".equals(json.getString("alarm_chat"))? true : false;
			if ( json.has("alarm_profile") ) 
				alarmProfile = "Y".equals(json.getString("alarm_profile"))? true : false;
			
			if (json.has("alarm_sleep")) 
				alarmSleep = "Y".equals(json.getString("alarm_sleep"))? true : false;	
			if ( json.has("sleep_start") )
				sleepStartTime = json.getInt("sleep_start");
			if ( json.has("sleep_end") )
				sleepEndTime = json.getInt("sleep_end");
				
			setHeart(json.getInt("heart"));
			p1 = json.getInt("p1");
			p2 = json.getInt("p2");
			p3 = json.getInt("p3");
			p4 = json.getInt("p4");
			p5 = json.getInt("p5");
			p6 = json.getInt("p6");
			todayHeart = "Y".equals(json.getString("today_heart"))? true : false;
			// The status key is stored as memberSt.
			setMemberSt(json.getString("status"));
			setStatusTime(json.getString("status_time"));
			if ( json.has("photo_time") )
				setPhotoTime(json.getString("photo_time"));
			setDate(json.getString("date"));
			
			if ( json.has("isready_out") ) 
				isReadyOut = "Y".equals(json.getString("isready_out"))? true : false;
			if ( json.has("bdate_time") ) 
				setBdateTime(json.getString("bdate_time"));
			
			// The key f sets the diligent flag, using the same exact Y test.
			if ( json.has("f") ) 
				setDiligent( "Y".equals(json.getString("f"))? true : false);
			if ( json.has("run_nas") ) 
				runNas = "Y".equals(json.getString("run_nas"))? true : false;
			if ( json.has("cnt_level") ) 
				cntLevel = json.getInt("cnt_level");
			if ( json.has("frequency") )
				frequency = json.getInt("frequency");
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public User.Sex getGender() {
		return gender;
	}

	public void setGender(User.Sex gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}
	
	public void setAge(int age) {
		this.age = age;
	}

	public String getReg_id() {
		return reg_id;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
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

	public String getSayhello() {
		return sayhello;
	}

	public void setSayhello(String sayhello) {
		this.sayhello = sayhello;
	}

	public String getPersonality() {
		return personality;
	}

	public void setPersonality(String personality) {
		this.personality = personality;
		// Only an empty string is replaced; null is stored as null. The placeholder is read at
		// call time, so changing defaultMsg later does not alter values already stored.
		if ("".equals(personality)) {
			this.personality = defaultMsg;
		}
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
		if ("".equals(hobby)) {
			this.hobby = defaultMsg;
		}
	}

	public String getLooking() {
		return looking;
	}

	public void setLooking(String looking) {
		this.looking = looking;
		if ("".equals(looking)) {
			this.looking = defaultMsg;
		}
	}

	public String getGoodthing() {
		return goodthing;
	}

	public void setGoodthing(String goodthing) {
		this.goodthing = goodthing;
		if ("".equals(goodthing)) {
			this.goodthing = defaultMsg;
		}
	}

	public String getBadthing() {
		return badthing;
	}

	public void setBadthing(String badthing) {
		this.badthing = badthing;
		if ("".equals(badthing)) {
			this.badthing = defaultMsg;
		}
	}

	public String getIdeal() {
		return ideal;
	}

	/**
	 * Same empty-string rule as the other profile setters, applied to the parameter idea.
	 */
	public void setIdeal(String idea) {
		this.ideal = idea;
		if ("".equals(idea)) {
			this.ideal = defaultMsg;
		}
	}
	
	public String getSchoolWork() {
		return schoolWork;
	}

	public void setSchoolWork(String schoolWork) {
		this.schoolWork = schoolWork;
		// setSchoolWork("") stores schoolWorkDefaultMsg, not defaultMsg.
		if ("".equals(schoolWork)) {
			this.schoolWork = schoolWorkDefaultMsg;
		}
	}

	public byte getPhotoCount(){
		return photoCount;
	}
	
	public void setPhotoCount(byte photoCount){
		this.photoCount = photoCount;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getOfferTime() {
		return offerTime;
	}

	public void setOfferTime(int offerTime) {
		this.offerTime = offerTime;
	}

	public int getFrequency() {
		return frequency;
	}

	public boolean isAlarmChat() {
		return alarmChat;
	}

	public void setAlarmChat(boolean alarmChat) {
		this.alarmChat = alarmChat;
	}

	public boolean isAlarmToday() {
		return alarmToday;
	}

	public void setAlarmToday(boolean alarmToday) {
		this.alarmToday = alarmToday;
	}

	public boolean isAlarmPicked() {
		return alarmPicked;
	}

	public void setAlarmPicked(boolean alarmPicked) {
		this.alarmPicked = alarmPicked;
	}

	public boolean isAlarmFinal() {
		return alarmFinal;
	}

	public void setAlarmFinal(boolean alarmFinal) {
		this.alarmFinal = alarmFinal;
	}

	public int getHeart() {
		return heart;
	}

	public void setHeart(int heart) {
		this.heart = heart;
	}

	public int getP1() {
		return p1;
	}

	public int getP2() {
		return p2;
	}

	public int getP3() {
		return p3;
	}

	public int getP4() {
		return p4;
	}

	public int getP5() {
		return p5;
	}

	public int getP6() {
		return p6;
	}

	public boolean isTodayHeart() {
		return todayHeart;
	}

	public void setTodayHeart(boolean todayHeart) {
		this.todayHeart = todayHeart;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public String getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(String accessTime) {
		this.accessTime = accessTime;
	}

	public String getDefaultMsg() {
		return defaultMsg;
	}

	/**
	 * Although this is an instance method, it writes the static field, so the new placeholder
	 * applies to later setter calls on every Member.
	 */
	public void setDefaultMsg(String defaultMsg) {
		Member.defaultMsg = defaultMsg;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public String getSubArea() {
		return subArea;
	}

	public void setSubArea(String subArea) {
		this.subArea = subArea;
	}

	public String getMemberSt() {
		return memberSt;
	}

	public void setMemberSt(String memberSt) {
		this.memberSt = memberSt;
	}

	public int getSleepStartTime() {
		return sleepStartTime;
	}

	public void setSleepStartTime(int sleepStartTime) {
		this.sleepStartTime = sleepStartTime;
	}

	public int getSleepEndTime() {
		return sleepEndTime;
	}

	public void setSleepEndTime(int sleepEndTime) {
		this.sleepEndTime = sleepEndTime;
	}

	public boolean isAlarmSleep() {
		return alarmSleep;
	}

	public void setAlarmSleep(boolean alarmSleep) {
		this.alarmSleep = alarmSleep;
	}

	public byte getMyPhotoCount() {
		return myPhotoCount;
	}

	public void setMyPhotoCount(byte myPhotoCount) {
		this.myPhotoCount = myPhotoCount;
	}

	public String getBdateTime() {
		return bdateTime;
	}

	public void setBdateTime(String bdateTime) {
		this.bdateTime = bdateTime;
	}

	public boolean isReadyOut() {
		return isReadyOut;
	}

	public void setReadyOut(boolean isReadyOut) {
		this.isReadyOut = isReadyOut;
	}

	public int getNewC() {
		return newC;
	}

	public void setNewC(int newC) {
		this.newC = newC;
	}

	public int getTotalC() {
		return totalC;
	}

	public void setTotalC(int totalC) {
		this.totalC = totalC;
	}

	public String getPhotoTime() {
		return photoTime;
	}

	public void setPhotoTime(String photoTime) {
		this.photoTime = photoTime;
	}

	public boolean isDiligent() {
		return isDiligent;
	}

	public void setDiligent(boolean isDiligent) {
		this.isDiligent = isDiligent;
	}

	public boolean isRunNas() {
		return runNas;
	}

	public void setRunNas(boolean runNas) {
		this.runNas = runNas;
	}

	public int getCntLevel() {
		return cntLevel;
	}

	public void setCntLevel(int cntLevel) {
		this.cntLevel = cntLevel;
	}

	public boolean isAlarmProfile() {
		return alarmProfile;
	}

	public void setAlarmProfile(boolean alarmProfile) {
		this.alarmProfile = alarmProfile;
	}
	
}
