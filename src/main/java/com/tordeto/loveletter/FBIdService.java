/*
 * Saves a fresh messaging token with a fixed sender string each time the instance ID token
 * refreshes.
 */
package com.tordeto.loveletter;

import com.tordeto.common.MyStatic;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FBIdService extends FirebaseInstanceIdService {
	
	@Override
	public void onTokenRefresh() {
		String senderID = "USE_OLD_SENDERID";

		MyStatic.saveFCMToken(this, senderID);
	}

}
