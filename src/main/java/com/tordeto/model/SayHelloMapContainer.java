/*
 * Maps member ids to greeting text read from the JSON array sayhello. init must run before
 * getSayHello, because the map is null until then.
 */
package com.tordeto.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SayHelloMapContainer {
	Map<String, String> sayHelloMap = null;
	public SayHelloMapContainer(){
		
	}
	
	public void init(JSONObject json){
		// Each call replaces the whole map. A repeated memberid keeps its last value, and on a
		// JSON error the entries read so far remain.
		sayHelloMap = new HashMap<String, String>();
		try {
			JSONArray allSayHello = json.getJSONArray("sayhello");
			int nSayHello = allSayHello.length();
			
			for ( int i=0; i<nSayHello; i++ ) {
				JSONObject sayHelloJson = allSayHello.getJSONObject(i);
				String memberid = sayHelloJson.getString("memberid");
				String sayhello = sayHelloJson.getString("sayhello");
					
				sayHelloMap.put(memberid, sayhello);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a member id that was not in the array.
	 */
	public String getSayHello(String memberid){
		return sayHelloMap.get(memberid);
	}
}
