/*
 * Sends one yes/no date action (asking one or both candidates, answering, retrying or answering a
 * retry) to the server and applies the result. setYNAction records the action and builds the
 * request parameters. On success, okHandler updates the date model from the same stored fields,
 * saves the heart count and user status, and reads the select bonus flag. okUIHandler uses that
 * flag for the heart display, then drives the dialog passed to the constructor. That dialog's
 * class must fit the action type, because each case casts it.
 */
package com.tordeto.api.datetab;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.tordeto.common.DateTabCommon;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.DateReplyDialog;
import com.tordeto.dialog.DateRetryDialog;
import com.tordeto.dialog.DateSelectDialog;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.PickedBlindDate;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor casts its Context to DateTab, so this job can only be built from a DateTab.
 */
public class SetYNActionThreadJob extends ThreadJob {
	
	private BlindDate blindDate = null;
	/**
	 * Member id of the candidate being asked or answered; ASK_BOTH ignores it and uses the date's
	 * two candidates.
	 */
	private String askMemberId = null;//후보 사람
	private MyStatic.ReplyType replyType;
	private MyStatic.YNActionType actionType;
	private int gift_1 = 0;
	private int gift_2 = 0;
	private DateTab dateTab = null;
	private Dialog dialog = null;
	
	/**
	 * Set from the server reply; 1 makes okUIHandler show the hearts without the select bonus.
	 */
	private int giveSelectBonus = 0;
	
	
	
	public SetYNActionThreadJob(Context c, Dialog d) {
		super(c);
		dateTab = (DateTab) c;
		dialog = d;
	}
	
	public void checkGiveSelectBonus(JSONObject json) throws JSONException {
		// If the key is absent, the previous value stays, which may be one set through
		// setGiveSelectBonus.
		if (json.has("giveSelectBonus")) {
			giveSelectBonus = json.getInt("giveSelectBonus");
		}
	}

	/**
	 * bDate must not be null: every case below reads its seq or member id.
	 */
	public void setYNAction(BlindDate bDate, //대상이되는 사람
			String askMid,//후보 사람
			MyStatic.YNActionType type,
			MyStatic.ReplyType rType,
			int g1, int g2) {
		blindDate = bDate;
		askMemberId = askMid;
		replyType = rType;
		gift_1 = g1;
		gift_2 = g2;
		actionType = type;
		
		Map<String, String> params = new HashMap<String, String>();
		switch(actionType) {
		case ASK: 
			params.put("memberid",  blindDate.getMemberid());
			params.put("ask", askMemberId);
			params.put("seq", Integer.toString(blindDate.getSeq()));
			params.put("round", Integer.toString(blindDate.getRound()));
			params.put("gift", Integer.toString(gift_1));
			params.put("gift2", Integer.toString(gift_2));
			this.params = params;
			break;
		case ASK_DIRECT: 
			params.put("memberid",  blindDate.getMemberid());
			params.put("ask", askMemberId);
			params.put("seq", Integer.toString(blindDate.getSeq()));
			params.put("round", Integer.toString(blindDate.getRound()));
			params.put("gift", Integer.toString(gift_1));
			params.put("gift2", Integer.toString(gift_2));
			params.put("direct", "true");
			this.params = params;
			break;
		case ASK_BOTH: 
			params.put("memberid",  blindDate.getMemberid());
			params.put("ask", blindDate.getCandidate1());
			params.put("ask2", blindDate.getCandidate2());
			params.put("together", Integer.toString(1));
			params.put("seq", Integer.toString(blindDate.getSeq()));
			params.put("round", Integer.toString(blindDate.getRound()));
			params.put("gift", Integer.toString(gift_1));
			params.put("gift2", Integer.toString(gift_2));
			this.params = params;
			break;
		// Answers are sent as the logged-in user with round fixed at 2, and the answer is Y only
		// for HEART_REPLY, so every other reply type sends N.
		case ANSWER : 
			params.put("memberid", User.userID);
			params.put("seq", Integer.toString(blindDate.getSeq()));
			if(replyType == MyStatic.ReplyType.HEART_REPLY) params.put("answer", "Y"); 
			else params.put("answer", "N");
			params.put("round", Integer.toString(2));
			params.put("to", askMemberId);
			this.params = params;
			break;
		// Retries send no gift values, unlike the ask cases.
		case RETRY : 
			params.put("memberid", blindDate.getMemberid());
			params.put("ask", askMemberId);
			params.put("seq", Integer.toString(blindDate.getSeq()));
			params.put("round", Integer.toString(blindDate.getRound()));
			params.put("retry", Integer.toString(1));
			this.params = params;
			break;
		// Retry answers use round 3 and name the asker under "ask", where a first answer uses
		// "to".
		case RETRY_ANSWER :
			params.put("memberid", User.userID);
			params.put("seq", Integer.toString(blindDate.getSeq()));
			if(replyType == MyStatic.ReplyType.HEART_REPLY) params.put("answer", "Y"); 
			else params.put("answer", "N");
			params.put("round", Integer.toString(3));
			params.put("ask", askMemberId);
			params.put("retryreply", "1");
			this.params = params;
			break;
		}
	}
	
	@Override
	protected String apiUrl() {
		return ServerAPI.YN_ACTION;
	}
	
	@Override
	public String getProcessMsg() {
		return context.getResources().getString(R.string.ynaction_ask_msg);
	}
	
