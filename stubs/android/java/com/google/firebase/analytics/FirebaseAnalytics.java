// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics).
// The app only declares a field of this type (BaseActivity.mFirebaseAnalytics) and never uses it.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {

	private FirebaseAnalytics() {
	}
}
