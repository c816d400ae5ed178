/*
 * Shows a chat conversation with one friend. onResume reads friendSeq, receiver and lastChatSeq
 * from the intent, which setArgs fills in, and hands a GetChatMessageThreadJob to serverManager;
 * results come back through printChatMsg, which inflates one row per message into contentMain and
 * tracks each row in layoutList. The send button passes trimmed text to SaveMsgThreadJob unless
 * setOnLoadingFlag has marked a load in progress. lastChatSeq lives both in a field and in the
 * intent, and printChatMsg updates both so the next resume fetches from the newest message. A
 * global layout listener scrolls to the bottom when the keyboard shrinks the root view.
 */
package com.tordeto.loveletter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.api.friendtab.GetChatMessageThreadJob;
import com.tordeto.api.friendtab.SaveMsgThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.model.Chats;
import com.tordeto.model.User;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.List;

public class ChattingActivity extends BaseActivity implements
		android.view.View.OnClickListener,Animation.AnimationListener {
	private LinearLayout activityRootView;
	/**
	 * APPEND first drops rows newer than lastChatSeq and rows with seq 0, REPAINT clears every row
	 * first, and TEMPAPPEND adds rows on top of what is already shown.
	 */
	public enum MsgType {
		APPEND, REPAINT, TEMPAPPEND
	};

	/**
	 * Root height seen at the last layout pass, so the listener reacts only when the height really
	 * changes.
	 */
	private int oldActivityRootHeight = 0;

	private TextView title;
	private TextView titleShadow;
	private LinearLayout contentMain;

	/**
	 * Holds the rows added to contentMain, in insertion order, so removeOverLastChatSeq can find
	 * them by their seq text and remove them.
	 */
	private List<RelativeLayout> layoutList;
	private ScrollView mScroll;

	/**
	 * Fades from 1.0 to 1.0, so nothing visibly changes; it works as a one-second timer whose end
	 * callback cancels the notification.
	 */
	AlphaAnimation flow ;
	private SaveMsgThreadJob saveMsgThreadJob;
	private MemberInfoDialog memberInfoDialog;

	private int friendSeq = -1;
	private String receiver = null;
	/**
	 * Sequence of the newest nonzero message shown; -1 means none is known yet.
	 */
	private int lastChatSeq = -1;
	public TextView msgText = null;
	/**
	 * MyDate.now() value at the previous onResume, used to spot two resumes that share the same
	 * value.
	 */
	private int lastOnResumeTime = 0;
	/**
	 * While true, send clicks are ignored.
	 */
	private boolean onLoadingFlag = false;

    public Runnable runnable ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chatting);

		// Clearing FLAG_SECURE lets this window appear in screenshots and in the recent-apps
		// preview.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);


		// Thread
		this.getChatMessageThreadJob = new GetChatMessageThreadJob(this);
		this.saveMsgThreadJob = new SaveMsgThreadJob(this);
        flow = new AlphaAnimation(1.0f,1.0f);
        flow.setDuration(1000);
        flow.setAnimationListener(this);

		memberInfoDialog = new MemberInfoDialog(this, true);
		MyStatic.setDialogFullScreen(memberInfoDialog);

		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		title = ((TextView) findViewById(R.id.textTitle));
		titleShadow = ((TextView) findViewById(R.id.textTitleShadow));

		contentMain = (LinearLayout) findViewById(R.id.content_main);
		findViewById(R.id.btn_send).setOnClickListener(this);
		((Button) findViewById(R.id.btn_show_history))
				.setOnClickListener(this);
		this.msgText = ((TextView) findViewById(R.id.talk_message_to_send));
		mScroll = (ScrollView) findViewById(R.id.message_scroll);

		
		layoutList = new ArrayList<RelativeLayout>();

		

		activityRootView = (LinearLayout) findViewById(R.id.activity_root);
		// Must come after activityRootView is looked up on the line above.
		this.detectSoftKeyboardToHideBottomMenu();

		/*채팅방이 떠있는 상태를 채팅 리스트 새로고침 flag 로 전달 */
		FriendTab ft = (FriendTab) MyActvityManager.get(FriendTab.class.getName());
		// Marks FriendTab's intent so it refreshes its chat list; skipped when MyActvityManager
		// holds no FriendTab instance.
		if ( ft != null) {
			ft.getIntent().putExtra("needRefreshChat", "true");
		}



        // Posted by startUselessAnimation on every resume; running flow on the title leads to
        // onAnimationEnd 1000 ms later.
        runnable =   new Runnable() {
            @Override
            public void run() {
                title.startAnimation(flow);
            }
        };

	}



	@Override
	protected void onResume() {
		super.onResume();
		int now_time = MyDate.now();
		// On a repeat resume with the same now value, it waits up to five times 200 ms (1 s at
		// most) for a running fetch to finish and stops waiting as soon as the job is idle.
		if(lastOnResumeTime == now_time) {
			for (int i=0;i<5;i++){
				if ( this.getChatMessageThreadJob!= null && this.getChatMessageThreadJob.isRunning()) {
					try {
						Thread.sleep(200);
						System.out.println("ChattingActivity WAIT");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else {
					break;
				}
			}
		}else {
			System.out.println("SKIP Duplication check, now :"+now_time + " , lastOnResumeTime : "+lastOnResumeTime);
		}
		// Stored after the check so the next resume compares against this one.
		lastOnResumeTime = now_time;
		Intent intent = getIntent();

		// FriendTab 의 뱃지 카운트 즉시 제거.
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);

		// Must run before setParams so friendSeq and lastChatSeq come from the current intent,
		// which onNewIntent may have replaced.
		this.getArgs(intent);
		// Any nonDialog extra, whatever its value, turns the job's dialog off.
		if( intent.getStringExtra("nonDialog") != null) {
			this.getChatMessageThreadJob.setNeedShowDialog(false);
		} else {
			this.getChatMessageThreadJob.setNeedShowDialog(true);
		}

        // A normal fetch starts from lastChatSeq with the flag false; btn_show_history passes -1
        // and true instead.
        this.getChatMessageThreadJob.setParams(friendSeq, lastChatSeq,false);
        serverManager.callJob(this.getChatMessageThreadJob);


        startUselessAnimation();

        checkAppLockScreen();
		return;
	}



	/**
	 * setIntent()는 Activity.getIntent()를 통해 반환되는 값을 설정하게 된다.
	 * 이는 Activity 입장에서 onNewIntent() 로 전달된 값을 나타내기 위한 것인 듯.
	 * 즉 후속 재개 (onResume , onStart ...) 를 위한 Activity 인스턴스가 유지되는게 아니라
	 * onNewIntent() 일 경우 재활용되므로 정보를 갱신하는 것이다.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Without this, the getArgs call in the following onResume would read the old intent's
		// extras.
		setIntent(intent);
	}

	/**
	 * Missing int extras become -1 and a missing receiver becomes null.
	 */
	private void getArgs(Intent intent) {
		this.friendSeq = intent.getIntExtra("friendSeq", -1);
		this.receiver = intent.getStringExtra("receiver");
		this.lastChatSeq = intent.getIntExtra("lastChatSeq", -1);

		System.out.printf("getArgs : %d %s %d \n",this.friendSeq , this.receiver , this.lastChatSeq);
	}

	/**
	 * Writes the extras under the same three keys that getArgs reads back.
	 */
	public static void setArgs(Intent intent , int friendSeq,String receiver,int lastChatSeq) {
		intent.putExtra("friendSeq", friendSeq);
		intent.putExtra("receiver", receiver);
		intent.putExtra("lastChatSeq", lastChatSeq);

		System.out.printf("setArgs : %d %s %d \n",friendSeq , receiver ,lastChatSeq);
	}
	
	
	@Override
	protected void onPause() {
		saveOnPauseTimeForLockScreen();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}

	/**
	 * Removes rows whose seq is above lastChatSeq or equal to 0. For example, with lastChatSeq 42,
	 * rows 43 and 0 go and row 42 stays; rows whose text is not an integer are kept. Rows are
	 * collected first and removed afterwards, because removing from layoutList while iterating it
	 * would throw ConcurrentModificationException.
	 */
	private void removeOverLastChatSeq(int lastChatSeq) {
		List<RelativeLayout> willRemove = new ArrayList<RelativeLayout>();
		for (RelativeLayout rescent : layoutList) {
			String s_seq = ((TextView) rescent.findViewById(R.id.seq))
					.getText().toString();

			try {
				int seq = Integer.parseInt(s_seq);
				if (seq > lastChatSeq || seq == 0) {
					willRemove.add(rescent);
				}
			} catch (NumberFormatException e) {
			}
		}

		for (RelativeLayout rescent : willRemove) {
			layoutList.remove(rescent);
			contentMain.removeView(rescent);
		}
	}

	public void printChatMsg(List<Chats> chats, MsgType op) {
		// A null list returns before the title is set.
		if (chats == null) {
			return;
		}

		Log.d("tag", "New Chat Size : " + chats.size());

		if (op == MsgType.APPEND) {
			removeOverLastChatSeq(lastChatSeq);
		} else if (op == MsgType.REPAINT) {
			contentMain.removeAllViewsInLayout();
			layoutList.clear();
		}

		// 가장 최신 메시지 시퀀스 기록해두기
		int maxChatMsgSeq = -1;

		// Rows are added in list order, so the last chat in the list shows at the bottom.
		for (Chats rescent : chats) {
			RelativeLayout layout;
			// A sender equal to User.userID gets the my_message layout, and anyone else gets the
			// other_message layout with their name.
			if (rescent.getSender().equals(User.userID)) {
				layout = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.layout_my_message, null);
				TextView memberName = (TextView) layout
						.findViewById(R.id.memberid);
				memberName.setText(User.userID);
			} else {
				layout = (RelativeLayout) getLayoutInflater().inflate(
						R.layout.layout_other_message, null);
				TextView memberName = (TextView) layout
						.findViewById(R.id.memberid);
				memberName.setText(rescent.getSender());
			}

			TextView subject = (TextView) layout
					.findViewById(R.id.subject_textview);
			subject.setText(rescent.getMessage());

			ImageView photo = (ImageView) layout
					.findViewById(R.id.talk_message_photo);
			MyImageLoader.displayThumbImage(rescent.getSender(), photo);

			// The activity handles the click; onClick finds the member name through the photo's
			// parent row.
			photo.setOnClickListener(this);
			
			String registdate = MyDate.getDateForChat(rescent.getDate());
			
			TextView regidate = (TextView) layout
					.findViewById(R.id.regdate);
			regidate.setText(registdate);
			
			// Takes the last nonzero seq in list order, not the numeric maximum: seqs 10, 12, 0
			// give 12, but 12, 10 give 10.
			if (rescent.getSeq() != 0) {
				maxChatMsgSeq = rescent.getSeq();
			}
			TextView seq = (TextView) layout.findViewById(R.id.seq);
			// Kept as text in the row so removeOverLastChatSeq can parse it later.
			seq.setText(rescent.getSeq() + "");

			contentMain.addView(layout);

			layoutList.add(layout);
		}

		// Posted, so it runs after the new rows have been laid out.
		scrollToBottom();




		// 성공적으로 갲이면 최신 채팅메시지 시퀀스 갱신
		if (maxChatMsgSeq > -1) {
			// Updates the intent as well as the field, because the next onResume re-reads
			// lastChatSeq from the intent through getArgs.
			getIntent().putExtra("lastChatSeq", maxChatMsgSeq);
			this.lastChatSeq = maxChatMsgSeq;
		}



		// Set on every call from receiver, which may be null if the intent lacked it.
		title.setText(this.receiver);
		titleShadow.setText(this.receiver);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent(this, FriendTab.class);
			// REORDER_TO_FRONT brings an existing FriendTab forward instead of stacking a new one,
			// and finish then closes this chat.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_send:
			String message = this.msgText.getText().toString().trim();
			// A message that is empty after trimming is never sent.
			if (message.length() != 0) {
				if ( ! this.onLoadingFlag) {
					saveMsgThreadJob.setParams(this.friendSeq, this.receiver, message);
					serverManager.callJob(saveMsgThreadJob);
				}
			}
			break;

		case R.id.btn_show_history:
			getChatMessageThreadJob.setParams(friendSeq, -1,true);
			serverManager.callJob(getChatMessageThreadJob);
			break;
		case R.id.talk_message_photo:
			// Assumes the photo is a direct child of the row RelativeLayout that holds memberid.
			RelativeLayout upLayout = (RelativeLayout) v.getParent();
			TextView memberName = (TextView) upLayout
					.findViewById(R.id.memberid);
			memberInfoDialog.showAlert(memberName.getText().toString(),MyStatic.Round.CHAT);
		}
	}

	/**
	 * Seasons 1 to 4 pick a drawable, and season 1 also sets the cherry tree center image; any
	 * other season leaves the drawable null, so num empty image views are still added.
	 */
	public void setBackground(int season, int num) {
		Drawable spring;

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_pattern_season_bg);

		switch (season) {
		case 1:
			spring = (Drawable) getResources()
					.getDrawable(R.drawable.spring2);
			ImageView bgimg = (ImageView) findViewById(R.id.center_img_background);
			bgimg.setImageResource(R.drawable.cherry_tree);
			break;
		case 2:
			spring = (Drawable) getResources()
					.getDrawable(R.drawable.spring2);
			break;
		case 3:
			spring = (Drawable) getResources()
					.getDrawable(R.drawable.spring2);
			break;
		case 4:
			spring = (Drawable) getResources().getDrawable(
					R.drawable.snow2);
			break;
		default:
			spring = null;
			break;
		}

		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageDrawable(spring);

			// Side length between 10 and 35 density units; at density 2 that is 20 to 70 px,
			// square.
			int random_width = (int) ((deviceDensity * 10) + ((deviceDensity * 25) * Math
					.random()));
			float random_x = (float) (deviceWidth * Math.random());
			// y ranges from 100 dp above the top to 100 dp short of deviceHeight, so some pieces
			// start partly off screen.
			float random_y = (float) ((deviceHeight * Math.random()) - 100
					* deviceDensity);

			float random_z = (float) (360 * Math.random());
			// Each tilt is between -45 and 45 degrees.
			float random_rotationX = (float) (45 - (90 * Math.random()));
			float random_rotationY = (float) (45 - (90 * Math.random()));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					random_width, random_width);

			// The view is added first, and the params set next replace the default layout params.
			layout.addView(iv);
			iv.setLayoutParams(params);
			iv.setX(random_x);
			iv.setY(random_y);
			iv.setRotationX(random_rotationX);
			iv.setRotationY(random_rotationY);
			iv.setRotation(random_z);

		}
	}

	private void scrollToBottom() {
		mScroll.post(new Runnable() {
			@Override
			public void run() {
				mScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	
	
	private GetChatMessageThreadJob getChatMessageThreadJob = null ;



	public void detectSoftKeyboardToHideBottomMenu() {
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// The gap between the window root and the activity root; anything over 100
						// px is taken as the keyboard being open.
						int heightDiff = activityRootView.getRootView()
								.getHeight() - activityRootView.getHeight();

						// Global layout fires on many passes, so the view scrolls only when the
						// height has actually changed.
						if (oldActivityRootHeight != activityRootView
								.getHeight()) {
							if (heightDiff > 100) {

								scrollToBottom();
							}
							oldActivityRootHeight = activityRootView.getHeight();
						}

					}
				});
	}


    public void startUselessAnimation() {
        runOnUiThread(runnable);
    }

	public void setOnLoadingFlag(boolean onLoadingFlag) {
		this.onLoadingFlag = onLoadingFlag;
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getFriendSeq() {
		return friendSeq;
	}

	public void setFriendSeq(int friendSeq) {
		this.friendSeq = friendSeq;
	}


    /**
     * 애니메이션이 끝나면 노티 제거
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Fires one second after each resume starts flow and cancels the notification stored in
        // MyStatic.notiID.
        MyStatic.CancelNotification(this,MyStatic.notiID);
    }
    // 텍스트 별 애니메이션을 위한 기타 필요한 메소드
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

}
