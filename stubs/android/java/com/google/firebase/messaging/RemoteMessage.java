// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): a push as
// delivered to FirebaseMessagingService, carrying its data payload as a string map.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;

	/** Built from the extras of the delivered push intent; the SDK's own keys are not data. */
	public RemoteMessage(Bundle extras) {
		Map<String, String> map = new HashMap<String, String>();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value != null && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
				map.put(key, String.valueOf(value));
			}
		}
		data = Collections.unmodifiableMap(map);
	}

	public Map<String, String> getData() {
		return data;
	}
}
