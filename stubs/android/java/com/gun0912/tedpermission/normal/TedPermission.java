// Stand-in for com.gun0912.tedpermission.normal.TedPermission (TedPermission 3.x):
// create() gives a builder; check() reports at once when every permission is already granted,
// otherwise asks for the missing ones through TedPermissionActivity.
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.TedPermissionProvider;

import java.util.ArrayList;

public class TedPermission {

	public static Builder create() {
		return new Builder();
	}

	public static class Builder {
		private PermissionListener listener;
		private CharSequence deniedMessage;
		private String[] permissions;

		public Builder setPermissionListener(PermissionListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setDeniedMessage(CharSequence deniedMessage) {
			this.deniedMessage = deniedMessage;
			return this;
		}

		public Builder setPermissions(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public void check() {
			Context context = TedPermissionProvider.getAppContext();
			ArrayList<String> missing = new ArrayList<String>();
			// Unlike the library, which throws IllegalArgumentException without listener or
			// permissions, null permissions throw NullPointerException here and an empty list
			// reports granted at once.
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
			if (missing.isEmpty()) {
				listener.onPermissionGranted();
				return;
			}
			TedPermissionActivity.listener = listener;
			Intent intent = new Intent(context, TedPermissionActivity.class);
			intent.putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
			intent.putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			context.startActivity(intent);
		}
	}
}
