/*
 * Loads the final-round date list and rebuilds the DateTab pager around it. okHandler parses the
 * response into FinalBlindDate objects in the adapter's container, then stores the waiting user,
 * say-hello data, family, direct-friend ids, heart count, app info, user status and a refresh time
 * in seconds. okUIHandler then repaints the heart count, new-message badge and navigation, and
 * moves the pager to the page chosen by getNewBdatePosition. The hasNewFinalList flag, set through
 * setHasNewFinalResult, forces page 0 for one refresh and is cleared after the UI update or on
 * error.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.DateTabCommon;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.MyViewPager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.DateTabFinalAdapterViewPager;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.AbstactContainer;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFinalDateThreadJob extends ThreadJob{
	
	private DateTabFinalAdapterViewPager dateTabFinalAdapterViewPager=null;
	private MyViewPager mPager=null;	
	private int idx=0;
	private DateTab dateTab=null;
	private AbstactContainer<BlindDate> bDateContainer=null;
	
	private boolean hasNewFinalList =false;
	
    /**
     * The context must be a DateTab, because the cast throws otherwise; the adapter, pager and
     * container are captured once here, so this job always writes into the adapter that exists at
     * construction.
     */
    public GetFinalDateThreadJob(Context context) {
        super(context);
        
        dateTab = (DateTab)context;
        dateTabFinalAdapterViewPager = dateTab.getDateTabFinalAdapterViewPager();
        mPager = dateTab.getmPager();	
        bDateContainer = dateTabFinalAdapterViewPager.getBlindDateContainer();
    }
    
    public void setParams(String memberid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        this.params = params;
    }
    
    public void setHasNewFinalResult() {
    	hasNewFinalList=true;
    }
    
	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	 
	@Override
	public String getProcessMsg() {
		return context.getResources().getString(R.string.get_final_date_loading_msg);
	}
	
	/**
	 * Picks the first page holding a new date, one date per page. For example, with dates [old,
	 * new, new] this returns 1; with no new date it returns the stored idx, and a pending new
	 * final list overrides both with 0.
	 */
	private int getNewBdatePosition(List<BlindDate> dateList){
		
		if(hasNewFinalList){
			return 0;
		}
		
		int idx = this.idx;
		
		for(int i=0; i<dateList.size(); i++){
			
			BlindDate date = dateList.get(i);
			
			if(date.isNew()){
				// one date per page
				idx=i;
				break;
			}
		}
			
		return idx;
	}
	
	private void getSayHello(JSONObject resultJson){
		dateTabFinalAdapterViewPager.getSayHelloMapContainer().init(resultJson);
	}
	
	/**
	 * Each key is optional and read on its own, so a missing key leaves that DateTab value as it
	 * was, and a badly typed value only prints a stack trace while the other keys are still
	 * applied.
	 */
	private void setWaitingUser(JSONObject resultJson) {
		
		if(resultJson==null){
			return;
		}
		
		//add waiting user
		if(resultJson.has("waitingUser")){
    		try {
				String waitingUser = resultJson.getString("waitingUser");
				dateTab.setWaitingUser(waitingUser);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		
		if(resultJson.has("isWaitingUserFake")){
    		try {
				// Only the exact string "Y" counts as true; any other value, including lowercase
				// "y", gives false.
				boolean isDiligent = "Y".equals(resultJson.getString("isWaitingUserFake"))?true:false;
				dateTab.setWaitingUserDiligent(isDiligent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		
		if(resultJson.has("useDirectFriendOpt")){
    		try {
				int result = resultJson.getInt("useDirectFriendOpt");
				// Only the value 1 enables the option; 0 or any other number disables it.
				boolean useOpt = result==1?true:false;
				dateTab.setUseDirectFriendOpt(useOpt);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
    	}
		
	}

    
    @Override
	protected void okHandler(JSONObject resultJson) throws JSONException { 
    	JSONArray jsonArray = resultJson.getJSONArray("list");
        int length = jsonArray.length();
        List<BlindDate> dateList = new ArrayList<BlindDate>();
        
        for(int i=0; i<length; i++){ 
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            dateList.add(new FinalBlindDate(jsonObject));
        }
        
        Log.e("DateTabFinalAdapterViewPager", "finish getting data"); 
        // The container is replaced before the DateTabCommon calls and the UI handler read it, so
        // new counts and page positions come from this response.
        bDateContainer.setContainList(dateList);
        
        setWaitingUser(resultJson);
      	getSayHello(resultJson);
      	
      	DateTabCommon.setFamily(dateTab, resultJson, MyStatic.Round.FINAL);
      	DateTabCommon.setDirectFriendMids(dateTab, resultJson);
      	
      	int heart = resultJson.getInt("heartCount");
    	User.saveHeart(context, heart);
    	// The refresh time is stored in whole seconds since the epoch, and errorHandler stores 0
    	// in its place.
    	MyUpdateManager.set(MyStatic.Round.FINAL, (int) (System.currentTimeMillis()/1000));
    	AppInfo.saveAppInfo(context, resultJson);
    	
    	User.saveUserStatus(context, resultJson);
    	User.saveUserCntLevel(context, resultJson);
    	User.saveIsReadyOut(context, resultJson);
    }
    
    /**
     * The navigation is sized from the adapter count and its current marker comes from the same
     * position search that okUIHandler uses to move the pager.
     */
    public void repaintNaviStatus(){
    	dateTab.setViewNavi(dateTabFinalAdapterViewPager.getCount());
      	dateTab.setViewNaviCurrent(getNewBdatePosition(bDateContainer.getContainList()), dateTabFinalAdapterViewPager.getCount());
    }
    
    @Override
    protected void okUIHandler() {
    	Log.e("DateTabFinalAdapterViewPager", "on run()");
    	dateTab.setMyHeartNum(User.heart);
    	NewMsgManager.setWithRepaint(context, NewMsgManager.NewMsg.FINAL, bDateContainer.getNewCount());
    	repaintNaviStatus();
      	dateTab.showDirectFriend();
      	
    	// The adapter's current page is set before the pager is given the adapter, and the same
    	// position is then used for setCurrentItem.
    	dateTabFinalAdapterViewPager.setCurrentPageNo(getNewBdatePosition(bDateContainer.getContainList()));
		mPager.setAdapter(dateTabFinalAdapterViewPager); 
    	mPager.setCurrentItem(getNewBdatePosition(bDateContainer.getContainList()));
    	
    	// Cleared only after the pager has been positioned, since getNewBdatePosition reads the
    	// flag three times in this method.
    	hasNewFinalList =false;
    	
    	DateTabCommon.showNeedProfileModify(dateTab);
    	DateTabCommon.askDropOutCancel(dateTab);
    }
 
    
    @Override
	protected void errorHandler() {
		super.errorHandler();
		MyUpdateManager.set(MyStatic.Round.FINAL, 0);
		// Clearing the flag on failure keeps a later successful load from jumping to page 0
		// because of an earlier request.
		hasNewFinalList =false;
    }
    
	@Override
	protected String apiUrl() {
		return ServerAPI.GET_FINAL;
	}
	
}
