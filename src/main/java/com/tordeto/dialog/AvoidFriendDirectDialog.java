/*
 * A small form that adds a contact by hand to AvoidFriendDialog's list. showAlert clears both
 * fields before each showing. OK needs a non-blank number, then puts a pre-checked Contact at the
 * top of the shared list, rebinds the adapter and closes.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordeto.loveletter.R;
import com.tordeto.model.Contact;

public class AvoidFriendDirectDialog extends Dialog implements View.OnClickListener {
    private TextView itemTitle;
    private EditText textName;
    private EditText textNumber;
    private Button btnCancel;

    private View currentView = null;
    private Context context;
    private AvoidFriendDialog avoidFriendDialog;
    private MyOkDialog myOkDialog;


    /**
     * Keeps the owning AvoidFriendDialog so new entries go into its list.
     */
    public AvoidFriendDirectDialog(Context context, AvoidFriendDialog avoidFriendDialog) {
        super(context);
        this.context = context;
        this.avoidFriendDialog = avoidFriendDialog;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_avoid_friend_direct);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textName = (EditText) findViewById(R.id.text_name);
        textNumber = (EditText) findViewById(R.id.text_number);
        View btnOk = findViewById(R.id.btn_ok);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        textName.setSingleLine(true);
        textName.setMinLines(1);
        textName.setGravity(Gravity.CENTER_VERTICAL);
        // Brings up the numeric keyboard for the number field.
        textNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        textNumber.setSingleLine(true);
        textNumber.setMinLines(1);
        textNumber.setGravity(Gravity.CENTER_VERTICAL);
        textName.requestFocus();
    }

    public void showAlert() {
        textName.setText("");
        textNumber.setText("");
        this.show();
    }




    /**
     * Index 0 shows the entry first. Because it is created checked, it counts toward the selection
     * and survives the next getContact rebuild. It is not checked here against the limit or
     * against duplicates.
     */
    public void addDirectNumber(String name, String number) {
        Contact contactModel = new Contact(name, number, true);
        avoidFriendDialog.getContactList().add(0,contactModel);
        avoidFriendDialog.setAdapter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                String name = textName.getText().toString();
                String number = textNumber.getText().toString();
                // A blank or whitespace-only number keeps the dialog open and moves focus to the
                // number field; an empty name is accepted.
                if (number.trim().isEmpty()) {
                    textNumber.requestFocus();
                    break;
                }
                addDirectNumber(name,number);
                 dismiss();
                break;
            default:
                break;
        }
    }
}
