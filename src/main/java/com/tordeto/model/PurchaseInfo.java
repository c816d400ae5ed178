/*
 * Keeps purchase data in static strings and persists it through MyPreference under fixed keys.
 * loadPurchaseInfo copies all three keys into the statics, defaulting to an empty string. The save
 * and remove methods write preferences only, so the statics change only on the next load.
 */
package com.tordeto.model;

import android.content.Context;

import com.tordeto.common.MyPreference;

public class PurchaseInfo {
	public static String Purchase_Json = "";
	public static String Purchase_Signature = "";
	public static String Purchase_OrderNo_TTP = "";
	
	public static void loadPurchaseInfo(Context context){
		Purchase_Json = MyPreference.getValue(context, "Purchase_Json", "");
		Purchase_Signature = MyPreference.getValue(context, "Purchase_Signature", "");
		Purchase_OrderNo_TTP = MyPreference.getValue(context, "Purchase_OrderNo_TTP", "");
	}	
	
	public static void savePurchaseInfo(Context context, String json, String signature){
		MyPreference.put(context, "Purchase_Json", json);
		MyPreference.put(context, "Purchase_Signature", signature);
	}	
	
	public static void savePurchaseInfoTTP(Context context, String orderNo){
		MyPreference.put(context, "Purchase_OrderNo_TTP", orderNo);
	}	

	public static void removePurchaseInfo(Context context){
		// Removal writes empty strings instead of deleting the keys. This matches the load
		// default, so both cases read back the same.
		MyPreference.put(context, "Purchase_Json", "");
		MyPreference.put(context, "Purchase_Signature", "");
	}	
	
	public static void removePurchaseInfoTTP(Context context){
		MyPreference.put(context, "Purchase_OrderNo_TTP", "");
	}

	public static void printAppInfo() {
	}
}
