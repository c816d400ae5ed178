/*
 * A consent dialog that gates opening the address book. showAlert clears the checkbox and shows
 * the dialog. OK with the box ticked calls openAddressBook on the hosting SettingTab and then
 * closes. OK without the tick shows a toast and leaves the dialog open. Close just dismisses.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;

public class AddressBookAgreeDialog extends Dialog implements View.OnClickListener{

  private Context context;

  private Button btnOk;
  private Button btnClose;

  private Dialog abstactDialog;

  private CheckBox checkBox;

  private Toast toastMustAgree;

  /**
   * The context is later cast to SettingTab on the OK path, so any other context type fails with a
   * ClassCastException at that point.
   */
  public AddressBookAgreeDialog(Context context) {
    super(context);
    this.context = context;
    abstactDialog = null;

    setContentView(R.layout.layout_dialog_addressbook_agree);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    checkBox = (CheckBox) findViewById(R.id.check_box);

    // The toast is built once here and shown again on every OK press without the tick.
    toastMustAgree = Toast.makeText(context, "주소록을 불러오려면 동의해주세요", Toast.LENGTH_SHORT);

    btnClose = (Button) findViewById(R.id.btn_close);
    btnOk = (Button) findViewById(R.id.btn_ok);

    btnClose.setOnClickListener(this);
    btnOk.setOnClickListener(this);
  }

  public void showAlert() {

    // The tick is cleared on every showing, so consent given in an earlier showing never carries
    // over.
    checkBox.setChecked(false);

    show();
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.btn_close:
        AddressBookAgreeDialog.this.dismiss();
        break;

      case R.id.btn_ok:

        // openAddressBook runs before dismiss, while this dialog is still showing.
        if(checkBox.isChecked()){
          ((SettingTab) context).openAddressBook();
          AddressBookAgreeDialog.this.dismiss();
        }else{
          toastMustAgree.show();
        }

        break;
    }
  }

}
