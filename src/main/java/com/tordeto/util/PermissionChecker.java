/*
 * Wraps ActivityCompat.checkSelfPermission for a held Context, answering whether one permission or
 * every permission in an array is granted.
 */
package com.tordeto.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionChecker {
	public Context context;
	
	public PermissionChecker(Context context){
		this.context = context;
	}
	
	public boolean isPermissionGranted(String permission){
		return ActivityCompat.checkSelfPermission(context , permission)== PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Stops at the first denied permission; an empty array returns true.
	 */
	public boolean isPermissionGrantedAll(final String[] permissions){
		for(String permission : permissions){
			if(!isPermissionGranted(permission)){
				return false;
			}
		}
		return true;
	}
}
