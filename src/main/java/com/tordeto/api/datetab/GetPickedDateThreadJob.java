/*
 * Loads the picked-round date list and rebuilds the DateTab pager around it. okHandler parses the
 * response into PickedBlindDate objects in the adapter's container and stores say-hello data,
 * family, direct-friend ids, heart count, a refresh time in seconds, app info and user status.
 * okUIHandler then repaints the heart count, the new-message badge and the navigation, and moves
 * the pager to the page given by getNewBdatePosition. Unlike the final-round job, it has no flag
 * that forces page 0.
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
import com.tordeto.loveletter.DateTabPickedAdapterViewPager;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.PickedBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.AbstactContainer;
import com.tordeto.model.container.PickedBlindDateContainer;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPickedDateThreadJob extends ThreadJob{
	
	private DateTabPickedAdapterViewPager dateTabPickedAdapterViewPager=null;
	private MyViewPager mPager=null;	
	private int idx=0;
	private DateTab dateTab=null;
	private AbstactContainer<BlindDate> bDateContainer=null;
	
    /**
     * The context must be a DateTab, or the cast throws; the container is cast to
     * PickedBlindDateContainer later, so the adapter must hold that container type.
     */
    public GetPickedDateThreadJob(Context context) {
        super(context);
        dateTab = (DateTab)context;
        dateTabPickedAdapterViewPager = dateTab.getDateTabPickedAdapterViewPager();
        mPager = dateTab.getmPager();	
        bDateContainer = dateTabPickedAdapterViewPager.getBlindDateContainer();
    }
    
    public void setParams(String memberid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        this.params = params;
    }
    
	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	 
	@Override
	public String getProcessMsg() {
		return context.getResources().getString(R.string.get_picked_date_loading_msg);
	}
	
	/**
	 * A new date from the member in dateTab.mustReplyMemberid takes priority over any other new
	 * date; when neither exists, the stored idx is returned.
	 */
	private int getNewBdatePosition(List<BlindDate> dateList){
		
		int idx = this.idx;
		int pickedHighlightLimit=((PickedBlindDateContainer)bDateContainer).getBdateCntPage1();
		int pickedLeftLimit=((PickedBlindDateContainer)bDateContainer).getBdateLeftCntPage1();
		
		// dates after the first page are shown four per page
		for(int i=0; i<dateList.size(); i++){
			BlindDate date = dateList.get(i);
			
			if(date.isNew() && dateTab.mustReplyMemberid!=null && dateTab.mustReplyMemberid.equals(date.getMemberid())){
				// An index at or below the first-page limit stays on page 0. Beyond it the left
				// count is added before dividing: with a limit of 3 and a left count of 1, index 6
				// gives (6+1)/4 = 1 and index 7 gives 2.
				if(i>pickedHighlightLimit){
					idx=(i+pickedLeftLimit)/4;
				}else{
					idx=0;	
				}
				
				return idx;
 
			}
		}
		
		// Fallback search with the same page arithmetic, applied to the first new date of any
		// member.
		for(int i=0; i<dateList.size(); i++){
			BlindDate date = dateList.get(i);
			
			if(date.isNew()){
				if(i>pickedHighlightLimit){
					idx=(i+pickedLeftLimit)/4;
				}else{
					idx=0;
				}
				break;
			}
		}
			
		return idx;
	}
	
	private void getSayHello(JSONObject resultJson){
		dateTabPickedAdapterViewPager.getSayHelloMapContainer().init(resultJson);
	}
    
    @Override
	protected void okHandler(JSONObject resultJson) throws JSONException { 
    	JSONArray jsonArray = resultJson.getJSONArray("list");
        int length = jsonArray.length();
        List<BlindDate> dateList = new ArrayList<BlindDate>();
        
        for(int i=0; i<length; i++){ 
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            dateList.add(new PickedBlindDate(jsonObject));
        }
        
        Log.e("GetPickedDateThreadJob", "finish getting data"); 
        bDateContainer.setContainList(dateList);
        
      	getSayHello(resultJson);
      	
      	DateTabCommon.setFamily(dateTab, resultJson, MyStatic.Round.PICKED);
      	DateTabCommon.setDirectFriendMids(dateTab, resultJson);
      	
      	int heart = resultJson.getInt("heartCount");
    	User.saveHeart(context, heart);
    	// The refresh time is stored in whole seconds since the epoch, and errorHandler stores 0
    	// in its place.
    	MyUpdateManager.set(MyStatic.Round.PICKED, (int) (System.currentTimeMillis()/1000));
   	
    	AppInfo.saveAppInfo(context, resultJson);
    	User.saveUserStatus(context, resultJson);
    	User.saveUserCntLevel(context, resultJson);
    	User.saveIsReadyOut(context, resultJson);
    	
    }
    
    public void repaintNaviStatus(){
    	dateTab.setViewNavi(dateTabPickedAdapterViewPager.getCount());
      	dateTab.setViewNaviCurrent(getNewBdatePosition(bDateContainer.getContainList()), dateTabPickedAdapterViewPager.getCount());
    }
    
    @Override
    protected void okUIHandler() {
    	Log.e("GetPickedDateThreadJob", "on run()");
    	dateTab.setMyHeartNum(User.heart);
    	NewMsgManager.setWithRepaint(context, NewMsgManager.NewMsg.PICKED, bDateContainer.getNewCount());
      	repaintNaviStatus();
      	dateTab.showDirectFriend();
      	
    	// The position is computed again for each call from the same container list, so all three
    	// calls get the same page.
    	dateTabPickedAdapterViewPager.setCurrentPageNo(getNewBdatePosition(bDateContainer.getContainList()));
		mPager.setAdapter(dateTabPickedAdapterViewPager); 
    	mPager.setCurrentItem(getNewBdatePosition(bDateContainer.getContainList()));
    	
      	DateTabCommon.showNeedProfileModify(dateTab);
      	DateTabCommon.askDropOutCancel(dateTab);
      	
    }
 
	@Override
    protected void errorHandler() {
		super.errorHandler();
		// Unlike the success path, the refresh time is reset to 0 here.
		MyUpdateManager.set(MyStatic.Round.PICKED, 0);
	}
    
	@Override
	protected String apiUrl() {
		return ServerAPI.GET_PICKED;
	} 
	
}
