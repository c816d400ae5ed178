// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (legacy firebase-iid):
// a Service that calls onTokenRefresh() on a worker thread whenever it is started with
// action com.google.firebase.INSTANCE_ID_EVENT, which FirebaseInstanceId sends when it
// makes a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (intent != null && FirebaseInstanceId.ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
						onTokenRefresh();
					}
				} finally {
					stopSelfResult(startId);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
