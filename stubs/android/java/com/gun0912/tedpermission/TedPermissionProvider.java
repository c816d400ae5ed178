// Stand-in for com.gun0912.tedpermission.TedPermissionProvider (TedPermission core): a
// ContentProvider registered in the manifest only so that the app context is known at start-up,
// since TedPermission.create() takes no context. Where manifest providers are not created
// (Robolectric does not install them), the process's Application is taken instead.
package com.gun0912.tedpermission;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class TedPermissionProvider extends ContentProvider {

	private static Context context;

	public static Context getAppContext() {
		if (context != null) {
			return context;
		}
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("TedPermissionProvider was not created", e);
		}
	}

	@Override
	public boolean onCreate() {
		context = getContext();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
