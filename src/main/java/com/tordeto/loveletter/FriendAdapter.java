/*
 * Binds each entry of a FriendContainer to a row layout showing the other member's id, age, job,
 * area, height and thumbnail. The member id shown is chosen by the signed-in user's sex. The
 * constructor needs the context to be the FriendTab activity, whose member-info dialog and server
 * manager the click handlers use. Row views carry their position as a tag: tapping the thumbnail
 * opens member info, tapping the popup layout slides it aside to reveal a delete button, and
 * tapping that button opens a DeleteFriendDialog. deleteFriend sends the user id, friend id and
 * seq through a reused DeleteFriendThreadJob.
 */
package com.tordeto.loveletter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.api.friendtab.DeleteFriendThreadJob;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyStatic;
import com.tordeto.dialog.DeleteFriendDialog;
import com.tordeto.model.Friends;
import com.tordeto.model.User;
import com.tordeto.model.container.FriendContainer;

public class FriendAdapter extends BaseAdapter implements View.OnClickListener{
	private FriendTab friendTab = null;
	private LayoutInflater mInflater;
	private FriendContainer friendContainer = new FriendContainer();

	private int layout;
	private DeleteFriendDialog deleteFriendDialog;
	private Context context;
	
	private DeleteFriendThreadJob deleteFriendThreadJob = null;
	public FriendAdapter(Context c, int layout) {
		context = c;
		// The cast throws ClassCastException unless the context is a FriendTab.
		friendTab = (FriendTab)context;
		mInflater = LayoutInflater.from(c);
		this.layout = layout;
		// A single job instance serves every deletion, and deleteFriend overwrites its parameters
		// before each call.
		deleteFriendThreadJob = new DeleteFriendThreadJob(friendTab);
	}
 
	@Override
	public int getCount() {
		return friendContainer.size();
	}
 
	@Override
	public Object getItem(int position) {
		return null;
	}
 
	@Override
	public long getItemId(int position) {
		return 0;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layout, parent, false);
		}

		TextView friendName = (TextView) convertView.findViewById(R.id.friendIdTextView);
		ImageView friendImageView = (ImageView) convertView.findViewById(R.id.friendImageView);
		ImageView btnDelete = (ImageView) convertView.findViewById(R.id.btn_delete_friend_for_real);
		LinearLayout popupLayout = (LinearLayout) convertView.findViewById(R.id.layout_popup);
		
		popupLayout.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		// The position tag is how onClick maps the tapped delete button back to a container index.
		btnDelete.setTag(position);
		
		if(friendContainer.isNull())
			return null;
		
		Friends friends = friendContainer.get(position);
		if(friends == null)
			return null;
		
		String id = "";
		// The id shown is the other member's: a male user sees the female member id, and any other
		// user sees the male one.
		if(User.sex.equals(User.Sex.M)){
			id = friends.getFemale_memberid();
		}else{
			id = friends.getMale_memberid();
		}
		friendName.setText(id);
		
		TextView age = (TextView) convertView.findViewById(R.id.text_age_content);
		TextView job = (TextView) convertView.findViewById(R.id.text_job_content);
		TextView area = (TextView) convertView.findViewById(R.id.text_area_content);
		TextView height = (TextView) convertView.findViewById(R.id.text_height_content);
		
		age.setText(friends.getAge());
		job.setText(friends.getJob());
		// An empty subarea shows the area alone; otherwise both are joined, so area "A" and
		// subarea "B" display as "A/B".
		if("".equals(friends.getSubarea())){
			area.setText(friends.getArea());
		}else{
			area.setText(friends.getArea()+"/"+friends.getSubarea());
		}
		height.setText(friends.getTall());
		MyImageLoader.displayThumbImage(id, friendImageView);
		friendImageView.setTag(position);
		friendImageView.setOnClickListener(this);
		convertView.setTag(position);
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
	
		String id = "";
		switch (view.getId()) {
		case R.id.friendImageView:
			 // Reads the position set on the thumbnail in getView, so the container must still
			 // hold that index when the tap arrives.
			 Integer position = (Integer)view.getTag();
			if (User.sex == User.Sex.M) {
				id = friendContainer.get(position.intValue()).getFemale_memberid();
			} else {
				id = friendContainer.get(position.intValue()).getMale_memberid();
			}
			friendTab.getMemberInfoDialog().showAlert(id, MyStatic.Round.CHAT);
			break;
		case R.id.btn_delete_friend_for_real:
			Integer position1 = (Integer)view.getTag();
			if (User.sex == User.Sex.M) {
				id = friendContainer.get(position1.intValue()).getFemale_memberid();
			} else {
				id = friendContainer.get(position1.intValue()).getMale_memberid();
			}
			// A new dialog is built on each tap and given both the row position and the member id.
			deleteFriendDialog = new DeleteFriendDialog(context);
			deleteFriendDialog.showAlert(position1,id);
			break;
		case R.id.layout_popup:
			PopupDeleteLayout(view);
			break;

		default:
			break;
		}
		
	}

	public void deleteFriend(Integer position) {
		int seq = 0;
		String id = "";
		if (User.sex == User.Sex.M) {
			id = friendContainer.get(position.intValue()).getFemale_memberid();
		} else {
			id = friendContainer.get(position.intValue()).getMale_memberid();
		}
		// The seq of the same entry is sent together with the two ids as the job's parameters.
		seq = friendContainer.get(position).getSeq();
		deleteFriendThreadJob.setParams(User.userID, id, seq);
		friendTab.getServerManager().callJob(deleteFriendThreadJob);
	}

	public FriendContainer getFriendContainer() {
		return friendContainer;
	}

	public void PopupDeleteLayout(View view) {
		// The button is looked up in the tapped view's parent, so the popup layout and the delete
		// button must be siblings in the row layout.
		final ImageView btnDelete = (ImageView) ((View)view.getParent()).findViewById(R.id.btn_delete_friend_for_real);
		btnDelete.setVisibility(View.VISIBLE);
		// Over 300 ms the left move shifts the view by -55% of its own width with overshoot. The
		// right move starts 2000 ms later and shifts it +55% with anticipation, so the two add
		// back to zero by about 2300 ms.
		Animation leftAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.55f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		Animation rightAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.55f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		Interpolator leftInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator);
		Interpolator rightInterpolator = AnimationUtils.loadInterpolator(context, android.R.anim.anticipate_interpolator);
		leftAnim.setInterpolator(leftInterpolator);
		rightAnim.setInterpolator(rightInterpolator);
		leftAnim.setDuration(300);
		rightAnim.setDuration(300);
		rightAnim.setStartOffset(2000);
		
		// Passing false lets each child keep its own interpolator instead of sharing one from the
		// set.
		AnimationSet aniSet = new AnimationSet(false);
		aniSet.addAnimation(leftAnim);
		aniSet.addAnimation(rightAnim);
		aniSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the button when the set ends means it is visible only while the layout is
				// slid aside.
				btnDelete.setVisibility(View.GONE);
			}
		});
		
		view.startAnimation(aniSet);
	}
}
