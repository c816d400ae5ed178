/*
 * Screen where the user buys heart packs: it shows the current heart count, and each of the seven
 * pack rows stores that pack's SKU and TTP item code in fields before opening the purchase type
 * dialog. Store purchases go through the shared BillingDataSource. When a purchase has been
 * consumed, the listener saves the order JSON and signature locally, sends them to the server with
 * the user ID, and closes the dialog. Each resume redraws the count and asks the server for a
 * fresh heart count. Errors are shown in a dialog and also reported to the server.
 */
package com.tordeto.loveletter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.tordeto.api.datetab.LoggingFailPurchaseThreadJob;
import com.tordeto.api.profiletab.GetHeartCountThreadJob;
import com.tordeto.api.profiletab.PurchaseHeartTTPThreadJob;
import com.tordeto.api.profiletab.PurchaseHeartThreadJob;
import com.tordeto.billing.BillingDataSource;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyProgressDialog;
import com.tordeto.common.MyStatic;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.PurchaseTypeDialog;
import com.tordeto.model.PurchaseInfo;
import com.tordeto.model.User;
import com.tordeto.util.AES;
import com.tordeto.util.MyDate;

/***
 * Buy heart activity
 */
public class BuyHeartActivity extends BaseActivity implements View.OnClickListener{

	// Debug tag, for logging
	static final String TAG = "INAPPBILLING";
	
	// SKUs for the consumable heart products
    static final String SKU_HEART_30 = "heart_30";
    static final String SKU_HEART_50 = "heart_50";
    static final String SKU_HEART_100 = "heart_100";
    static final String SKU_HEART_200 = "heart_200";
    static final String SKU_HEART_300 = "heart_300";
    static final String SKU_HEART_400 = "heart_400";
    static final String SKU_HEART_500 = "heart_500";
    
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    
    static final int RC_PHONE = 100;
    static final int RC_GIFT = 102;
    static final int RC_CARD = 110;
	
    /**
     * Passed to BillingDataSource as the in-app product list; AUTO_CONSUME_SKUS names the same
     * seven SKUs, so every heart pack is registered for automatic consumption.
     */
    static final String[] INAPP_SKUS = {
        SKU_HEART_30, SKU_HEART_50, SKU_HEART_100, SKU_HEART_200, SKU_HEART_300, SKU_HEART_400, SKU_HEART_500
    };
    
    /* AutoConsume */
    static final String[] AUTO_CONSUME_SKUS = {
    	SKU_HEART_30, SKU_HEART_50, SKU_HEART_100, SKU_HEART_200, SKU_HEART_300, SKU_HEART_400, SKU_HEART_500    	
    };
    
    /**
     * Static, so one reference is shared by every instance of the activity; onCreate reassigns it
     * from BillingDataSource.getInstance each time an activity is created.
     */
    static BillingDataSource billingDataSource = null;

	private MyOkDialog myOkDialog;
	
	private TextView txtMyHeart;
	private TextView txtClickHere;
	private TextView txtClickHere2;
	private int myHeart;
	
