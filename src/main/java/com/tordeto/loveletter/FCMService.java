package com.tordeto.loveletter;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.NotiManager;
import com.tordeto.model.User;
import com.tordeto.push.PushDialog;
import com.tordeto.push.PushMsgStruct;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

/**
 * Handles FCM data pushes: updates unread counters, posts a status-bar notification, then
 * refreshes the matching visible screen or opens a dialog.
 */
public class FCMService extends FirebaseMessagingService {
	
	private String toastMsg = "";
	
	public Handler reHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			NewMsgManager.repaint(FCMService.this);
		}
	};
	
	@Override
	public void onMessageReceived(RemoteMessage msg) {
		Log.e("GCM", "onMessage  called");

		// A null message or one without both "title" and "msg" keys is dropped before any counter
		// or notification changes.
		if(msg == null) {
			return;
		}

		String title = msg.getData().get("title");
		String messageBody = msg.getData().get("msg");

		if (title == null || messageBody == null) {
			return;
		}

		PushMsgStruct pushMsg = new PushMsgStruct(title, messageBody);
		
		// A pushType below -1 is dropped before any counter changes; -1 itself still goes through.
		if(pushMsg.pushType < -1){
			return;
		}
		
		// Counters are updated before the repaint at the end of notiPushDialog, so the repaint
		// shows the new counts.
		updateNewMsg(pushMsg);	
		
		// Loaded before notiPushDialog because needNotify reads the User alarm switches and sleep
		// time.
		User.loadUserStat(this);
		
		// The status-bar notification is posted for every accepted push; only the dialog is gated
		// by needNotify.
		notiStatusBar(this, title, pushMsg);
		notiPushDialog(this, title, pushMsg);
	}

	private void notiStatusBar(Context context, String title, PushMsgStruct pushMsg){
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String strTitle = "";
		String strBody = "";

		strTitle = NotiManager.getNotiTitle(context, pushMsg);
		strBody = NotiManager.getNotiBody(context, pushMsg);

		long when = System.currentTimeMillis();	
		// Android replaces a notification posted with the same ID, so pushes replace each other
		// rather than stack while this value stays the same.
		int notiID = (int)MyStatic.notiID;

		Intent intent;
		// Date-tab types store their own type as GO_ROUND. Type 0 opens round 1 and type 5 opens
		// round 3.
		if (pushMsg.isDateTab()) {
			intent = new Intent(context, DateTab.class);
			MyPreference.put(getApplicationContext(), "GO_ROUND", pushMsg.pushType);
		} else if (pushMsg.pushType == 0) {
			intent = new Intent(context, DateTab.class);
			MyPreference.put(getApplicationContext(), "GO_ROUND", 1);
		} else if (pushMsg.pushType == 5) {
			intent = new Intent(context, DateTab.class);
			MyPreference.put(getApplicationContext(), "GO_ROUND", 3);
		} else if (pushMsg.pushType == 4) {
			// A chat push with friendSeq -1 has no conversation to open, so it falls back to
			// DateTab.
			if (pushMsg.friendSeq != -1) {
				intent = new Intent(context, ChattingActivity.class);
				ChattingActivity.setArgs(intent, pushMsg.friendSeq, pushMsg.receiver, -1);
			} else {
				intent = new Intent(context, DateTab.class);
			}
		} else if (pushMsg.pushType == 7) {
			intent = new Intent(context, ProfileTab.class);
		} else if (pushMsg.pushType == 6) {
			intent = new Intent(context, SettingTab.class);
		} else {
			intent = new Intent(context, DateTab.class);
		}

		// CLEAR_TOP with SINGLE_TOP reuses a running instance of the target instead of stacking a
		// second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);

		// A request code taken from the clock makes each PendingIntent distinct, so an older
		// notification's intent is not reused. Truncation to int only needs to differ between
		// calls. API 31 requires a mutability flag.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

		Notification notification;

		// The channel ID must match the channel created below.
		if (Build.VERSION.SDK_INT >= 26) {
			Notification.Builder builder = new Notification.Builder(context, "channel01");
			notification = builder
					.setContentTitle(strTitle)
					.setContentText(strBody)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_stat_call_white_48)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.loveletter_icon_final_92))
					.build();
		} else {
			notification = new Notification.Builder(context)
					.setContentTitle(strTitle)
					.setContentText(strBody)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.ic_stat_call_white_48)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setVibrate(new long[]{100, 200, 100, 100})
					.build();
		}
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating an existing channel again changes nothing. The channel must exist before
			// notify on API 26+.
			NotificationChannel notificationChannel = new NotificationChannel("channel01", "LoveLetter Alarm", NotificationManager.IMPORTANCE_DEFAULT);

			notiManager.createNotificationChannel(notificationChannel);
		}

		notiManager.notify(notiID , notification); //Alarm 발신
	}
	
	/**
	 * Types with a user switch (1, 2, 3, 4, 7) are blocked when the switch is off. Every type is
	 * blocked during sleep time. Other types are gated only by sleep time.
	 */
	private boolean needNotify(PushMsgStruct pushMsg){
		//앱 내부설정 푸쉬 사용여부 판별
		//자는시간 조건
		//조건에 맞지 않는 경우 False를 return한다.
		
		if(!User.alarmToday && pushMsg.pushType == 1){
			return false;
		}	
		
		if(!User.alarmPicked && pushMsg.pushType == 2){
			return false;
		}

		if(!User.alarmFinal && pushMsg.pushType == 3){
			return false;
		}
		
		if(!User.alarmProfile && pushMsg.pushType == 7){
			return false;
		}
		
		if(!User.alarmChat && pushMsg.pushType == 4){
			return false;
		}			
		if(!User.onSleepTime()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Types -1 and 5 reset a round's update state without raising a counter. Unknown types change
	 * nothing.
	 */
	private void updateNewMsg(PushMsgStruct pushMsg) {
		Context context = getApplicationContext();
		switch(pushMsg.pushType) {
			case -1:
				MyUpdateManager.set(MyStatic.Round.TODAY, 0);
				break;
			case 0:
				MyUpdateManager.set(MyStatic.Round.TODAY, 0);
				NewMsgManager.increase(context, NewMsgManager.NewMsg.NEWBDATE);
				break;
			case 1:
				NewMsgManager.increase(context, NewMsgManager.NewMsg.TODAY);
				break;
			case 2:
				NewMsgManager.increase(context, NewMsgManager.NewMsg.PICKED);
				break;
			case 3:
				NewMsgManager.increase(context, NewMsgManager.NewMsg.FINAL); 
				break;
			case 4:		// 1:1 채팅
				NewMsgManager.increase(context, NewMsgManager.NewMsg.CHAT);
				break;
			case 5:
				MyUpdateManager.set(MyStatic.Round.FINAL, 0);
				break;
			case 6:
				NewMsgManager.increase(context, NewMsgManager.NewMsg.QNA);
				break;
			case 7:
				NewMsgManager.increase(context, NewMsgManager.NewMsg.PROFILE);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * With the screen on and unlocked, the matching screen refreshes itself if it is on top.
	 * Otherwise a dialog may open. A locked screen counts as off here.
	 */
	private void notiPushDialog(Context context, String title, PushMsgStruct pushMsg){
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn, isLocked;
        boolean isPopup = true;
        boolean isScreenOff = false;
        
        isScreenOn = pm.isScreenOn();
        isLocked = km.inKeyguardRestrictedInputMode();
        
        if(isScreenOn && !isLocked){
            // Screen이 켜져있는 것
        	Log.d("GCM", "screen is on");
        	toastMsg = pushMsg.msg;
        	
        	if (pushMsg.isDateTab()) {
				DateTab dateTab = (DateTab) MyActvityManager.get(DateTab.class.getName());
	        	if(isTopActivity(DateTab.class.getName()) && dateTab != null) {
					int currentTab = dateTab.currentTab;
					// Tab 3 also refreshes for type 5, because type 5 opens round 3.
					if (currentTab == pushMsg.pushType || (currentTab == 3 && pushMsg.pushType == 5)) {
						// Posting runs onResume on the activity's own thread. The activity is
						// fetched again inside the runnable because it may be gone by the time the
						// runnable runs.
						dateTab.getBaseHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                DateTab dateTab = (DateTab) MyActvityManager.get(DateTab.class.getName());
                                if (dateTab != null && dateTab.isShowActivity()) {
                                    dateTab.saveOnPauseTimeForLockScreen();
                                    dateTab.onResume();
                                }
                            }
                        });
					}
				}
			} else if(pushMsg.pushType == 4) {
				//1. 1:1 채팅 푸시가 온 경우 재조회 메세지 전송
				FriendTab friendTab = (FriendTab)MyActvityManager.get(FriendTab.class.getName());
				String chattingClassName = ChattingActivity.class.getName();
				String friendTabClassName = FriendTab.class.getName();
				
				//채팅 리스트뷰가 존재할경우 재조회 해준다. 
				if(isTopActivity(chattingClassName)){
					Log.d("GCM", "isTopActivity is true");
					final ChattingActivity chattingActivity = (ChattingActivity)MyActvityManager.get(chattingClassName);
					//receiver를 가져와서 현재 열려있는 페이지의 
					if(chattingActivity != null){
				        // Only the conversation with the push's receiver reloads; other open chats
				        // are left alone.
				        if(chattingActivity.isShowActivity() && chattingActivity.getReceiver() != null && chattingActivity.getReceiver().equals(pushMsg.receiver)){
				        	chattingActivity.getBaseHandler().post(new Runnable() {
								
								@Override
								public void run() {
									ChattingActivity chattingActivity = (ChattingActivity)MyActvityManager.get(ChattingActivity.class.getName());
									chattingActivity.getIntent().putExtra("nonDialog", "true");
									chattingActivity.saveOnPauseTimeForLockScreen();
									chattingActivity.onResume();
								}
							});
				        	
				        	isPopup = false;
				        }
					}
				}else if(isTopActivity(friendTabClassName)){
					if(friendTab != null){
						friendTab.getBaseHandler().post(new Runnable() {
							
							@Override
							public void run() {
								FriendTab friendTab = (FriendTab)MyActvityManager.get(FriendTab.class.getName());
								if(friendTab != null && friendTab.isShowActivity()){
									friendTab.saveOnPauseTimeForLockScreen();
									friendTab.onResume();
								}
							}
						});
					}
				}
			} else if (pushMsg.pushType == 7) {
				//프로필 업데이트.
				ProfileTab profileTab = (ProfileTab)MyActvityManager.get(ProfileTab.class.getName());
				if (isTopActivity(ProfileTab.class.getName())) {
					if (profileTab != null) {
						profileTab.getBaseHandler().post(new Runnable() {
							
							@Override
							public void run() {
								
								ProfileTab profileTab = (ProfileTab)MyActvityManager.get(ProfileTab.class.getName());
								if (profileTab != null && profileTab.isShowActivity()) {
									profileTab.saveOnPauseTimeForLockScreen();
									profileTab.onResume();
								}
							}
						});
					}
				}
        	}
        } else { 
        	//Screen이 꺼져있는 것
        	isScreenOff = true;
        }
        
        // The dialog opens only for an off or locked screen that passes the alarm and sleep-time
        // checks.
        if(isPopup && needNotify(pushMsg)) {
        	if(isScreenOff){
        		Log.d("GCM", "screen is off");
        		callPushDialog(context, title, pushMsg);
        	}
        }
        
        // Runs for every accepted push, whether or not any screen was refreshed.
        callRepaintHandler();
	}
	
	private void callPushDialog(Context context, String title, PushMsgStruct pushMsg){
		Context appContext = getApplicationContext();

		Intent intent = new Intent(this, PushDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String strBody = NotiManager.getNotiBody(context, pushMsg);
		
		intent.putExtra("title", title);
		intent.putExtra("body", strBody);
		intent.putExtra("pushtype", pushMsg.pushType);
		intent.putExtra("receiver", pushMsg.receiver);
		intent.putExtra("friendSeq", pushMsg.friendSeq);

		appContext.startActivity(intent);
	}
	
	public void callRepaintHandler(){
		// reHandler was created on the thread that built the service, so repaint runs there, not
		// on this worker thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				reHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * getRunningTasks returns only this app's tasks on recent Android. This method returns true if
	 * any of up to 100 tasks has the class on top, not only the foreground task.
	 */
	@SuppressWarnings("deprecation")
	public boolean isTopActivity(String cmdName) {
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(100);
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            if (runningTaskInfos.get(i).topActivity.getClassName().equals(cmdName)) {
              return true;
            }
        }                
        return false;
    }
}
