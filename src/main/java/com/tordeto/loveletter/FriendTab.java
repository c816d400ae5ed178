/*
 * Shows a two-tab screen, a friend list and a chat list, that share one ListView and switch
 * through the top menu. A tab click calls setMenuColor, which restyles the labels and icons and
 * slides the active underline bar. Only when that animation ends does onAnimationEnd decode the
 * target tab and call setTopMenuItem. setTopMenuItem either runs a server job or attaches the
 * cached adapter, based on MyUpdateManager.needRefresh for the tab's round. currentTab is shared
 * state: setMenuColor reads it as the old tab for the slide offset, and setTopMenuItem then
 * overwrites it. onResume forces the chat tab when NewMsgManager reports friend-chat messages.
 */
package com.tordeto.loveletter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.api.friendtab.GetChatLastMessageThreadJob;
import com.tordeto.api.friendtab.GetFriendListThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.dialog.AskProfileModifylDialog;
import com.tordeto.dialog.MemberInfoDialog;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.model.Chats;
import com.tordeto.model.Friends;
import com.tordeto.model.User;

/**
 * Listens for clicks on the two tab buttons and the refresh button, and listens to the underline
 * animation so that content switches only after the slide finishes.
 */
public class FriendTab extends BaseActivity implements View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * Both adapters are built once in onCreate and swapped in and out of listView; neither is
	 * recreated on a tab change.
	 */
	private FriendAdapter friendAdapter = null;
	private ChatAdapter chatAdapter = null;
	private ListView listView = null;
	
	private LinearLayout btnFriendList;
	private LinearLayout btnChattingList;
	
	private TextView txtFriendList;
	private TextView txtChattingList;
	
	private ImageView imgFriendList;
	private ImageView imgChattingList;
	
	private LinearLayout layout_bottom_tab_menu;

	private ImageView bottomBar1;
    private ImageView bottomBar2;
    private ImageView bottomBarAni;
    private Button btnRefresh;
    
    private Drawable drawableFriendList;
	private Drawable drawableFriendList_s;
	private Drawable drawableChattingList;
	private Drawable drawableChattingList_s;
	private Drawable drawableUseless;
	
	// 1 = friend list, 2 = chat list
	private int currentTab = 1;
	
	/**
	 * Each job is created once and reused; setTopMenuItem calls setParams with the current user
	 * before every callJob.
	 */
	private GetFriendListThreadJob getFriendListThreadJob = null;
	private GetChatLastMessageThreadJob getChatListThreadJob = null;
	private MemberInfoDialog memberInfoDialog = null;
	private AskProfileModifylDialog askProfileModifyDialog = null;
	private MyOkDialog dropOutCancelDialog = null;
	
	/**
	 * Looks up the same R.id.btn_refresh as btnRefresh; this reference receives the click
	 * listener, while btnRefresh is shown or hidden per tab.
	 */
	private View btnRefreshView = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_tab);

		friendAdapter = new FriendAdapter(this, R.layout.layout_friend);
		chatAdapter = new ChatAdapter(this, R.layout.layout_friendchat);
		
		listView = (ListView)findViewById(R.id.friendListView);
		btnRefreshView = findViewById(R.id.btn_refresh);
		btnRefreshView.setOnClickListener(this);
		btnRefresh = (Button)findViewById(R.id.btn_refresh);

		// Created eagerly, unlike the two dialogs below, which their getters create lazily on
		// first use.
		memberInfoDialog = new MemberInfoDialog(this, true);
		MyStatic.setDialogFullScreen(memberInfoDialog);


		setTopMenu();
		setBottomMenu();
		setDimensForAllScreenType((ViewGroup)findViewById(R.id.layout_root));
		
		// Both jobs must exist before any animation can end, because setTopMenuItem dereferences
		// them; animations start only from clicks or onResume, which both come after onCreate.
		getFriendListThreadJob = new GetFriendListThreadJob(this);
        getChatListThreadJob = new GetChatLastMessageThreadJob(this);

        // A count of 0 writes "0" into the badge but leaves it INVISIBLE.
        updateNewMsgCount(0);
	}
	
	/**
	 * Must run before any setMenuColor call, since it fills the views, listeners and drawables
	 * that method uses.
	 */
	public void setTopMenu(){
        btnFriendList = (LinearLayout)findViewById(R.id.btn_friend_list);
        btnChattingList = (LinearLayout)findViewById(R.id.btn_chatting_list);
        
        txtFriendList = (TextView)findViewById(R.id.txt_friend_list);
        txtChattingList = (TextView)findViewById(R.id.txt_chatting_list);
        
        bottomBar1 = (ImageView)findViewById(R.id.bottom_bar_1);
        bottomBar2 = (ImageView)findViewById(R.id.bottom_bar_2);

        btnFriendList.setOnClickListener(this);
        btnChattingList.setOnClickListener(this);
        
        imgFriendList = (ImageView)findViewById(R.id.img_friend_list);
        imgChattingList = (ImageView)findViewById(R.id.img_chatting_list);
        
        drawableFriendList = getResources().getDrawable(R.drawable.friend_list_icon);
        drawableFriendList_s = getResources().getDrawable(R.drawable.friend_list_icon_s);
        drawableChattingList = getResources().getDrawable(R.drawable.chatting_list_icon);
        drawableChattingList_s = getResources().getDrawable(R.drawable.chatting_list_icon_s);
        drawableUseless = getResources().getDrawable(R.drawable.chatting_list_icon_s);
    }
	
	@Override
	public void setBottomMenu() {
		// The menu is added into the room layout; onResume marks its tab3/frame3 as focused every
		// time the screen returns.
		bottomTabMenu = new BottomMenu(this, 3);
		layout_bottom_tab_menu = (LinearLayout)findViewById(R.id.layout_bottom_tab_menu_room);
		layout_bottom_tab_menu.addView(bottomTabMenu);
	}
	
	/**
	 * Only tags 1 and 2 restyle anything; both bars are hidden first so that exactly one is
	 * visible afterwards.
	 */
	private void setMenuColor(int _tag){
		
		bottomBar1.setVisibility(View.INVISIBLE);
        bottomBar2.setVisibility(View.INVISIBLE);
		
		switch(_tag){
        case 1:
        	txtFriendList.setTextColor(Color.parseColor("#ffffff"));
        	txtChattingList.setTextColor(Color.parseColor("#ded6e0"));
        	
        	imgFriendList.setImageDrawable(drawableFriendList_s);
        	imgChattingList.setImageDrawable(drawableChattingList);
        	
        	bottomBar1.setVisibility(View.VISIBLE);
        	bottomBarAni = bottomBar1;
        	btnRefresh.setVisibility(View.VISIBLE);
        	break;
        	
        case 2:
        	txtFriendList.setTextColor(Color.parseColor("#ded6e0"));
        	txtChattingList.setTextColor(Color.parseColor("#ffffff"));
        	
        	imgFriendList.setImageDrawable(drawableFriendList);
        	imgChattingList.setImageDrawable(drawableChattingList_s);
        	
        	bottomBar2.setVisibility(View.VISIBLE);
        	bottomBarAni = bottomBar2;
        	btnRefresh.setVisibility(View.GONE);
        	break;
		}
		
		// The start offset is relative to the bar's own width: switching from tab 1 to 2 gives
		// (1-2)*0.5 = -0.5, so bar2 starts half its width to the left and slides right.
		// Reselecting the same tab gives 0, so there is no movement, but the end callback still
		// reloads the tab.
		TranslateAnimation animTrans = 
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
        		(float) ((currentTab - _tag) * 0.5),
                                       Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                                       0, Animation.RELATIVE_TO_SELF, 0.0f);
        animTrans.setInterpolator(
                AnimationUtils.loadInterpolator(this, 
                                                android.R.anim.decelerate_interpolator));
        // the target tab is carried in the duration and read back in onAnimationEnd
        animTrans.setDuration(100 + _tag);
        animTrans.setAnimationListener(this);
        bottomBarAni.startAnimation(animTrans);


	}

	@Override
	public void onClick(View v) {
		// Tab buttons and refresh only restyle and animate here; the actual loading is deferred to
		// onAnimationEnd.
		switch(v.getId()){
		case R.id.btn_friend_list:
			setMenuColor(1);
			break;
			
		case R.id.btn_chatting_list:
			setMenuColor(2);
			Log.e("FriendTab", "clicked chat Btn");
			break;

		case R.id.btn_refresh:
			// Both rounds are set to 0 before reselecting the friend tab, so the reload that
			// follows the animation consults needRefresh with these new values.
			MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
			MyUpdateManager.set(MyStatic.Round.CHAT, 0);

			setMenuColor(1);
			break;
		}
	}
	
	/**
	 * currentTab is assigned before getRound is called, so needRefresh checks the new tab's round.
	 * Any tag other than 1 or 2 does nothing and leaves currentTab unchanged.
	 */
	public void setTopMenuItem(int _tag) {
		switch (_tag) {
		case 1:
			currentTab = 1;
            getFriendListThreadJob.setParams(User.userID);

            if(MyUpdateManager.needRefresh(getRound()) ){
    			serverManager.callJob(getFriendListThreadJob);
			}else{
				setFriendAdapter();
			}
			break;
			
		case 2:
    		currentTab = 2;
            getChatListThreadJob.setParams(User.userID);

            if(MyUpdateManager.needRefresh(getRound()) ){
    			serverManager.callJob(getChatListThreadJob);
			}else{
				setChatAdapter();
			}
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        // Recovers the tab from the duration set in setMenuColor: tab 2 gives 102 ms, and 102 -
        // 100 = 2.
        int tab = (int)(animation.getDuration() - 100);
        setTopMenuItem(tab);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
	
	@Override
	public void onResume() {
		super.onResume();
		NewMsgManager.repaint(this);
		
        // The redirect does not return early; the tab and lock-screen checks below still run on
        // this instance.
        if(!User.isUserLogin(this)){
            Intent i = new Intent(this, Intro.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        
        // Pending friend-chat messages always switch to the chat tab. Otherwise the current tab is
        // re-run only when its round needs refresh, so an ordinary return to the screen keeps the
        // list as it is.
        if(NewMsgManager.getFRIEND_CHAT() > 0){
        	setMenuColor(2);
        }else{
        	if(MyUpdateManager.needRefresh(getRound())){
        		setMenuColor(currentTab);
        	}
        }
        
        bottomTabMenu.setTabColorFocused(bottomTabMenu.tab3, bottomTabMenu.frame3);
        
        // Pairs with saveOnPauseTimeForLockScreen in onPause, which records the time this check
        // compares against.
        checkAppLockScreen();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		saveOnPauseTimeForLockScreen();
	}
	
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
	
	/**
	 * Any value other than 1 or 2 falls back to CHAT.
	 */
	public MyStatic.Round getRound(){
		MyStatic.Round round = MyStatic.Round.CHAT; 
    	switch(currentTab){
            case 1:
            	round = MyStatic.Round.FRIEND;
            	break;
            	
            case 2:
            	round = MyStatic.Round.CHAT;
            	break;
    	}
		return round;
	}
	
    /**
     * Null-guarded because setListView can replace the list view with any value.
     */
    public void setFriendAdapter(){
        if(listView != null){
        	System.out.println("in setFriendAdapter");
            listView.setAdapter(friendAdapter);
            listView.setOnItemClickListener(fListener);
        }
    }
    
    public FriendAdapter getFriendAdapter(){
        return friendAdapter;
    }
    
    public ListView getListView(){
        return listView;
    }
    
    public void setListView(ListView listView){
        this.listView = listView;
    }
    
    public ChatAdapter getChatAdapter(){
        return chatAdapter;
    }
    
    /**
     * Besides swapping the adapter, this pushes the chat container's new-message count into
     * NewMsgManager under CHAT and repaints, so the badge follows the data just shown.
     */
    public void setChatAdapter(){
		if (listView != null){
            listView.setAdapter(chatAdapter);

    		listView.setOnItemClickListener(cListener);
    		int newCount = chatAdapter.getChatContainer().getNewCount();
    		NewMsgManager.setWithRepaint(this, NewMsgManager.NewMsg.CHAT, newCount);
        }
    }
    
    public void updateNewMsgCount(int count){
    	TextView tv = (TextView)findViewById(R.id.chatting_new_msg);
		tv.setText(Integer.toString(count));
		
    	if(count > 0){
			tv.setVisibility(View.VISIBLE);
			
		}else{
			tv.setVisibility(View.INVISIBLE);
		}    	
    }
    
	/**
	 * The position indexes the chat container directly, so it is only valid while chatAdapter
	 * backs the list. The chat partner is the sender when the current user is the receiver, and
	 * the receiver otherwise.
	 */
	public AdapterView.OnItemClickListener cListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getApplicationContext(), ChattingActivity.class);
			
			Chats chat = chatAdapter.getChatContainer().get(position);
			ChattingActivity.setArgs(intent, chat.getFriend_seq(), (chat.getReceiver().equals(User.userID))?chat.getSender():chat.getReceiver(),
					-1);
			startActivity(intent);
		}
	};
	
	/**
	 * Opens the chat with the friend pair's seq. The partner is the female member id when the
	 * current user is the male member, and the male member id otherwise.
	 */
	public AdapterView.OnItemClickListener fListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getApplicationContext(), ChattingActivity.class);
			
			Friends friend = friendAdapter.getFriendContainer().get(position);
			ChattingActivity.setArgs(intent,friend.getSeq(),(friend.getMale_memberid().equals(User.userID))?friend.getFemale_memberid():friend.getMale_memberid(),
					-1);
			startActivity(intent);
			
		}
	};

	public MemberInfoDialog getMemberInfoDialog() {
		return memberInfoDialog;
	}

	/**
	 * Built on first request and then reused for the lifetime of the activity;
	 * getDropOutCancelDialog below follows the same pattern.
	 */
	public AskProfileModifylDialog getAskProfileModifyDialog() {
		if(askProfileModifyDialog == null){
			askProfileModifyDialog = new AskProfileModifylDialog(this);
		}
		return askProfileModifyDialog;
	}

	public MyOkDialog getDropOutCancelDialog() {
		if(dropOutCancelDialog == null){
			dropOutCancelDialog = new MyOkDialog(this);
		}
		return dropOutCancelDialog;
	}
	
}
