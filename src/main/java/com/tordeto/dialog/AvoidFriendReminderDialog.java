/*
 * Shows a scrollable text notice with a close button. showAlert scrolls back to the top before
 * showing, so each opening starts at the beginning of the text, and once the window is showing it
 * applies MyStatic.setDialogFullScreen.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;

public class AvoidFriendReminderDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView subjectView = null;
    private TextView bodyView = null;
    private ScrollView scrollView;
    private Button btnClose;

    public AvoidFriendReminderDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_avoid_friend_reminder);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.subjectView = (TextView) findViewById(R.id.subject_textview);
        this.bodyView = (TextView) findViewById(R.id.body_textview);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView1);
        this.btnClose = (Button) findViewById(R.id.btn_close);

        btnClose.setOnClickListener(this);
    }
    public void showAlert() {
        // The dialog is reused, so without this it would reopen at the last scroll position.
        scrollView.scrollTo(0, 0);
        show();
        // Runs after show() so it acts on the window as displayed.
        MyStatic.setDialogFullScreen(this);

    }
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_close){
            dismiss();
        }
    }
}
