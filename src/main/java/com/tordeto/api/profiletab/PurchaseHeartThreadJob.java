/*
 * Sends a member ID plus a signed purchase payload and its signature to the heart-purchase
 * endpoint and, on success, saves the new heart total and alerts the amount added. setParams must
 * run first, since it builds the request map. okHandler stores purchaseHeart, which okUIHandler
 * reads when building the alert. The stored purchase record is removed on success and on three
 * specific server errors.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.BuyHeartActivity;
import com.tordeto.model.PurchaseInfo;
import com.tordeto.model.User;
import com.tordeto.server.MyException;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHeartThreadJob extends ThreadJob {
	
	private BuyHeartActivity buyHeartActivity = null;
	
	private int purchaseHeart = 0;
	private boolean isRetry = false;
	
	public PurchaseHeartThreadJob(Context context) {
		super(context);
		
		// Cast from the context, so the job must be created from a BuyHeartActivity or
		// construction throws ClassCastException.
		buyHeartActivity = (BuyHeartActivity)context;
	}
	
	public void setParams(String memberid, String signedData, String signature, boolean isRetry) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		// Both values are passed through as given; this class does not check them.
		params.put("signedData", signedData);
		params.put("signature", signature);
		
		this.params = params;
		
		this.isRetry = isRetry;
	}

	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		int heartCount = jsonObject.getInt("heartCount");
		// The total is saved before purchaseHeart is read, so a reply missing purchaseHeart still
		// updates the stored heart count before getInt throws.
		User.saveHeart(context, heartCount);
		
		purchaseHeart = jsonObject.getInt("purchaseHeart");
	}
	
	protected void okUIHandler() {
		
		if (buyHeartActivity == null) return;
		
		buyHeartActivity.printHeartCount();
		
		PurchaseInfo.removePurchaseInfo(buyHeartActivity);
		
		if (isRetry) {
			buyHeartActivity.alert("결제 후 처리되지 않았던 " + purchaseHeart + " 하트가 충전 되었습니다.");
		} else {
			buyHeartActivity.alert(purchaseHeart + " 하트가 충전 되었습니다.");
			// Only a first attempt closes the purchase-type dialog; a retried purchase shows its
			// alert and leaves that dialog alone.
			buyHeartActivity.getPurchaseTypeDialog().dismiss();
		}
	}
	
	@Override
	protected void errorHandler() {
		
		// These three errors remove the stored record before the base handler runs; any other
		// error skips the removal here.
		if (errorMsg.equals( MyException.PurchaseDuplicateTradeIDException ) ||
			errorMsg.equals( MyException.NotEnoughParamsException ) ||
			errorMsg.equals( MyException.PurchaseInfoFailException )) {
			
			PurchaseInfo.removePurchaseInfo(buyHeartActivity);
		}
		
		super.errorHandler();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.PURCHASE_HEART;
	}
}
