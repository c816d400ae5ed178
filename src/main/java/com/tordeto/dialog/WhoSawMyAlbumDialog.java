/*
 * Lists who viewed the user's album, in a dialog hosted by ProfileTab. showAlert does not show
 * anything itself. It sends GetBigImagePairThreadJob for the current user through the activity's
 * server manager, and that job was given this dialog when it was built. showAlertCallBack then
 * binds the adapter to the list and shows the dialog. The heart, member-info and direct-profile
 * dialogs are all built up front in the constructor.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.tordeto.api.profiletab.GetBigImagePairThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.WhoSawMyAlbumAdapter;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.server.ServerManager;

public class WhoSawMyAlbumDialog extends Dialog implements View.OnClickListener {

	protected ServerManager serverManager = null;
	private HeartNeedDialog heartNeedDialog = null;
	private WhoSawMyAlbumAdapter whoSawMyAlbumAdapter;
	private Context context;
	private ProfileTab profileTab = null;
	private ListView listView;
	private GetBigImagePairThreadJob getBigImagePairThreadJob = null;
	public MemberInfoDialog memberInfoDialog = null;	
	public ProfileDirectDialog profileDirectDialog = null;

	public WhoSawMyAlbumDialog(Context context) {
		super(context);
		this.context = context;
		// The context must be a ProfileTab or this cast throws ClassCastException; showAlert also
		// casts it to BaseActivity.
		this.profileTab = (ProfileTab) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_who_saw_my_album);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// getWhoSawMyAlbumAdapter exposes this adapter to other code, but it is bound to the list
		// only in setWhoSawMyAlbumAdapter.
		this.whoSawMyAlbumAdapter = new WhoSawMyAlbumAdapter(context, R.layout.layout_who_saw_my_album_each);

		listView = (ListView)findViewById(R.id.listView);	
		findViewById(R.id.btn_ok).setOnClickListener(this);

		this.heartNeedDialog = new HeartNeedDialog(this.context);
		getBigImagePairThreadJob = new GetBigImagePairThreadJob(context, this);

		memberInfoDialog = new MemberInfoDialog(profileTab, false);
		this.profileDirectDialog = new ProfileDirectDialog(context);
	}

	public OnItemClickListener wListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		}

	};	

	// Update header's heart count.
	public void updateHeart(int numberOfHeart) {
		profileTab.updateHeartStat(numberOfHeart);
	}	

	public void showAlertCallBack(){
		setWhoSawMyAlbumAdapter();
		
		show();
	}
	
	public void showAlert(Member member){
		init();
		getBigImagePairThreadJob.setParams(User.userID);
		((BaseActivity) context).getServerManager().callJob(getBigImagePairThreadJob);
	}
	
	public void init(){
		
	}

	public void setWhoSawMyAlbumAdapter(){
		// If the layout has no R.id.listView, the null check means nothing is bound and no
		// listener is set.
		if(listView != null){
			listView.setAdapter(whoSawMyAlbumAdapter);
			listView.setOnItemClickListener(wListener);
		}
	}

	public WhoSawMyAlbumAdapter getWhoSawMyAlbumAdapter(){
		return whoSawMyAlbumAdapter;
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.btn_ok:
			this.dismiss();
			break;
		}
		// OK is the only view this listener is registered on, and any click that reaches here ends
		// in dismiss.
		this.dismiss();
	}
}