	@Override
	protected void okHandler(JSONObject json) throws JSONException {
		Log.e("SetYNActionThreadJob", "YNAction is succeed");		
		
		checkGiveSelectBonus(json);
		
		if(blindDate != null) {
			switch(actionType) {
			case ASK: 
				blindDate.setAsk(askMemberId);
				break;
				
			case ASK_DIRECT:
				blindDate.setAsk(askMemberId);
				blindDate.setDirect(true);
				break;
			
			case ASK_BOTH: 
				blindDate.setAsk(blindDate.getCandidate1());
				blindDate.setAsk(blindDate.getCandidate2());
				blindDate.setTogether(true);
				break;
			// These casts need a PickedBlindDate for ANSWER and a FinalBlindDate for RETRY and
			// RETRY_ANSWER, or a ClassCastException is thrown.
			case ANSWER :
				String answer = "N";
				PickedBlindDate bDate = (PickedBlindDate)blindDate;
				if(replyType == MyStatic.ReplyType.HEART_REPLY) answer = "Y";
				bDate.updateAnswer(User.userID, answer);
				bDate.setRead(User.userID, answer);
				// A yes to a direct ask resets the FRIEND and CHAT rounds in MyUpdateManager to 0.
				if(answer.equals("Y") && bDate.isDirect()) {
					MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
					MyUpdateManager.set(MyStatic.Round.CHAT, 0);
				}
				break;
				
			case RETRY : 
				FinalBlindDate bdate = (FinalBlindDate)blindDate;
				bdate.setRetry(askMemberId);
				break;
			case RETRY_ANSWER :
				String retryAnswer = "N";
				FinalBlindDate rdate = (FinalBlindDate)blindDate;
				if(replyType == MyStatic.ReplyType.HEART_REPLY) retryAnswer = "Y";
				rdate.updateAnswer(User.userID, retryAnswer);
				rdate.setRead(User.userID, retryAnswer);
				if(replyType == MyStatic.ReplyType.HEART_REPLY) blindDate.setAsk(askMemberId);
				break;
			}
		}
		// heartCount is required; getInt throws JSONException when it is missing.
		int heartNum = json.getInt("heartCount");
		User.saveHeart(context, heartNum);
		User.saveUserStatus(context, json);//need_profile_modify
		User.saveIsReadyOut(context, json);//isReadyOut
	}
	
	@Override
	protected void okUIHandler() {
		//하트 보여주고.. 그런 다음에 처리...
		int myHeart = User.heart;
		// For example, with the flag at 1 the label shows User.heart minus AppInfo.BONUS_SELECT,
		// not the saved count.
		if (giveSelectBonus == 1){
			myHeart -= AppInfo.BONUS_SELECT;
		}
		dateTab.setMyHeartNum(myHeart);
		if(blindDate != null) {
			MyStatic.Round round;
			// Round 1 maps to TODAY; any other round number maps to FINAL.
			if(blindDate.getRound() == 1) round = MyStatic.Round.TODAY;
			else round = MyStatic.Round.FINAL;
			
			switch(actionType) {
			case ASK:
			case ASK_DIRECT:
				// In the else branch both gifts are zero, so the ternary there always passes 0.
				if(gift_1 != 0 || gift_2 != 0 )
					((DateSelectDialog)dialog).showGiftAndArrow(false);
				else ((DateSelectDialog)dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_HEART, round, gift_1 == 0?gift_2:gift_1);
				
				break;
				
			case ASK_BOTH:
				if(gift_1 != 0 || gift_2 != 0)
					((DateSelectDialog)dialog).showBothGiftAndArrow();
				else ((DateSelectDialog)dialog).showBothLetterAndArrow(round, gift_1 == 0?gift_2:gift_1);
				break;
				
			// ANSWER and RETRY_ANSWER refresh their pager's new message display before the reply
			// dialog shows a heart or sorry letter.
			case ANSWER:
				((DateTab)context).getDateTabPickedAdapterViewPager().updateNewMsgDisplay();
				if(replyType == MyStatic.ReplyType.HEART_REPLY) {
					((DateReplyDialog) dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_HEART,  MyStatic.Round.PICKED, gift_1);
				}
				else ((DateReplyDialog) dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_SORRY, MyStatic.Round.PICKED, gift_1);
				break;
				
			case RETRY :
				((DateRetryDialog) dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_HEART, MyStatic.Round.FINAL, 0);
				break;
				
			case RETRY_ANSWER: 
				((DateTab)context).getDateTabFinalAdapterViewPager().updateNewMsgDisplay();
				if(replyType == MyStatic.ReplyType.HEART_REPLY) {
					((DateReplyDialog) dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_HEART, MyStatic.Round.FINAL, 0);
				}
				else ((DateReplyDialog) dialog).showLetterAndArrow(MyStatic.LetterType.GIVE_SORRY, MyStatic.Round.FINAL, 0);
				break;
			}
		}
		
		// These run whether or not a date was set, using the status values saved in okHandler.
		DateTabCommon.showNeedProfileModify(dateTab);
		DateTabCommon.askDropOutCancel(dateTab);
	}
	
	@Override
	protected void errorHandler() {
		super.errorHandler();
		// After the base error handling, all pending MyUpdateManager state is cleared.
		MyUpdateManager.clear();
	}
	
	public int getGiveSelectBonus(){
		return giveSelectBonus;
	}

	public void setGiveSelectBonus(int value){
		giveSelectBonus = value;
	}
}
