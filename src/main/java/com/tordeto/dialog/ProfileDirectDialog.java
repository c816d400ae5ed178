/*
 * A dialog for sending a direct friend request to a member whose picture was tapped on a
 * ProfileTab. showAlert copies the picture and stores the member id and image pair. OK sends a
 * BeProfileFriendThreadJob through the BaseActivity's server manager and closes. Tapping the
 * candidate area opens the ProfileTab's member-info dialog and leaves this one open.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeto.api.profiletab.BeProfileFriendThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BigImagePair;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.User;

public class ProfileDirectDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private BigImagePair bigImagePair = null;
	private FinalBlindDate blindDate = null;

	private String memberId = null;
	
	private LinearLayout layoutToolTip;
	private TextView memberIDTextView;
	private LinearLayout layoutCandidate;
	private ProfileTab profileTab = null;
	private View parentView;

	private ImageView imgDialog;
	private ImageView img;
	private ImageView ImgHeartSex;
	private RelativeLayout imgLayout;

	private BeProfileFriendThreadJob beProfileThreadJob = null;
	
	private TextView txtSayHello;

	private Button btnCancel;
	private Button btnOk;
	private TextView textHeart;

	public ProfileDirectDialog(Context context) {
		super(context);
		this.context = context;
		// The context must be a ProfileTab, which the candidate-area click depends on.
		profileTab = ((ProfileTab)context);

		// One job is created per dialog and reused on each OK, with new parameters set each time.
		beProfileThreadJob = new BeProfileFriendThreadJob(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_profile_direct);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imgDialog = (ImageView) findViewById(R.id.img_dialog);
		memberIDTextView = ((TextView) findViewById(R.id.memberid));
		ImgHeartSex = ((ImageView) findViewById(R.id.img_heart_sex));
		txtSayHello= ((TextView) findViewById(R.id.txtSayHello));
		layoutCandidate = (LinearLayout) findViewById(R.id.layout_candidate);
		layoutCandidate.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_close);
		btnOk = (Button) findViewById(R.id.btn_final_direct);
		textHeart = (TextView) findViewById(R.id.text_heart);
		// The heart price is read once at construction, so a later change to PRICE_DIRECT_FRIEND
		// is not shown on an existing dialog.
		textHeart.setText(""+AppInfo.PRICE_DIRECT_FRIEND);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	public void showAlert(ImageView img, String memberId, BigImagePair bigImagePair) {
		this.memberId = memberId;
		this.bigImagePair = bigImagePair;

		// Only the current drawable is shared from the tapped view.
		imgDialog.setImageDrawable(img.getDrawable());
		memberIDTextView.setText(memberId);
		memberIDTextView.setText(memberId);
		
		// The id color and heart image are changed only when the current user is female.
		if (User.sex == User.Sex.F){
			memberIDTextView.setTextColor(Color.parseColor("#129fda"));
			ImgHeartSex.setImageResource(R.drawable.heart_boy);
			}
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_final_direct:					
				// Sends the current user's id and the shown member id. The dialog closes without
				// waiting for the job.
				beProfileThreadJob.setParams(User.userID, memberId);
			    ((BaseActivity)context).getServerManager().callJob(beProfileThreadJob);
				dismiss();
			break;
			
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.layout_candidate:			
			// Opens the member info through the ProfileTab's whoSawMyAlbumDialog chain in
			// WHOSAWIMAGE round, passing the stored image pair.
			profileTab.whoSawMyAlbumDialog.memberInfoDialog.showAlert(memberId, MyStatic.Round.WHOSAWIMAGE, bigImagePair);
			break;

		}

	}

}
