/*
 * Asks whether to pick a gift and passes the answer to the DateTab's date select dialog. Preview
 * opens the gift preview, yes turns on gift select mode, and no selects one or both, depending on
 * the flag given to showAlert. The host context must be a DateTab, since the constructor casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;

public class GiftYesOrNoDialog extends Dialog implements View.OnClickListener {
	
	private DateTab dateTab = null;
	/**
	 * Set by showAlert; read only by the no branch.
	 */
	private Boolean isBothSelected = null;
	private Context context;
	
	public GiftYesOrNoDialog(Context context) {
		super(context);
		this.context = context;
		dateTab = (DateTab) context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_dialog_gift_yes_or_no);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		View btnYes = findViewById(R.id.btn_yes);
		View btnNo = findViewById(R.id.btn_no);
		View btngiftPreview = findViewById(R.id.btn_gift_preview);
		
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		btngiftPreview.setOnClickListener(this);
	}
	
	/**
	 * The flag chosen here decides the no branch: true calls selectBoth and false calls selectOne.
	 */
	public void showAlert(Boolean isMemberBothSelected) {
		this.isBothSelected = isMemberBothSelected;
		show();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Preview and yes dismiss first and then call the date select dialog; no calls it first
		// and dismisses afterwards.
		case R.id.btn_gift_preview:
			dismiss();
			dateTab.getDateSelectDialog().showGiftPreview();
			break;
        case R.id.btn_yes:
            dismiss();
            dateTab.getDateSelectDialog().setGiftSelectMode(true);
            break;
        case R.id.btn_no:
            // Comparing the Boolean with false unboxes it, so showAlert must have set the flag
            // before a no tap.
            if (isBothSelected == false) {
                dateTab.getDateSelectDialog().selectOne();
            } else if (isBothSelected == true) {
                dateTab.getDateSelectDialog().selectBoth();
            }
            dismiss();
            break;
		}
	}

}
