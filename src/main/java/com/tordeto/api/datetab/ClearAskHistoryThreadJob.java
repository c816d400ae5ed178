/*
 * Asks the server to clear the ask history for a round and sends an empty parameter map, so
 * setParams only chooses the endpoint.
 */
package com.tordeto.api.datetab;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearAskHistoryThreadJob extends ThreadJob{

    
    public ClearAskHistoryThreadJob(Context context) {
        super(context);
        params = new HashMap<String, String>();
    }
    
    public void setParams(MyStatic.Round round){
        this.round = round;
    }
    
    private MyStatic.Round round=null;
    
	@Override
	protected void okHandler(JSONObject resultJson) throws JSONException { }

    @Override
    protected void okUIHandler() { }

	@Override
	protected String apiUrl() {
		
		// FINAL selects the final-round endpoint; every other round, including a round never set,
		// falls back to the general clear endpoint.
		if(round ==MyStatic.Round.FINAL){
			return ServerAPI.CLEARFINAL;
		}else{
			return ServerAPI.CLEAR;
		}
	}
	
}
