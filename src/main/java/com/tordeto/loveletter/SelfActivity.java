/*
 * Shows a scrolling list of self-introduction posts (SbMember rows) fetched from the server in
 * pages, and opens the detail, write, confirm and report dialogs around them. Each onResume
 * reloads the stored list of paid profile member ids and requests the first page with -1 as the
 * start. EndlessScrollListener is given this activity, and updateListAsScrolled asks for the next
 * page using the last row's seq as a cursor. Public methods such as setSelfList,
 * setAdapterCallback and notifyDataSetChangedCallback let outside code hand in rows and refresh
 * the list. Picking a picture runs an album pick, then an external crop app that writes a
 * per-index temp file; the result is shrunk and handed to the write dialog.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.self.GetSelfMemberListThreadJob;
import com.tordeto.api.self.GetSelfMemberMyselfThreadJob;
import com.tordeto.api.self.IsListIn24HourSbThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyPreference;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.SelfConfirmDialog;
import com.tordeto.dialog.SelfDetailDialog;
import com.tordeto.dialog.SelfReportDialog;
import com.tordeto.dialog.SelfWriteDialog;
import com.tordeto.model.AppInfo;
import com.tordeto.model.SbMember;
import com.tordeto.model.User;
import com.tordeto.util.EndlessScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SelfActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, and
	 * PICK_FROM_ALBUM falls through into PICK_FROM_CAMERA so both end in a crop request.
	 */
	private final static int PICK_FROM_CAMERA = 0;
	private final static int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;
	
	private ListView selfListView = null;
	private SelfAdapter selfAdapter = null;
	private RelativeLayout layoutBtnWrite;
	private GetSelfMemberListThreadJob getSelfMemberListThreadJob=null;
	private GetSelfMemberMyselfThreadJob getSelfMemberMyselfThreadJob = null;
	private IsListIn24HourSbThreadJob isListIn24HourSbThreadJob = null;

	private SelfDetailDialog selfDetailDialog;
	private SelfConfirmDialog selfConfirmDialog;
	private SelfWriteDialog selfWriteDialog;
	private SelfReportDialog selfReportDialog;
	
	private MyOkDialog myOkDialog;
	
	/**
	 * Read by updateListAsScrolled to find the paging cursor; the adapter gets its rows separately
	 * through setSelfList, so this list changes only through setSbMemberList.
	 */
	private List<SbMember> sbMemberList = new ArrayList<SbMember>();

	/**
	 * Member ids parsed from the tab-separated SELF_PROFILE_LIST preference;
	 * alreadyPaidSelfProfile checks membership here.
	 */
	private List<String> selfProfileMembers = new ArrayList<String>();
	
	/**
	 * capturePictureUri is where the crop app writes its output, and cameraPictureUri is the image
	 * handed to the crop app as input.
	 */
	private Uri capturePictureUri;
	private Uri cameraPictureUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self);

		selfDetailDialog = new SelfDetailDialog(this);
		
		// The adapter is built here but only attached to the ListView in setAdapterCallback.
		selfAdapter = new SelfAdapter(SelfActivity.this,R.layout.layout_self_subject);
		selfListView = (ListView)findViewById(R.id.self_list_view);

		layoutBtnWrite = (RelativeLayout)findViewById(R.id.layout_write_btn);
		layoutBtnWrite.setOnClickListener(this);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		Button btn_my_article = (Button) findViewById(R.id.btn_my_article);
		btn_my_article.setOnClickListener(this);
		
		getSelfMemberListThreadJob=new GetSelfMemberListThreadJob(this);
		
		getSelfMemberMyselfThreadJob=new GetSelfMemberMyselfThreadJob(this);
		
		isListIn24HourSbThreadJob = new IsListIn24HourSbThreadJob(this);
		
		myOkDialog = new MyOkDialog(SelfActivity.this);
		
		// Adjusts the dimensions of the whole screen's views; rows get the same treatment once
		// each in getView.
		setDimensForAllScreenType((ViewGroup)findViewById(R.id.layout_root));

	}

	/**
	 * Supplies list rows from its own list; position 0 is reserved for the slogan image, though
	 * its SbMember is still read for VIP styling, and getItemId always returns 0.
	 */
	public class SelfAdapter extends BaseAdapter implements View.OnClickListener{ 
		private List<SbMember> sbMemberlist=null;
		private LayoutInflater mInflater = null;
		private int layout=0;
		
		public SelfAdapter(Context context,int layout) {
			super();
			mInflater=LayoutInflater.from(context);
			this.layout = layout;
			sbMemberlist = new ArrayList<SbMember>();
		}
		
		/**
		 * Keeps the caller's list reference; the ListView only redraws after notifyDataSetChanged
		 * is called, for example through notifyDataSetChangedCallback.
		 */
		public void setList(List<SbMember> list)
		{
			this.sbMemberlist= list;
		}	
		
		@Override
		public int getCount() {
			return sbMemberlist.size();
		}

		@Override
		public Object getItem(int idx) {
			return sbMemberlist.get(idx);
		}

		@Override
		public long getItemId(int idx) {
			return 0;
		}

		@Override
		public View getView(int idx, View view, ViewGroup parent) {
			// Rows are recycled, so every visibility and color below is set in both branches; a
			// reused view may have been the slogan row or a VIP row.
			if(view==null){
				// 받은 listitem을 view에 대입
				view = mInflater.inflate(layout, parent, false);
			}
			
			SbMember data = sbMemberlist.get(idx);

			ImageView list_1st_for_slogan = (ImageView) view.findViewById(R.id.self_list_1st_for_slogan);
			ImageView img_self = (ImageView) view.findViewById(R.id.img_self);
			TextView text_subject=(TextView) view.findViewById(R.id.text_subject);
			TextView text_member_info = (TextView) view.findViewById(R.id.text_member_info);
			
			ImageView img_arrow = (ImageView)view.findViewById(R.id.img_arrow);
			
			ImageView img_crown = (ImageView)view.findViewById(R.id.img_crown);
			ImageView img_special_bg = (ImageView)view.findViewById(R.id.img_special_bg);
			
			// An isvip value of "Y" shows the crown and special background with light text; any
			// other value hides them and uses dark text.
			if(data.getIsvip().equals("Y")) {
				img_crown.setVisibility(View.VISIBLE);
				img_special_bg.setVisibility(View.VISIBLE);
				
				text_subject.setTextColor(Color.parseColor("#ffffff"));
				text_member_info.setTextColor(Color.parseColor("#cccccc"));
			} else {
				img_crown.setVisibility(View.GONE);
				img_special_bg.setVisibility(View.GONE);
				
				text_subject.setTextColor(Color.parseColor("#555555"));
				text_member_info.setTextColor(Color.parseColor("#aaaaaa"));
			}
			
			// the first row only shows the slogan image
			if(idx==0){
				list_1st_for_slogan.setVisibility(View.VISIBLE);
				
				img_self.setVisibility(View.GONE);
				text_subject.setVisibility(View.GONE);
				text_member_info.setVisibility(View.GONE);
				img_arrow.setVisibility(View.GONE);
			}else{
				list_1st_for_slogan.setVisibility(View.GONE);
				
				img_self.setVisibility(View.VISIBLE);
				text_subject.setVisibility(View.VISIBLE);
				text_member_info.setVisibility(View.VISIBLE);
				img_arrow.setVisibility(View.VISIBLE);
				// Loads the member's circular thumbnail keyed by member id.
				MyImageLoader.displayThumbImageCircle(data.getMemberid(),img_self);
				
				// Only "M" gets the male frame and arrow; every other gender value falls to the
				// female ones.
				if(data.getGender().equals("M")) {
					img_self.setBackgroundResource(R.drawable.self_pic_frame_male);
					img_arrow.setImageResource(R.drawable.arrow_self_male);
				} else {
					img_self.setBackgroundResource(R.drawable.self_pic_frame_female);
					img_arrow.setImageResource(R.drawable.arrow_self_female);
				}
				
				if (data == null)
					return null;
				
				text_subject.setText(data.getTitle());
				// Member info reads "area / age / job", e.g. "Seoul / 29 / designer".
				text_member_info.setText(data.getArea()+" / "+data.getAge()+" / "+data.getJob());
				
				ViewGroup layout_root = (ViewGroup)view.findViewById(R.id.layout_root);
				// Relies on the row layout giving layout_root a "not_adjusted" tag; once adjusted
				// the tag changes, so a recycled view is scaled only once.
				if(layout_root.getTag().toString().equals("not_adjusted")) {
					setDimensForAllScreenType(layout_root);
					layout_root.setTag("adjusted");
				}
				
			}
			
			return view;
		}

		@Override
		public void onClick(View v) {
		}
	
	}

	/**
	 * Clearing first keeps a previous draft from showing when the write dialog reopens.
	 */
	public void openSelfWriteDialogCallback() {
		getSelfWriteDialog().clear();
		getSelfWriteDialog().showAlert();
	}

	/**
	 * total is not used; the cursor is the seq of the last loaded entry, e.g. a last seq of 120
	 * requests rows after 120. With an empty list idx becomes -1 and get throws.
	 */
	public void updateListAsScrolled(int total) {
		int idx = sbMemberList.size()-1;
		SbMember sbMember = sbMemberList.get(idx);
		getSelfMemberListThreadJob.setParams(User.userID, sbMember.getSeq());
		serverManager.callJob(getSelfMemberListThreadJob);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppInfo.loadAppInfo(SelfActivity.this);
		
		loadSelfProfileMembers();
		
		// -1 asks for the first page, so the list is refetched from the start on every resume.
		getSelfMemberListThreadJob.setParams(User.userID, -1);
		serverManager.callJob(getSelfMemberListThreadJob);
	}

	/**
	 * Dialogs are created lazily on first use; the detail dialog is also built in onCreate.
	 */
	public SelfDetailDialog getSelfDetailDialog() {
		if(selfDetailDialog==null){
			selfDetailDialog = new SelfDetailDialog(this);
		}
		return selfDetailDialog;
	}

	public SelfWriteDialog getSelfWriteDialog() {
		if( selfWriteDialog==null ) {
			selfWriteDialog = new SelfWriteDialog(this);
		}
		return selfWriteDialog;
	}

	public SelfConfirmDialog getSelfConfirmDialog() {
		if(selfConfirmDialog==null){
			selfConfirmDialog = new SelfConfirmDialog(this);
		}
		return selfConfirmDialog;
	}
	
	public SelfReportDialog getSelfReportDialog() {
		if(selfReportDialog==null){
			selfReportDialog = new SelfReportDialog(this);
		}
		return selfReportDialog;
	}
	
	public void notifyDataSetChangedCallback() {
		selfAdapter.notifyDataSetChanged();
	}

	/**
	 * Attaches the adapter, the row click handler and endless scrolling together.
	 */
	public void setAdapterCallback() {
		selfListView.setAdapter(selfAdapter);
		selfListView.setOnItemClickListener(nListener);
		
		selfListView.setOnScrollListener(new EndlessScrollListener(this));
	}

	public AdapterView.OnItemClickListener nListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			
			// Position 0 is the slogan row and has no member to open.
			if(position==0) return;
			
			SbMember member = (SbMember)selfAdapter.getItem(position);
			// Tapping one's own post fetches the user's own record through the job instead of
			// opening the detail dialog.
			if(member.getMemberid().equals(User.userID)) {
				getSelfMemberMyselfThreadJob.setParams(User.userID);
				serverManager.callJob(getSelfMemberMyselfThreadJob);
			} else {
				getSelfDetailDialog().showAlert((SbMember)selfAdapter.getItem(position));
			}

		}
	};
	
	/**
	 * The name carries the write dialog's current picture index, e.g. index 2 gives
	 * tmp_picture_crop2.jpg in the app's pictures directory. It reads selfWriteDialog directly, so
	 * the write dialog must already exist.
	 */
	private File getTempFile() {
		String filename = "tmp_picture_crop" + selfWriteDialog.currentUploadingPictureIndex + ".jpg";
		
		File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
		
		return tempFile;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed results from the picker or crop app are ignored.
		if(resultCode != RESULT_OK) {
			return;
		}
		
		switch(requestCode) {
		// The crop app has written its output to getTempFile(); the index must not have changed
		// since the crop started, or a different file is read.
		case CROP_FROM_CAMERA: {
			File tempFile = getTempFile();
			
			if(tempFile.exists()) {

				if(tempFile == null) {
					Log.e("tempFile doesnt exist", "tempFile doesnt exist");
				}
				String tempFileName = tempFile.getAbsolutePath();
				
				Bitmap bitmap = BitmapFactory.decodeFile(tempFileName); 
				
				// reduce size by width and height
		        int bmwidth = 600;
		        int bmheight = 600;
		        
		        // The crop asked for 1:1, so scaling to 600x600 keeps the ratio; the bitmap is
		        // then written back as JPEG quality 80 over the same temp file.
		        bitmap = Bitmap.createScaledBitmap(bitmap, bmwidth, bmheight, true);
		        try {
			        FileOutputStream out = new FileOutputStream(tempFile);
			        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			        out.close();
		        } catch(Exception e) {
		        	Log.e("error", "file compression fail");
		        }
		        
		        
				selfWriteDialog.setPicture(selfWriteDialog.currentUploadingPictureIndex, bitmap);
			}
			
			// Removes the file behind the crop input when its path exists as a plain file.
			File f = new File(cameraPictureUri.getPath());
			
	        if(f.exists()) {
	            f.delete();
	        }
			
			break;
		}
		case PICK_FROM_ALBUM: {
			// The picked image's URI becomes the crop input.
			cameraPictureUri = data.getData();
		}
		// falls through to start cropping the picked picture
		case PICK_FROM_CAMERA: {
			
			
			// Looks for activities that handle the crop action; all matches are logged and the
			// first one is started explicitly.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
	        cropIntent.setType("image/*");

	        List<ResolveInfo> cropList = getPackageManager().queryIntentActivities(cropIntent, 0);
	        int cropSize = cropList.size();

	        if (cropSize == 0) {
	                Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

	        } else {
	                for (int i = 0; i < cropSize; i++) {
	                        ResolveInfo res = cropList.get(i);
	                        Log.e("CropApp " + i , res.toString());
	                }
	                
					
					// Output goes to the same temp file that CROP_FROM_CAMERA later reads back.
					capturePictureUri = Uri.fromFile( getTempFile() );
					    
					 
					ResolveInfo res = cropList.get(0);
					
	                Intent intent = new Intent();
	                intent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
	                intent.setDataAndType(cameraPictureUri, "image/*");
	                // Requests a 600x600 square, which matches the later rescale.
	                intent.putExtra("outputX", 600);
	                intent.putExtra("outputY", 600);
	                intent.putExtra("crop", "true");
	                intent.putExtra("scaleUpIfNeeded", true);
	                intent.putExtra("aspectX", 1);
	                intent.putExtra("aspectY", 1);
	                intent.putExtra("scale", true);
			
					intent.putExtra(MediaStore.EXTRA_OUTPUT, capturePictureUri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	                startActivityForResult(intent, CROP_FROM_CAMERA);
				
	        }
			break;
		}
		}
		
	}
	
	public void openAlbum() {
		
		// Sets the IS_RUNNING_ALBUM_OR_CAMERA preference flag before the external picker runs.
		MyPreference.put(SelfActivity.this, "IS_RUNNING_ALBUM_OR_CAMERA", true);
		
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		int listSize = list.size();

		if (listSize == 0) {
			    Toast.makeText(this, "Can not find image app", Toast.LENGTH_SHORT).show();

		} else {
		    for (int i = 0; i < listSize; i++) {
		        ResolveInfo res = list.get(i);
		        Log.e("PickApp " + i , res.toString());
		    }

		    // The first matching picker activity is launched explicitly; the result returns as
		    // PICK_FROM_ALBUM.
		    ResolveInfo res = list.get(0);

		    Intent albumIntent = new Intent(Intent.ACTION_PICK);
		   	albumIntent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
		   	albumIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		   	startActivityForResult(albumIntent, PICK_FROM_ALBUM);
		   	
		}

	}
	
	private void setSbMemberList(List<SbMember> sbMemberList) {
		this.sbMemberList = sbMemberList;
	}
	
	public List<SbMember> getSbMemberList() {
		return sbMemberList;
	}
	
	public void setSelfList(List<SbMember> sbMemberList) {
		selfAdapter.setList(sbMemberList);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			// Returns to DateTab, reusing it if it is already in the task, and finishes this
			// screen.
			Intent i = new Intent(this, DateTab.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
			break;
		case R.id.btn_my_article:
			getSelfMemberMyselfThreadJob.setParams(User.userID);
			serverManager.callJob(getSelfMemberMyselfThreadJob);
			break;
		case R.id.layout_write_btn:
			// memberSt "BOK" with a nonzero cntLevel shows the fixed message; any other state asks
			// the server through the job named for a 24-hour check.
			boolean isAuth = User.memberSt.equals("BOK") && User.cntLevel != 0;
			if(isAuth) {
				myOkDialog.showAlert("\ud68c\uc6d0\ub2d8\uc758 \ud504\ub85c\ud544 \uc0c1\ud0dc\uac00 \uc544\uc9c1 \ud655\uc778\ub418\uc9c0 \uc54a\uc544 \uc140\ud504\uc18c\uac1c\ud305\uc5d0 \uae00\uc744 \uc62c\ub9b4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uba87\uc2dc\uac04 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \ubcf4\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4. \uc774\uc6a9\uc5d0 \ubd88\ud3b8\uc744 \ub4dc\ub824 \uc8c4\uc1a1\ud569\ub2c8\ub2e4.");
			} else {
				isListIn24HourSbThreadJob.setParams(User.userID);
				serverManager.callJob(isListIn24HourSbThreadJob);
			}
			break;
		}
		
	}
	
	/**
	 * An empty preference returns early and keeps the in-memory list as it was.
	 */
	public void loadSelfProfileMembers() {
		String members = MyPreference.getValue(this, "SELF_PROFILE_LIST", "");
		
		if(members.equals("")) {
			return;
		}
		
		// Ids are tab-separated, e.g. "a1\tb2" gives ["a1", "b2"].
		String[] parts = members.split("\t");
		
		List<String> memberList = new ArrayList<String>();
		for(String part : parts) {
			memberList.add(part);
		}
		
		selfProfileMembers = memberList;
	}
	
	public boolean alreadyPaidSelfProfile(String memberid) {
		return selfProfileMembers.contains(memberid);
	}
	
	/**
	 * Appends with a tab separator, e.g. stored "a1" plus "b2" becomes "a1\tb2"; an id already
	 * present is appended again. The in-memory list is then reloaded.
	 */
	public void addSelfProfileMemberToPreference(String memberid) {
		String members = MyPreference.getValue(this, "SELF_PROFILE_LIST", "");
		if(!members.equals("")) {
			members += "\t" + memberid;
		} else {
			members = memberid;
		}
		
		MyPreference.put(SelfActivity.this, "SELF_PROFILE_LIST", members);
		
		loadSelfProfileMembers();
	}

	@Override
	protected String getClassName() {
		return null;
	}
}
