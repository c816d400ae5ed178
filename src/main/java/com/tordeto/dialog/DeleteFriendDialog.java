/*
 * Confirms removal of one friend entry. showAlert stores the list position and shows the member
 * id, and the delete button passes that position to the friend adapter of the hosting FriendTab,
 * while close only dismisses. The host context must be a FriendTab, since onClick casts it to one.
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

public class DeleteFriendDialog extends Dialog implements View.OnClickListener {
	
	private Context context = null;
	
	private TextView textid;
	private Button closeBtn;
	private Button deleteBtn;
	/**
	 * Holds the position from the latest showAlert; it is null until showAlert has been called.
	 */
	private Integer position;
	
	public DeleteFriendDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.layout_dialog_delete_friend);
		
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		textid = (TextView) findViewById(R.id.text_id);
		
		closeBtn = (Button) findViewById(R.id.btn_close);
		deleteBtn = (Button) findViewById(R.id.btn_delete);
		closeBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
	}
	
	public void showAlert(Integer position, String memberID) {
		this.position = position;
		textid.setText(memberID);
		this.show();
	}
	

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_close:
				dismiss();
				break;
			// Deletion uses the position stored by showAlert, not anything read from the view, and
			// then dismisses; the host must be a FriendTab for the cast to succeed.
			case R.id.btn_delete:
				((FriendTab)context).getFriendAdapter().deleteFriend(this.position);
				dismiss();
				break;
		}
	}
}
