/*
 * Shows a three-page how-to guide whose pages sit side by side in layoutRoot. A page is chosen by
 * moving the root to minus the page width times (page - 1), with a slide animation, while a
 * highlight frame slides under the matching bottom tab. The layout, images and text colors depend
 * on User.sex. The constructor runs in a fixed order: getDeviceInfo sets deviceWidth before
 * layoutSettingForViewAni uses it, and showBottomMenu creates menuFrame and the interpolator
 * before showAlert or a click animates them.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.User;

public class HowtoDialog extends Dialog implements View.OnClickListener{
	private Context context = null;
	private DateTab dateTab = null;
	private SettingTab settingTab = null;
	private RelativeLayout layoutRoot;
	/**
	 * Page numbers run from 1 to 3; viewFrom keeps the last shown page so viewAnimator can tell
	 * the direction. tabFrom starts at 2, the middle tab.
	 */
	private int viewFrom = 1, viewTo = 1;
	private int tabFrom = 2, tabTo = 1;

	private RelativeLayout layoutTopMenu, layoutToday, layoutPicked, layoutFinal;
	private LinearLayout btnBottomMenuTab_1, btnBottomMenuTab_2, btnBottomMenuTab_3;
	private TextView txtBottomMenu_1, txtBottomMenu_2, txtBottomMenu_3;

	private Animation flow;
	private OvershootInterpolator myOvershootInterpolator;
	private ImageView menuFrame;
	
	private TextView textTitleToday, textTitlePicked;
	private ImageView imgToday1, imgToday2, imgPicked, imgFinal;
	private ScrollView scrollView1, scrollView2, scrollView3;

	public int deviceHeight;
	public int deviceWidth;
	public int apiVersion;
	public float deviceDensity;

    /**
     * from must be "dateTab" or "settingTab" and match the context's type; any other value sets
     * neither tab, leaving deviceWidth at 0.
     */
    public HowtoDialog(Context context, String from){
		super(context);
		this.context = context;

		if(from.equals("dateTab"))
			dateTab = (DateTab)context;
		else if(from.equals("settingTab"))
			settingTab = (SettingTab)context;

       requestWindowFeature(Window.FEATURE_NO_TITLE);
       // Any sex other than M gets the female layout.
       if(User.sex == User.Sex.M)
    	   setContentView(R.layout.layout_dialog_howto);
       else 
    	   setContentView(R.layout.layout_dialog_howto_female);
       getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

       layoutRoot = (RelativeLayout)findViewById(R.id.layout_root);
       getDeviceInfo(from);
		
       layoutToday = (RelativeLayout)findViewById(R.id.layout_today);
       layoutPicked = (RelativeLayout)findViewById(R.id.layout_picked);
       layoutFinal = (RelativeLayout)findViewById(R.id.layout_final);
       scrollView1 = (ScrollView)findViewById(R.id.scroll_today);
       scrollView2 = (ScrollView)findViewById(R.id.scroll_picked);
       scrollView3 = (ScrollView)findViewById(R.id.scroll_final);
       textTitleToday = (TextView)findViewById(R.id.text_today_title);
       textTitlePicked = (TextView)findViewById(R.id.text_picked_title);
       // For F the two title colors match the tab 1 and tab 2 colors set in showBottomMenu.
       if(User.sex == User.Sex.F){
    	   textTitleToday.setTextColor(Color.parseColor("#ff7656"));
    	   textTitlePicked.setTextColor(Color.parseColor("#129fda"));
       }
       imgToday1 = (ImageView)findViewById(R.id.img_howto_today1);
       imgToday2 = (ImageView)findViewById(R.id.img_howto_today2);
       imgPicked = (ImageView)findViewById(R.id.img_howto_picked_1);
       imgFinal = (ImageView)findViewById(R.id.img_howto_final);
       TextView btnGotoFinal1 = (TextView)findViewById(R.id.text_goto_fianl1);
       TextView btnGotoFinal2 = (TextView)findViewById(R.id.text_goto_fianl2);
       btnGotoFinal1.setOnClickListener(this);
       btnGotoFinal2.setOnClickListener(this);

       // Called in this order because the animators need menuFrame and myOvershootInterpolator,
       // which showBottomMenu creates.
       setImages();
       layoutSettingForViewAni();
       showBottomMenu();

		Button btnok = (Button)findViewById(R.id.btn_close);
		btnok.setOnClickListener(this);
	}
	
	/**
	 * Passing true leaves the tab animation without a duration, so the frame jumps to tab 1 each
	 * time the dialog opens.
	 */
	public void showAlert()
	{
		bottomMenuAnimator(1, true);
		viewAnimator(1);
		show();
	}

	public void setImages(){
		switch(User.sex){
		case M :
		       imgToday1.setImageResource(R.drawable.howto_today_1);
		       imgToday2.setImageResource(R.drawable.howto_today_2);
		       imgPicked.setImageResource(R.drawable.howto_picked_1);
		       imgFinal.setImageResource(R.drawable.howto_final_1);
		       break;
		case F :
		       imgToday1.setImageResource(R.drawable.howto_today_1_female);
		       imgToday2.setImageResource(R.drawable.howto_today_2_female);
		       imgPicked.setImageResource(R.drawable.howto_picked_1_female);
		       imgFinal.setImageResource(R.drawable.howto_final_1_female);
		       break;
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Tab clicks animate over 500 ms, unlike the jump in showAlert.
		Boolean instant = false;
		
		switch(id)
		{
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_bottom_menu_1:
			// Returns the target page to its top before moving to it.
			scrollView1.scrollTo(0, 0);
			bottomMenuAnimator(1, instant);
			viewAnimator(1);
			break;
		case R.id.btn_bottom_menu_2:
			scrollView2.scrollTo(0, 0);
			bottomMenuAnimator(2, instant);
			viewAnimator(2);
			break;
		// Both "go to final" links act like the third tab.
		case R.id.text_goto_fianl1:
		case R.id.text_goto_fianl2:
		case R.id.btn_bottom_menu_3:
			scrollView3.scrollTo(0, 0);
			bottomMenuAnimator(3, instant);
			viewAnimator(3);
			break;
		}
	}

	/**
	 * The root is first set to its end position, then drawn from an offset of xfrom times its own
	 * width back to zero. xfrom is a third of that width per page of difference. For example, from
	 * page 1 to 3, translationX becomes -2 × deviceWidth and xfrom is 0.666.
	 */
	private void viewAnimator(int toWhere){
		viewTo = toWhere;
		float xfrom = 0.0f;

		if(toWhere == 1)
			layoutRoot.setTranslationX(0);
		else if(toWhere == 2)
			layoutRoot.setTranslationX(-deviceWidth);
		else if(toWhere == 3)
			layoutRoot.setTranslationX(-deviceWidth*2);

		if((viewTo - viewFrom) == 0) xfrom = 0.0f;
		else if((viewTo - viewFrom) == 1) xfrom = 0.333f;
		else if((viewTo - viewFrom) == -1) xfrom = -0.333f;
		else if((viewTo - viewFrom) == 2) xfrom = 0.666f;
		else if((viewTo - viewFrom) == -2) xfrom = -0.666f;
		// Updated only after the difference is taken.
		viewFrom = toWhere;

		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xfrom, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		trans.setInterpolator(myOvershootInterpolator);	
		trans.setDuration(500);
		// Keeps the end position after the animation.
		trans.setFillAfter(true);
		layoutRoot.startAnimation(trans);
	}

	/**
	 * @param from "dateTab" or "settingTab" : the activity that opened this dialog
	 */
	public void getDeviceInfo(String from){
		if(from.equals("dateTab")){
			deviceDensity = dateTab.deviceDensity;
			deviceWidth = (int)(deviceDensity * 310);
			deviceHeight = dateTab.deviceHeight;
			apiVersion = dateTab.apiVersion;
		}else if(from.equals("settingTab")){
			deviceDensity = settingTab.deviceDensity;
			deviceWidth = (int)(deviceDensity * 310);
			deviceHeight = settingTab.deviceHeight;
			apiVersion = settingTab.apiVersion;
		}
	}

	/**
	 * Fades the top menu in, wires the three tabs to onClick and sets the tab text colors.
	 */
	private void showBottomMenu(){
		layoutTopMenu = (RelativeLayout) findViewById(R.id.layout_top_menu);
		flow = AnimationUtils.loadAnimation(context, R.anim.alpha_zero_to_one);
		layoutTopMenu.startAnimation(flow);
		btnBottomMenuTab_1 = (LinearLayout) findViewById(R.id.btn_bottom_menu_1);
		btnBottomMenuTab_2 = (LinearLayout) findViewById(R.id.btn_bottom_menu_2);
		btnBottomMenuTab_3 = (LinearLayout) findViewById(R.id.btn_bottom_menu_3);
		btnBottomMenuTab_1.setOnClickListener(this);
		btnBottomMenuTab_2.setOnClickListener(this);
		btnBottomMenuTab_3.setOnClickListener(this);
		txtBottomMenu_1 = (TextView)findViewById(R.id.bottom_menu_text_1);
		txtBottomMenu_2 = (TextView)findViewById(R.id.bottom_menu_text_2);
		txtBottomMenu_3 = (TextView)findViewById(R.id.bottom_menu_text_3);
		// Tabs 1 and 2 swap colors by sex; tab 3 stays green.
		txtBottomMenu_1.setTextColor(Color.parseColor(User.sex == User.Sex.M ? "#129fda" : "#ff7656"));
		txtBottomMenu_2.setTextColor(Color.parseColor(User.sex == User.Sex.M ? "#ff7656" : "#129fda"));
		txtBottomMenu_3.setTextColor(Color.parseColor("#5ac900"));
		menuFrame = (ImageView)findViewById(R.id.menu_frame);
		myOvershootInterpolator = new OvershootInterpolator(1.2f);
	}

	/**
	 * A right margin of minus two page widths lets the root extend past its parent so the three
	 * pages, each deviceWidth wide, fit in one row. The params are edited in place before the
	 * first layout pass.
	 */
	public void layoutSettingForViewAni(){
		RelativeLayout.LayoutParams layoutParams;
		
		layoutParams = (RelativeLayout.LayoutParams)layoutRoot.getLayoutParams();
		layoutParams.rightMargin = -deviceWidth * 2;
		
		layoutParams = (RelativeLayout.LayoutParams)layoutPicked.getLayoutParams();
		layoutParams.width = deviceWidth;
		
		layoutParams = (RelativeLayout.LayoutParams)layoutFinal.getLayoutParams();
		layoutParams.width = deviceWidth;
		
		layoutParams = (RelativeLayout.LayoutParams)layoutToday.getLayoutParams();
		layoutParams.width = deviceWidth;
	}
	
	/**
	 * The frame sits at -1.25, 0 or 1.25 of its own width for tabs 1, 2 and 3. For example, going
	 * from tab 2 to 3 slides it from 0 to 1.25.
	 */
	private void bottomMenuAnimator(int toWhere, Boolean instant){
		tabTo = toWhere;
		// Both ends are computed before tabFrom is overwritten.
		float xFrom = tabFrom == 1 ? -1.25f : tabFrom == 3 ? 1.25f : 0;
		float xTo = tabTo == 1 ? -1.25f : tabTo == 3 ? 1.25f : 0;
		tabFrom = toWhere;
		
		TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xFrom, Animation.RELATIVE_TO_SELF, xTo, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		trans.setInterpolator(myOvershootInterpolator);	
		// With instant true no duration is set, so the frame is placed without visible motion.
		if(instant == false)  trans.setDuration(500);
		trans.setFillAfter(true);
		menuFrame.startAnimation(trans);
	}
}
