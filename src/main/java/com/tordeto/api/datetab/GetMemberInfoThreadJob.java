/*
 * Fetches one member's profile for the member-info dialog. setParams sends the current user's id,
 * the member asked for and the round as text; okHandler turns the "list" object into a Member, and
 * okUIHandler passes that Member to the dialog's callback.
 */
package com.tordeto.api.datetab;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMemberInfoThreadJob extends ThreadJob{
	
	private Member member=null;
	
	private MemberInfoDialog memberInfoDialog;
	
    public GetMemberInfoThreadJob(BaseActivity context, MemberInfoDialog memberInfoDialog) {
        super(context);
        this.memberInfoDialog=memberInfoDialog;	
    }
    
    /**
     * round must be non-null, since its toString value is sent as "from".
     */
    public void setParams(String who, MyStatic.Round round){
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", User.userID);
        params.put("who", who);
        params.put("from", round.toString());
        
        this.params = params;
    }
    
	@Override
	protected void okHandler(JSONObject resultJson) throws JSONException { 
		JSONObject jObj = resultJson.getJSONObject("list");
    	// The parsed Member is held in a field so the UI handler can give it to the dialog
    	// afterwards.
    	member = new Member(jObj);
    }
    
    
    @Override
    protected void okUIHandler() {
    	memberInfoDialog.showAlertCallBack(member);
    }
 
	@Override
	protected String apiUrl() {
		return ServerAPI.GET_USER;
	}
	
}
