/*
 * Sends the current user's "best" point for one of another member's profile images, then mirrors
 * that pick locally. setParams must run first: it stores the round, target member and BlindDate,
 * and builds the request map that apiUrl's endpoint receives. bdateUpdate runs in both okHandler
 * and errorHandler, so the local BlindDate gets its pick-best flag whether or not the request
 * succeeds. When the context is a DateTab, both UI handlers hide the best button on its image
 * pager.
 */
package com.tordeto.api.datetab;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.DateTab;
import com.tordeto.model.BlindDate;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddImagePointThreadJob extends ThreadJob{
	

    
    /**
     * The context is kept as a DateTab only when it is one; otherwise dateTab stays null and the
     * UI handlers leave the screen untouched.
     */
    public AddImagePointThreadJob(Context context) {
        super(context);

        if(context instanceof DateTab){
        	dateTab = (DateTab)context;
        }
    }
    
    
    /**
     * bdate must be non-null here because its seq goes into the request, even though bdateUpdate
     * later tolerates a null bdate.
     */
    public void setParams(MyStatic.Round round, String to, int profileNum, BlindDate bdate){
    	this.round =round;
    	this.bdate = bdate;
    	this.to = to;
    	
        // A round outside the three shown, or a null round, is sent as 0.
        int roundInt=0; //1today, 2picked, 3final
        if(round==MyStatic.Round.TODAY){
        	roundInt=1;
        }else if(round==MyStatic.Round.PICKED){
        	roundInt=2;
        }else if(round==MyStatic.Round.FINAL){
        	roundInt=3;
        }
    	
    	Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", User.userID);
        params.put("to", to);
        params.put("round", roundInt+"");
        params.put("profilenum", profileNum+"");
        params.put("seq", bdate.getSeq()+"");
        this.params = params;
    }

    private BlindDate bdate=null;
    private String to=null;
    private DateTab dateTab=null;
    private MyStatic.Round round=null;
    
    
    /**
     * Sets a pick-best flag only when both the target member and the date are known; side 1 or 2
     * is chosen by which member stands on the left of the date.
     */
    private void bdateUpdate(){
    	
        if(to!=null && bdate!=null){
        	
	   		// pickBest
        	if(round==MyStatic.Round.PICKED){
    			// In the picked round the flag goes on the c-prefixed pair, keyed by whether the
    			// current user is on the left, and only when the date's member is the target.
    			if(bdate.getMemberid().equals(to)){
    				if(bdate.isLeft(User.userID)){
    					bdate.setcPickBest1(true);
    				}else{
    					bdate.setcPickBest2(true);
    				}
    			}
           	}else if(round==MyStatic.Round.TODAY || round==MyStatic.Round.FINAL){
           		// In the today and final rounds the flag is set only on the current user's own
           		// date, keyed by whether the target is on the left.
           		if(bdate.getMemberid().equals(User.userID)){
        				if(bdate.isLeft(to)){
        					bdate.setPickBest1(true);
        				}else{
        					bdate.setPickBest2(true);
        				}
           		}
           	}
        }
    } 
    
    
    @Override
	protected void okHandler(JSONObject resultJson) throws JSONException { 
    	bdateUpdate();
    	// A missing heartCount throws JSONException from this handler after the local flag has
    	// already been set.
    	int heart = resultJson.getInt("heartCount");
    	User.saveHeart(context, heart);
    }
    
    @Override
	protected void errorHandler() {
		super.errorHandler();
		bdateUpdate();
    } 
    
    @Override
    protected void errorUIHandler() {
    	super.errorUIHandler();
    	if(dateTab!=null) dateTab.getMemberInfoDialog().imagePagerDialog.showBestBtn(false);
    } 
    
    
    @Override
    protected void okUIHandler() {
    	if(dateTab!=null) dateTab.getMemberInfoDialog().imagePagerDialog.showBestBtn(false);
    }

    
	@Override
	protected String apiUrl() {
		return ServerAPI.ADD_IMAGE_POINT;
	}
	
}
