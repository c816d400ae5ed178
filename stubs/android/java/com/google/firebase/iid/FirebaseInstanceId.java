// Stand-in for com.google.firebase.iid.FirebaseInstanceId (legacy firebase-iid).
// There is no push host here, so the registration token is made on the device: a random id,
// created once per sender id and scope and kept in SharedPreferences. The app context is taken
// from the running process, as the SDK gets it at start-up without the app passing one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

	static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

	private final Context context;

	private FirebaseInstanceId(Context context) {
		this.context = context;
	}

	public static FirebaseInstanceId getInstance() {
		Context app;
		try {
			app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			app = null;
		}
		if (app == null) {
			throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
		}
		return new FirebaseInstanceId(app);
	}

	public String getToken(String senderId, String scope) throws IOException {
		String key = senderId + "|" + scope;
		SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
		String token;
		boolean made = false;
		synchronized (FirebaseInstanceId.class) {
			token = prefs.getString(key, null);
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString(key, token).apply();
				made = true;
			}
		}
		if (made) {
			// Tells the app's FirebaseInstanceIdService that a new token exists.
			try {
				context.startService(new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
			} catch (RuntimeException e) {
				// no such service, or the app is in the background
			}
		}
		return token;
	}
}
