/*
 * Saves one edited profile field. setParams maps the id of the tapped row view to a server key
 * such as tall or ideal and sends it with the new value. preHander stops the request with a toast
 * when no key was found, so unmapped rows never reach the server. After success, the UI step
 * writes the value into the row's content TextView through ProfileTab, or updates the member and
 * repaints that section for schoolwork, then closes the basic edit dialog.
 */
package com.tordeto.api.profiletab;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.Member;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoThreadJob extends ThreadJob {
	
    private ProfileTab profileTab = null;
	private String key = null;
	private String value = null;
	private View currentView = null;
	
	public ModifyUserInfoThreadJob(Context context) {
		super(context);
		profileTab = (ProfileTab) context;
	}

	public void setParams(String memberid, View currentView1, String newValue) {
		// A null view returns at once and leaves key, value and params as they were.
		if( currentView1 == null )
			return;
		
		currentView = currentView1;

		// Reset so that a key from an earlier call never carries over to an unmapped view.
		key = null;
		switch(currentView.getId()) {
		case R.id.height:
			key = "tall";
			break;
		case R.id.age:
			key = "age";
			break;
		case R.id.job:
			key = "job";
			break;
		case R.id.area:
			key = "area";
			break;
		case R.id.appearance:
			key = "looking";
			break;
		case R.id.personality:
			key = "personality";
			break;
		case R.id.hobby:
			key = "hobby";
			break;
		case R.id.ideal_type:
			key = "ideal";
			break;
		case R.id.say_hi:
			key = "sayhello";
			break;
		case R.id.good_thing:
			key = "goodthing";
			break;
		case R.id.bad_thing:
			key = "badthing";
			break;

		case R.id.school_work:
			key = "schoolwork";
			break;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid",         memberid        );
		params.put("value",         newValue        );

        // The key is left out when the view id has no mapping, and preHander checks for exactly
        // that absence.
        if (key != null) {
            params.put("key",         key        );
        }
		
		this.params = params;
		value = newValue;
	}
	
	@Override
	protected boolean preHander(String s){
		if(!params.containsKey("key")){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					MyToast.makeText(profileTab, "변경할 수 없는 항목입니다.", Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}else{	
			return true;
		}
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {

	}

	@Override
	protected void okUIHandler() {
		Log.e("ModifyUserInfo", value);
		TextView text   = (TextView)currentView.findViewById(R.id.content);

		if (key.equals("schoolwork")) {
			// "off" is replaced by Member.schoolWorkDefaultMsg before it is stored on the member
			// and painted.
			if (value.equals("off")) {
				value = Member.schoolWorkDefaultMsg;
			}
			profileTab.getMember().setSchoolWork(value);
			profileTab.paintSchoolWork();
		} else {
			profileTab.modifyValue(text, value);
		}

        profileTab.getProfileEditBasicDialog().dismiss();
	}

	@Override
	protected String apiUrl() {
		return com.tordeto.common.ServerAPI.MODIFY_USER_INFO;
	}
}
