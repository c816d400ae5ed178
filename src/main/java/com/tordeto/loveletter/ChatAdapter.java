/*
 * Adapter for FriendTab's chat-room list. Each row shows the last message, its date, the other
 * party's ID and thumbnail, and an unread-count badge. The other party is whichever of sender and
 * receiver is not the logged-in user. Tapping a row's delete icon opens a confirmation dialog with
 * the row position, and deleteChat later sends a delete job to the server. Rows come from a
 * ChatContainer that callers fill through getChatContainer, and getCount follows its size.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeto.api.friendtab.DeleteChatThreadJob;
import com.tordeto.common.MyImageLoader;
import com.tordeto.dialog.DeleteChatDialog;
import com.tordeto.model.Chats;
import com.tordeto.model.User;
import com.tordeto.model.container.ChatContainer;

/***
 * Chat adapter (Chat Room)클래스
 */
public class ChatAdapter extends BaseAdapter implements View.OnClickListener{

    private LayoutInflater mInflater = null;
    private int layout = -1;
    private FriendTab friendTab = null;
    private ChatContainer chatContainer = new ChatContainer();
    
	private DeleteChatThreadJob deleteChatThreadJob = null;
	private DeleteChatDialog deleteChatDialog = null;

    public ChatAdapter(Context context, int layout) {
    	// The context must be a FriendTab; any other Context throws ClassCastException here.
    	this.friendTab = (FriendTab)context;
        this.mInflater = LayoutInflater.from(context);
        this.layout = layout;
        
        deleteChatThreadJob = new DeleteChatThreadJob(friendTab);
        deleteChatDialog = new DeleteChatDialog(friendTab);
    }
    @Override
    public int getCount() {
        return chatContainer.size();
    }
    @Override
    public Object getItem(int position) {
        // Rows are read from chatContainer by position directly, not through getItem or getItemId.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field and the badge's visibility are rewritten below, so
        // nothing is carried over from an earlier position.
        if (convertView == null) {
            convertView = mInflater.inflate(layout, parent, false);
        }
        
        TextView lastMsgTextView = (TextView) convertView.findViewById(R.id.lastMsgTextView);
        TextView memberIdTextView = (TextView) convertView.findViewById(R.id.memberid1);
        TextView lastDateTextView = (TextView) convertView.findViewById(R.id.lastDateTextView);
        ImageView friendImageView = (ImageView) convertView.findViewById(R.id.friendImageView); 
        TextView isNewMessageView = (TextView) convertView.findViewById(R.id.new_msg); 
        
        if( chatContainer.isNull() ) {
        	return null;
        }
        Chats item = chatContainer.get(position);
        if( item == null ) {
        	return null;
        }
        lastMsgTextView.setText(item.getMessage());
        lastDateTextView.setText(item.getDate());
        
        String friendId;
        // Picks the other party: with sender "a", receiver "b" and "a" logged in, friendId is "b".
        if( User.userID.equals(item.getSender()) ) {
        	friendId = item.getReceiver();
        } else {
        	friendId = item.getSender();
        }
        memberIdTextView.setText(friendId);
        MyImageLoader.displayThumbImage(friendId, friendImageView);
        
        
        friendImageView.setTag(position);
        // for storing the position in the tag
        
        /*새 메시지 처리*/
        int newMsgCount = item.getNewMsgCount();
        // The badge shows only for a positive count; INVISIBLE keeps its layout space, so rows
        // keep the same shape.
        if(newMsgCount > 0 ){
        	isNewMessageView.setText( Integer.toString(newMsgCount) );
        	isNewMessageView.setVisibility(TextView.VISIBLE);
        } else {
        	isNewMessageView.setVisibility(TextView.INVISIBLE);
        }
		
        ImageView btnDeleteMessage = (ImageView) convertView.findViewById(R.id.btnDeleteMessage);
		btnDeleteMessage.setOnClickListener(this);
		// The position in the tag lets the one shared click listener find this row's chat.
		btnDeleteMessage.setTag(position);
		

        convertView.setTag(position);
        return convertView;
    }
    
	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		case R.id.btnDeleteMessage:
			// Reads the position stored by getView and looks the chat up again from the container.
			Integer pos = (Integer) view.getTag();
			
			Chats item = chatContainer.get(pos);
			
			String senderId;
			if( User.userID.equals(item.getSender()) ) {
	        	senderId = item.getReceiver();
	        } else {
	        	senderId = item.getSender();
	        }
			deleteChatDialog.showAlert(pos.intValue(), senderId);
			break;
		}
	}
	
	/**
	 * pos must still point to the same chat when the dialog confirms. The friend ID and friend_seq
	 * are read from the container, and the single job instance is reused.
	 */
	public void deleteChat( int pos ){
		Chats item = chatContainer.get(pos);
		
		String senderId;
		if( User.userID.equals(item.getSender()) ) {
        	senderId = item.getReceiver();
        } else {
        	senderId = item.getSender();
        }
		int friend_seq = item.getFriend_seq();
		deleteChatThreadJob.setParams(User.userID, senderId, friend_seq);
		friendTab.getServerManager().callJob(deleteChatThreadJob);
	}
	
	/**
	 * Returns the container instance the adapter reads, so changes made through it change the
	 * list's contents.
	 */
	public ChatContainer getChatContainer(){
    	return chatContainer;
    }
}
