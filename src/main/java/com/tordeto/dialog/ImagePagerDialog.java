/*
 * Shows a member's photos in a full-screen horizontal pager. When the current date state calls for
 * the viewer to pick a best photo, it shows a pick button and refuses to close. showAlert and
 * showAlertMyAblum store member, bdate and round and show the dialog; onClick and onBackPressed
 * use those stored values. Closing by mask tap or back works only while isBestPicLayoutStatus is
 * false for the stored values; otherwise a toast asks for a pick. The pick button sends the
 * current photo number through AddImagePointThreadJob and the activity's server manager.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tordeto.api.datetab.AddImagePointThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.ImagePagerAdapter;
import com.tordeto.loveletter.R;
import com.tordeto.model.BlindDate;
import com.tordeto.model.Member;
import com.tordeto.model.User;

public class ImagePagerDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private BaseActivity baseActivity;
	private ViewPager imagePager;
	private LinearLayout imagePagerFrame;
	private LinearLayout mask, descLayout;
	private FrameLayout mask2;
	private LinearLayout btnBestPicture;
	private FrameLayout.LayoutParams layoutParams;
	private FrameLayout layoutImagePager;
	private ImagePagerAdapter imagePagerAdapter;
	private Toast toastMustPickBest;
	private TextView textPickBestPic;
	private AddImagePointThreadJob addImagePoint = null;
	private Member member = null;
	private BlindDate bdate = null;
	private MyStatic.Round round = null;
	private Button btn;

	/**
	 * Takes a BaseActivity because the pager is sized from its deviceWidth.
	 */
	public ImagePagerDialog(BaseActivity context){
		super(context);
		this.context = context;
		this.baseActivity = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_image_pager);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyStatic.setDialogFullScreen(this);
        descLayout = (LinearLayout)findViewById(R.id.layout_desc);

		addImagePoint = new AddImagePointThreadJob(context);
		imagePager = new ViewPager(context);
		imagePager = (ViewPager)findViewById(R.id.Img_pager_room);
		// Keeps up to three pages on each side of the current one built.
		imagePager.setOffscreenPageLimit(3);
		textPickBestPic = (TextView)findViewById(R.id.text_best_pic);

		layoutImagePager = (FrameLayout)findViewById(R.id.layout_imagepager);

		imagePagerAdapter = new ImagePagerAdapter(context);
		// A negative margin of 15% of the width makes neighbouring photos overlap; at 1080 px the
		// margin is -162 px.
		imagePager.setPageMargin((int)(context.deviceWidth * -0.15f));
		imagePager.setAdapter(imagePagerAdapter);
		
		imagePagerFrame = (LinearLayout)findViewById(R.id.layout_frame_image_pager);
		imagePagerFrame.setOnClickListener(this);
		btnBestPicture = (LinearLayout)findViewById(R.id.btn_best_picture);
		btnBestPicture.setOnClickListener(this);
		
		toastMustPickBest = Toast.makeText(context, "베스트 사진을 선택을 해주세요", Toast.LENGTH_SHORT);
		int widthSize = context.deviceWidth;
		// The height is 86% of the width; 1080 px gives 928.
		int heightSize = (int)(context.deviceWidth * 0.86f);
		layoutParams = new FrameLayout.LayoutParams(widthSize, heightSize, Gravity.CENTER);
		imagePager.setLayoutParams(layoutParams);
		mask = (LinearLayout)findViewById(R.id.layout_mask);
		mask.setOnClickListener(this);
		// The container gets the same size as the pager.
		ViewGroup.LayoutParams params = layoutImagePager.getLayoutParams();
		params.width = widthSize;
		params.height = heightSize;
		layoutImagePager.setLayoutParams(params);
	}
	
	/**
	 * Returns true only when the viewer still owes a best-photo pick for this member. It returns
	 * false for a null member or bdate, for the viewer's own profile, and for a null or other
	 * round. FINAL needs a candidate whose side has no best pick. TODAY also needs a qualifying
	 * status and a paid photo on that side. PICKED checks the viewer's own side, status and answer
	 * instead.
	 */
	private boolean isBestPicLayoutStatus(Member member, MyStatic.Round round, BlindDate bdate){
		if(member == null || bdate == null) return false;
		if(member.getMemberid().equals(User.userID)) return false; 
		boolean result = false;
		String memberid = member.getMemberid();
		
		if(round == MyStatic.Round.FINAL){
			if(bdate.isCandidate(memberid)){
				result = bdate.isLeft(memberid) ? !bdate.isPickBest1() : !bdate.isPickBest2();
			}
		}else if(round == MyStatic.Round.TODAY){
			BlindDate.Status status = bdate.getStatus(memberid);
			if(bdate.isCandidate(memberid) && 
			   (bdate.isStatusOPEN(memberid) || bdate.isStatusUS(memberid) || 
			    status == BlindDate.Status.URN || status == BlindDate.Status.OAN)){
			    result = bdate.isLeft(memberid) ? bdate.isPaidPhoto1() : bdate.isPaidPhoto2();
			    result = result && (bdate.isLeft(memberid) ? !bdate.isPickBest1() : !bdate.isPickBest2()); 
			}
		}else if(round == MyStatic.Round.PICKED){
			BlindDate.Status status = bdate.getStatus(User.userID);
			// The viewer's answer comes from the viewer's side; a null answer also qualifies.
			String answer =  bdate.isLeft(User.userID) ? bdate.getAnswer() : bdate.getAnswer2();
			if(bdate.getMemberid().equals(memberid)&& 
			  (bdate.isStatusUS(User.userID) || bdate.isAnswerNo(User.userID) ||
			  answer == null ||
			  status == BlindDate.Status.OAN || status == BlindDate.Status.URN)){
			    result = bdate.isLeft(User.userID) ? bdate.isC1PaidPhoto() : bdate.isC2PaidPhoto();
			    result = result && (bdate.isLeft(User.userID) ? !bdate.iscPickBest1() : !bdate.iscPickBest2());
			}
		}
		return result;
	}

	public void showAlert(Member member, MyStatic.Round round, BlindDate bdate)
	{
		if(member == null) return;

		this.member = member;
		this.bdate = bdate;
		this.round = round;
		String memberid = member.getMemberid();
		
		showBestBtn(isBestPicLayoutStatus(member, round, bdate));
		
		imagePagerAdapter.setMemberid(memberid);
		// The viewer's own profile uses its own photo-count getter.
		byte myImageCount = memberid.equals(User.userID) ? member.getMyPhotoCount() : member.getPhotoCount(); 
		imagePagerAdapter.setImageCount(myImageCount);
		// The adapter is set again so the pager rebuilds its pages with the new count. The pager
		// then goes to the first photo without animation.
		imagePager.setAdapter(imagePagerAdapter);
		imagePager.setCurrentItem(0, false);

		textPickBestPic.setText(("좌우 스크롤 후 "+memberid+" 님의 사진 중"+"\n"+"가장 마음에 드는 사진을 골라 주세요."));
		
		show();
	}
	
	/**
	 * Clears bdate and round, so the pick button stays hidden and the mask or back button always
	 * closes.
	 */
	public void showAlertMyAblum(Member member)
	{
		if(member == null) return;

		this.member = member;
		this.bdate = null;
		this.round = null;
		String memberid = member.getMemberid();
		
		showBestBtn(false);
		
		imagePagerAdapter.setMemberid(memberid);
		byte myImageCount = memberid.equals(User.userID) ? member.getMyPhotoCount() : member.getPhotoCount();
		imagePagerAdapter.setImageCount(myImageCount);
		imagePager.setAdapter(imagePagerAdapter);
		imagePager.setCurrentItem(0, false);
		
		show();
	}

	@Override
	public void onClick(View v) {
		// Clicks before any showAlert are ignored.
		if(member == null) return;
		
		int id = v.getId();

		if(id == R.id.btn_best_picture){
			int currentPage = imagePager.getCurrentItem();
			// Sends the 1-based photo number; the third photo sends 3. The dialog is not dismissed
			// here.
			addImagePoint.setParams(round, member.getMemberid(), currentPage+1, bdate);
			((BaseActivity)context).getServerManager().callJob(addImagePoint);
		}else if(id == R.id.layout_mask){
			if(isBestPicLayoutStatus(member, round, bdate))
				toastMustPickBest.show();
			else dismiss();
		}
	}

	/**
	 * Back follows the same rule as a tap on the mask.
	 */
	@Override
	public void onBackPressed(){
		if(isBestPicLayoutStatus(member, round, bdate))
			toastMustPickBest.show();
		else dismiss();
	}
	
	/**
	 * The description and the pick button are shown or hidden together.
	 */
	public void showBestBtn(boolean show){
		if(show){
			descLayout.setVisibility(View.VISIBLE);
			btnBestPicture.setVisibility(View.VISIBLE);
		}else{
			descLayout.setVisibility(View.GONE);
			btnBestPicture.setVisibility(View.GONE);
		}
	}
}
