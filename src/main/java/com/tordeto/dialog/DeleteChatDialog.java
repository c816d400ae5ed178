/*
 * Confirms deletion of one chat entry. showAlert stores the list position and shows the member id,
 * and the delete button then passes that stored position to the chat adapter of the hosting
 * FriendTab, while close only dismisses. The host context must be a FriendTab, since onClick casts
 * it to one.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.R;

public class DeleteChatDialog extends Dialog implements android.view.View.OnClickListener {
	
	private TextView textid;
	private Button closeBtn1;
	private Button deleteBtn;
	/**
	 * Set by showAlert and read when delete is tapped; it stays null until showAlert has run at
	 * least once.
	 */
	private Integer position;
	private Context context = null;
	
	public DeleteChatDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.layout_dialog_delete_chat);
		
		// A transparent window background removes the default dialog frame, so only the layout's
		// own views set the look.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		textid = (TextView) findViewById(R.id.text_id);
		
		closeBtn1 = (Button) findViewById(R.id.btn_close);
		deleteBtn = (Button) findViewById(R.id.btn_delete);
		
		closeBtn1.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		
	}
	
	public void showAlert(Integer position, String memberID) {
		this.position = position;
		textid.setText(memberID);
		this.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		// The position captured at showAlert time goes to the FriendTab chat adapter before
		// dismissing, so the host activity must be a FriendTab or this cast fails.
		case R.id.btn_delete:
			((FriendTab)context).getChatAdapter().deleteChat(this.position);
			dismiss();
			break;
		}
		
	}
}
