// Stand-in for com.gun0912.tedpermission.TedPermissionActivity (TedPermission core): a
// transparent activity that asks the platform for the given permissions, shows the denied
// message if any is refused, and then tells the PermissionListener the outcome.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_DENIED_MESSAGE = "denied_message";

	private static final int REQ_CODE_PERMISSION_REQUEST = 10;

	/** The listener of the pending check(); there is one request at a time. */
	public static PermissionListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQ_CODE_PERMISSION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQ_CODE_PERMISSION_REQUEST) {
			return;
		}
		final ArrayList<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		if (permissions.length == 0) {
			// the request was interrupted: nothing was granted
			for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
				denied.add(permission);
			}
		}
		CharSequence deniedMessage = getIntent().getCharSequenceExtra(EXTRA_DENIED_MESSAGE);
		if (denied.isEmpty() || TextUtils.isEmpty(deniedMessage)) {
			finishWith(denied);
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(deniedMessage)
				.setCancelable(false)
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishWith(denied);
					}
				})
				.show();
	}

	private void finishWith(ArrayList<String> denied) {
		PermissionListener l = listener;
		listener = null;
		finish();
		overridePendingTransition(0, 0);
		if (l == null) {
			return;
		}
		if (denied.isEmpty()) {
			l.onPermissionGranted();
		} else {
			l.onPermissionDenied(denied);
		}
	}
}
