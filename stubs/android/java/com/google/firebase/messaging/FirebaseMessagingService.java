// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging):
// a Service that turns each delivered push (an Intent whose extras are the data payload,
// action com.google.firebase.MESSAGING_EVENT) into a RemoteMessage and hands it to
// onMessageReceived on a worker thread, as the SDK does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (intent != null && intent.getExtras() != null) {
						onMessageReceived(new RemoteMessage(intent.getExtras()));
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
