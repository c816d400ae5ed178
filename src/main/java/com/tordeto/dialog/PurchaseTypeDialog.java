/*
 * Confirms a heart purchase inside BuyHeartActivity. showAlert stores the package size, writes the
 * heart count and price lines for the known sizes, and shows the dialog. The Google button then
 * passes the stored size to the activity's onBuyHeartButtonClicked. The context must be a
 * BuyHeartActivity, since the constructor casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.loveletter.BuyHeartActivity;
import com.tordeto.loveletter.R;

public class PurchaseTypeDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView textHeart;
	private TextView textPriceHeart;
	private TextView textPriceTax;
	private TextView textPriceTotal;
	private BuyHeartActivity buyHeartActivity;
	/**
	 * The package key given to showAlert and later to the purchase call, not the larger heart
	 * count shown to the user.
	 */
	private int heart;
	
	public PurchaseTypeDialog(Context context)
    { 
        super(context);
        this.context = context;
        buyHeartActivity = (BuyHeartActivity)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_purchase_type);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        LinearLayout btnCard = (LinearLayout)findViewById(R.id.btn_card);
        LinearLayout btnGift = (LinearLayout)findViewById(R.id.btn_gift);
        LinearLayout btnGoogle = (LinearLayout)findViewById(R.id.btn_google);        
        btnCard.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnGoogle.setOnClickListener(this); 
        
        textHeart = (TextView)findViewById(R.id.text_heart);
        textPriceHeart = (TextView)findViewById(R.id.text_price_heart);
        textPriceTax = (TextView)findViewById(R.id.text_price_tax);
        textPriceTotal = (TextView)findViewById(R.id.text_price_total);
        
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }
	
	public void showAlert(int heart){
		this.heart = heart;
		// This generic label only stays for sizes outside the switch, and in that case the price
		// texts keep whatever the layout or an earlier call set.
		textHeart.setText("하트 " + heart + "개 충전"); 
		// Each known size shows a bonus heart count, a base price, 10% tax and the total; for
		// example, 100 shows 130 hearts and 10,000 + 1,000 = 11,000 won.
		switch(heart){
		case 30:
			textHeart.setText("하트 33개 충전"); 
			textPriceHeart.setText("3,000원");
			textPriceTax.setText("300원");
			textPriceTotal.setText("3,300원");
			break;
		case 50:
			textHeart.setText("하트 60개 충전"); 
			textPriceHeart.setText("5,000원");
			textPriceTax.setText("500원");
			textPriceTotal.setText("5,500원");
			break;
		case 100:
			textHeart.setText("하트 130개 충전");
			textPriceHeart.setText("10,000원");
			textPriceTax.setText("1,000원");
			textPriceTotal.setText("11,000원");
			break;
		case 200:
			textHeart.setText("하트 280개 충전"); 
			textPriceHeart.setText("20,000원");
			textPriceTax.setText("2,000원");
			textPriceTotal.setText("22,000원");
			break;
		case 300:
			textHeart.setText("하트 450개 충전"); 
			textPriceHeart.setText("30,000원");
			textPriceTax.setText("3,000원");
			textPriceTotal.setText("33,000원");
			break;
		case 400:
			textHeart.setText("하트 600개 충전"); 
			textPriceHeart.setText("40,000원");
			textPriceTax.setText("4,000원");
			textPriceTotal.setText("44,000원");
			break;
		case 500:
			textHeart.setText("하트 800개 충전"); 
			textPriceHeart.setText("50,000원");
			textPriceTax.setText("5,000원");
			textPriceTotal.setText("55,000원");
			break;
		}
		this.show();
	}

	/**
	 * The Google button does not dismiss, so the dialog stays open while the activity's purchase
	 * flow runs.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_google:
			buyHeartActivity.onBuyHeartButtonClicked(heart);
			break;
		}
	}
}
