/*
 * Pays to unlock another member's large photo. setParams turns the round into the server's round
 * number and takes the seq from the date, or from the image pair for WHOSAWIMAGE. On success the
 * saved heart count is updated, a paid flag is set on the date or the pair, and the member dialog
 * shows the unlocked image.
 */
package com.tordeto.api.datetab;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.loveletter.DateTab;
import com.tordeto.model.BigImagePair;
import com.tordeto.model.BlindDate;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBIgImageThreadJob extends ThreadJob {

	private BlindDate bdate = null;
	private String to = null;
	private MyStatic.Round round = null;
	private BigImagePair bigImagePair = null;
	private MemberInfoDialog miDialog;
	
	public ShowBIgImageThreadJob(Context c, MemberInfoDialog id) {
		super(c);
		miDialog = id;
	}
	

	public void setParams(String _to, BlindDate _bdate, BigImagePair bImagePair,
			MyStatic.Round _round) {
		bdate = _bdate;
		bigImagePair = bImagePair;
		to = _to;
		round = _round;
		// Any round other than TODAY, PICKED or WHOSAWIMAGE leaves both values at -1, and they are
		// sent as "-1".
		int r = -1;
		int sq = -1;

		if (round == MyStatic.Round.TODAY){
			r = 1;
			sq = bdate.getSeq();
		}
		else if (round == MyStatic.Round.PICKED){
			r = 2;
			sq = bdate.getSeq();
		}
		else if (round == MyStatic.Round.WHOSAWIMAGE){
			r = 4;
			// WHOSAWIMAGE needs bImagePair to be non-null; TODAY and PICKED need _bdate to be
			// non-null.
			sq = bigImagePair.getSeq();
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("memberid", User.userID);
		params.put("to", to);
		params.put("seq", "" + sq);
		params.put("round", "" + r);
		this.params = params;
	}
	
	@Override
	protected void okHandler(JSONObject json) throws JSONException {
		int heartNum = json.getInt("heartCount");
		User.saveHeart(context, heartNum);
		
		if(bdate != null) {
			if(round == MyStatic.Round.TODAY) {
				// A paid photo is marked only when the user owns this date; isLeft on the target
				// chooses photo 1 or photo 2.
				if(bdate.getMemberid().equals(User.userID)) {
					if(bdate.isLeft(to)) {
						bdate.setPaidPhoto1(true);
					}
					else {
						bdate.setPaidPhoto2(true);
					}
				}
			}
			else if(round == MyStatic.Round.PICKED) {
				// Here the target must own the date, and the user's own side chooses the C1 or C2
				// flag.
				if(bdate.getMemberid().equals(to)) {
					if(bdate.isLeft(User.userID)) {
						bdate.setC1PaidPhoto(true);
					}
					else {
						bdate.setC2PaidPhoto(true);
					}
				}
			}
		}
		else {
			if(bigImagePair != null) {
				bigImagePair.setToMemberidPaid(true);
			}
		}
	}
	
	@Override
	protected void okUIHandler() {
		//하트 보여주고.. 그런 다음에 처리...
		if(miDialog == null) return;
		
		// The heart label is refreshed only when the job was started from a DateTab; a null dialog
		// returns before this step.
		if (context instanceof DateTab){
			((DateTab)context).setMyHeartNum(User.heart);
		}
		
		miDialog.showBigImage();
		miDialog.setPictureUnlock();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SHOW_BIGIMAGE;
	}
	
}