	private MyProgressDialog myProgressDialog;
	public PurchaseHeartThreadJob purchaseHeartThreadJob = null;
	private PurchaseTypeDialog purchaseTypeDialog;
	private PurchaseHeartTTPThreadJob purchaseHeartTTPThreadJob = null;
	private GetHeartCountThreadJob getHeartCountThreadJob = null;
	private LoggingFailPurchaseThreadJob loggingFailPurchaseThreadJob = null;
	/**
	 * ttpItemCode and SKU are set together in onClick and hold the pack the user last tapped; both
	 * stay null until a pack row is tapped.
	 */
	private String ttpItemCode;
	private String SKU;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_heart);
		
	    myProgressDialog = new MyProgressDialog(this);		
		purchaseHeartThreadJob = new PurchaseHeartThreadJob(this);
		purchaseHeartTTPThreadJob = new PurchaseHeartTTPThreadJob(this);
		getHeartCountThreadJob = new GetHeartCountThreadJob(this);
		loggingFailPurchaseThreadJob = new LoggingFailPurchaseThreadJob(this);
		myOkDialog = new MyOkDialog(this);
		
		txtMyHeart = (TextView) findViewById(R.id.txt_my_heart);
		
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		
		txtClickHere = (TextView) findViewById(R.id.text_click_here_buy_heart_error);
		txtClickHere.setOnClickListener(this);
		
		txtClickHere2 = (TextView) findViewById(R.id.text_click_here_wire_transfer);
		txtClickHere2.setOnClickListener(this);
		
		// Set Screen according to each device screen
		ViewGroup layout_root = (ViewGroup) findViewById(R.id.layout_root);
		this.setDimensForAllScreenType(layout_root);		
		
		// The consume listener is an instance field initialized at construction, which happens
		// before onCreate, so it is non-null when registered here.
		billingDataSource = BillingDataSource.getInstance(this.getApplication(), INAPP_SKUS, null, AUTO_CONSUME_SKUS, onConsumeFinishedListener);		

	    LinearLayout heart_buy_30 = (LinearLayout) findViewById(R.id.heart_buy_30);
	    LinearLayout heart_buy_50 = (LinearLayout) findViewById(R.id.heart_buy_50);
	    LinearLayout heart_buy_100 = (LinearLayout) findViewById(R.id.heart_buy_100);
	    LinearLayout heart_buy_200 = (LinearLayout) findViewById(R.id.heart_buy_200);
	    LinearLayout heart_buy_300 = (LinearLayout) findViewById(R.id.heart_buy_300);
	    LinearLayout heart_buy_400 = (LinearLayout) findViewById(R.id.heart_buy_400);
	    LinearLayout heart_buy_500 = (LinearLayout) findViewById(R.id.heart_buy_500);
	    
	    heart_buy_30.setOnClickListener(this);
	    heart_buy_50.setOnClickListener(this);
	    heart_buy_100.setOnClickListener(this);
	    heart_buy_200.setOnClickListener(this);
	    heart_buy_300.setOnClickListener(this);
	    heart_buy_400.setOnClickListener(this);
	    heart_buy_500.setOnClickListener(this);
	    
	    // Draws the locally held User.heart right away; the server count is requested later, in
	    // onResume.
	    printHeartCount();
	    
        Log.d(TAG, "Creating IAB helper.");        
        
	}

	/**
	 * Maps a pack size to its SKU and starts the store flow, e.g. 100 gives "heart_100". A count
	 * other than the seven pack sizes leaves sku null, and that null is passed on as is.
	 */
	public void onBuyHeartButtonClicked(int nHeartCount){
    	String sku = null;
    	switch( nHeartCount ){
		case 30:
	    	sku = SKU_HEART_30;			
			break;
		case 50:
	    	sku = SKU_HEART_50;
			break;
		case 100:	    
			sku = SKU_HEART_100;
			break;
		case 200:
	    	sku = SKU_HEART_200;
			break;	
		case 300:
	    	sku = SKU_HEART_300;
			break;
		case 400:
	    	sku = SKU_HEART_400;
			break;
		case 500:
	    	sku = SKU_HEART_500;
			break;	
    	}
    	
    	
    	billingDataSource.launchBillingFlow(this, sku);
	}
		
    public void printHeartCount(){
    	// The text comes from the shared User.heart value, so the count must be updated there
    	// before this is called.
    	txtMyHeart.setText("" + User.heart);
    	Log.d(TAG, "Loaded data: myHeart = " + String.valueOf(myHeart));
    }
    
    /**
     * Reuses the single fail-logging job instance and resets its params before each call; the
     * server report is sent after the alert is shown.
     */
    public void complain(String message) {
        Log.e(TAG, "**** INAPPBILLING Error: " + message);
        alert("Error: " + message);
        
        //결제과정에서 문제가 있음을 로깅하여 서버에 보낸다.
  		loggingFailPurchaseThreadJob.setParams("purchaseError : " + message);
  		this.getServerManager().callJob(loggingFailPurchaseThreadJob);	
        	
    }

    public void alert(String message) {
    	myOkDialog.showAlert(message);
    	Log.d(TAG, "Showing alert dialog: " + message);
    }
    
    /**
     * True shows the shared progress dialog, false dismisses it.
     */
    void setWaitScreen(boolean set) {
    	if( set ) {
    		myProgressDialog.showAlert();
    	} else {
    		myProgressDialog.dismiss();
    	}
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		printHeartCount();
		checkAppLockScreen();
		
		// Cleared only after checkAppLockScreen has run; skipCheckingLock returns this flag, so
		// later lock checks are not skipped unless it is set to true again.
		MyPreference.put(this, "IS_RUNNING_NAS", false); 
        
        //서버의 하트 개수를 요청한다.
        getHeartCountThreadJob.setParams(User.userID);
        // Reuses one job instance with the current user ID; the displayed count is redrawn through
        // printHeartCountCallback.
        this.getServerManager().callJob(getHeartCountThreadJob);
	}
	
	@Override
	protected boolean skipCheckingLock() {
		// The lock check is skipped only while the IS_RUNNING_NAS preference is true; it defaults
		// to false when unset.
		return MyPreference.getValue(this, "IS_RUNNING_NAS", false);
	}
    
	@Override
	protected void onPause() {
		// Stores the pause time before super.onPause, for the lock screen's timing.
		saveOnPauseTimeForLockScreen();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public void onClick(View view) {
		// The back button closes the screen, and the two help texts show fixed messages. Each pack
		// row sets the TTP code and SKU first, then opens the purchase type dialog with the pack
		// size, so both values are ready once the dialog is visible.
		switch( view.getId() ) {
		case R.id.text_click_here_buy_heart_error:
			myOkDialog.showAlert("결제가 완료 되었지만 하트가 지급되지\n않은 경우 어플을 완전하게 종료 시킨 후\n재실행하시고 하트구매 페이지로 이동해 보시기 바랍니다.\n위 방법으로 해결이 되지 않거나\n그 외 문의 사항이 있으실 경우\n[설정->문의하기] 에\n남겨주시면 확실히 해결해 드리겠습니다.");
			break;
			
		case R.id.text_click_here_wire_transfer:			
			myOkDialog.showAlert("개인 사정으로 구글결제가 어려운 회원님께서는\n계좌이체 후 (입금자명) 과 (입금액) 을\n설정->문의하기에 남겨주시면 하트지급 해드립니다.\n국민은행\n123456-01-654321\n홍길동(예시상사)");
			
			break;
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.heart_buy_30:
			setTTPItemCode(30);
			SKU = SKU_HEART_30;
			getPurchaseTypeDialog().showAlert(30);
			break;
		case R.id.heart_buy_50:
			setTTPItemCode(50);
			SKU = SKU_HEART_50;
			getPurchaseTypeDialog().showAlert(50);
			break;
		case R.id.heart_buy_100:
			setTTPItemCode(100);
			SKU = SKU_HEART_100;
			getPurchaseTypeDialog().showAlert(100);
			break;
		case R.id.heart_buy_200:
			setTTPItemCode(200);
			SKU = SKU_HEART_200;
			getPurchaseTypeDialog().showAlert(200);
			break;
		case R.id.heart_buy_300:
			setTTPItemCode(300);
			SKU = SKU_HEART_300;
			getPurchaseTypeDialog().showAlert(300);
			break;
		case R.id.heart_buy_400:
			setTTPItemCode(400);
			SKU = SKU_HEART_400;
			getPurchaseTypeDialog().showAlert(400);
			break;
		case R.id.heart_buy_500:
			setTTPItemCode(500);
			SKU = SKU_HEART_500;
			getPurchaseTypeDialog().showAlert(500);
			break;
		}
		
	}
	
	/**
	 * Joins the user ID, the phone UID and "0" with tabs, then AES-encrypts the result; if
	 * encryption throws, the plain tab-separated text is returned instead.
	 */
	private String makeUserDataForIGA() {
		String userData = User.userID + "\t" + MyStatic.getPhoneUID(this) + "\t" + "0";
		try {
			userData = AES.encrypt(userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userData;
	}
	
	
	/**
	 * Same layout as makeUserDataForIGA, but the third field is MyDate.now(), so calls made at
	 * different times give different values.
	 */
	private String makeUserDataForNAS() {
		String userData = User.userID + "\t" + MyStatic.getPhoneUID(this) + "\t" + MyDate.now();
		
		try {
			userData = AES.encrypt(userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userData;
	}
	
	/**
	 * 하트 개수에 맞는 TTP 아이템 코드를 설정한다.
	 * @param itemCount
	 */
	public void setTTPItemCode(int itemCount) {
		// Only the seven pack sizes set a code; any other count leaves the previous ttpItemCode
		// unchanged.
		switch (itemCount) {
		case 30:
			ttpItemCode = "90A35623B4DB8209969D3E727B8EC8B244";
			break;
			
		case 50:
			ttpItemCode = "90265BB3AE1C52B6996A3CF2BFD7C9D47E";
			break;
			
		case 100:
			ttpItemCode = "903CAD69431B5FE529B069E524D9CE8272";
			break;
			
		case 200:
			ttpItemCode = "90D8A0D83263DD8D6D9FBC5F726A0CB89B";
			break;
			
		case 300:
			ttpItemCode = "90A9086792B9D63CE6E4F027E0872CE044";
			break;
			
		case 400:
			ttpItemCode = "902267AB082F5574357BD6B9392E755F81";
			break;
			
		case 500:
			ttpItemCode = "90AE794E0A916445D18C38022B10422C46";
			break;
		}
	}

	/**
	 * 현재 갖고있는 하트 갯수를 화면에 다시 표시하는 메소드
	 */
	public void printHeartCountCallback() {
		printHeartCount();
	}
	
	public PurchaseTypeDialog getPurchaseTypeDialog() {
		// Created lazily on the first pack tap and reused after that; the field stays null until
		// then.
		if( purchaseTypeDialog == null ) {
			purchaseTypeDialog = new PurchaseTypeDialog(this);
		}
		return purchaseTypeDialog;		
	}

	/*
	 * AutoConsume: 소비가 끝난 구매 정보를 서버에 보낸다.
	 */
    BillingDataSource.OnConsumeFinishedListener onConsumeFinishedListener = new BillingDataSource.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchaseObj) {
			
			// The raw order JSON and its signature are kept as a pair: they are saved locally
			// first, then sent to the server with the user ID and false.
			String orderData = purchaseObj.getOriginalJson();
			String signature = purchaseObj.getSignature();

			// 구매정보를 저장한다.
			PurchaseInfo.savePurchaseInfo(BuyHeartActivity.this, orderData, signature);
			
	        purchaseHeartThreadJob.setParams(User.userID, orderData, signature, false);
	        serverManager.callJob(purchaseHeartThreadJob);
	        
	        // Closes the purchase type dialog that the pack tap opened.
	        purchaseTypeDialog.dismiss();
			
		}
	};
}
