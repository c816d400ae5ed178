/*
 * Abstract ViewPager adapter base for the DateTab pages; subclasses build the pages, fill
 * bDateContainer and set heart before the heart methods run. Lookups by bucket number always use
 * the pager's current item, so they refer to the page on screen. A thumbnail tap is resolved to a
 * member id and opens the DateTab's member info dialog, and a flag turns the letter and box views
 * of a page on or off.
 */
package com.tordeto.common;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.SayHelloMapContainer;
import com.tordeto.model.User;
import com.tordeto.model.container.AbstactContainer;
import com.tordeto.model.container.BlindDateContainer;

import java.util.List;

public abstract class MyPagerAdapter extends PagerAdapter {
	
	protected BlindDateContainer bDateContainer = null;
	private SayHelloMapContainer sayHelloMapContainer = null;
	protected int currentPageNo = 0;
	protected DateTab dateTab = null;
	protected LinearLayout layout_heart;
	protected ImageView heart;
	protected MyViewPager mpager;
	protected Context context;

	/**
	 * These fields hold the same list objects as MyStatic. A view id's position in
	 * userImageViewList is the bucket or index used by onClickThumbnail.
	 */
	protected static List<Integer> userImageViewList = MyStatic.userImageViewList;
	protected static List<Integer> letterList = MyStatic.letterList;
	protected static List<Integer> CircleForLetterList = MyStatic.CircleForLetterList;
	protected static List<Integer> letterTakeListFinalList = MyStatic.letterTakeListFinal;
	protected static List<Integer> boxList = MyStatic.boxList;
	
	
	public MyPagerAdapter(Context context) {
		this.context = context;
		// Throws ClassCastException if the adapter is built with any context other than a DateTab.
		this.dateTab = (DateTab)context;
		this.mpager = dateTab.getmPager();
		
		sayHelloMapContainer = new SayHelloMapContainer();
	}
	
	public void visibleHeart() {
		heart.setVisibility(View.VISIBLE);
		
		Animation flow = AnimationUtils.loadAnimation(context, R.anim.heart1);
		// When heart1 ends, the listener starts heart2 on the same view.
		flow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

				Animation flow = AnimationUtils.loadAnimation(context, R.anim.heart2);
				heart.startAnimation(flow);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
		heart.startAnimation(flow);		
	}
	
	public void invisibleHeart() {
		final Animation anim = AnimationUtils.loadAnimation(context, R.anim.heart3);
		
		heart.startAnimation(anim);
		// Visibility is set right after heart3 starts, not when it ends.
		heart.setVisibility(View.INVISIBLE);
	}
	
	public BlindDate getSelectedBlindDate(int bucketNo) {
		// This local hides the currentPageNo field; the pager's current item is used instead.
		int currentPageNo = mpager.getCurrentItem();
		return bDateContainer.getSelectedBlindDate(currentPageNo , bucketNo);
	}

	public boolean isEmptyBucket(int bucketNo) {
		int currentPageNo = mpager.getCurrentItem();
		return bDateContainer.isEmptyBucket(currentPageNo, bucketNo);
	}

	public boolean pickedAlready(int bucketNo) {
		int currentPageNo = mpager.getCurrentItem();
		return bDateContainer.pickedAlready(currentPageNo, bucketNo);
	}

	/**
	 * 아우터 썸네일 터치/ 인너 썸네일 터치 공통
	 * @param v
	 * @param round
	 */
	public void onClickThumbnail(View v, MyStatic.Round round) {
		String memberid = null;

		int id = v.getId();
		switch (round) {
			case TODAY:
			case PICKED:
				// img0 is not in userImageViewList, so indexOf gives -1 and the user's own id is
				// shown.
				if (userImageViewList.contains(id) || R.id.img0 == id) {
					int index = userImageViewList.indexOf(id);

					BlindDate blindDate = null;
					if (index >= 0) { //기본(내 프로필) 이미지가 아닌 경우
						blindDate = getSelectedBlindDate(index);

						if (blindDate.getMemberid().equals(User.userID)) { //내가 올린 이상형이면
							// On the user's own entry, even indexes map to candidate1 and odd ones
							// to candidate2.
							memberid = index % 2 == 0 ? blindDate.getCandidate1() : blindDate.getCandidate2();
						} else {
							// Otherwise an even index shows the poster, and an odd index shows
							// whichever candidate is not the user. For example, index 3 with
							// candidate1 equal to the user gives candidate2.
							memberid = index % 2 == 0 ? blindDate.getMemberid() : blindDate.getCandidate1().equals(User.userID)? blindDate.getCandidate2() : blindDate.getCandidate1();
						}

					} else {
						memberid = User.userID;
					}

					dateTab.getMemberInfoDialog().showAlert(memberid, round, blindDate);
				}
				break;
			case FINAL:
				if (userImageViewList.contains(id) || R.id.img0 == id) {
					int index = userImageViewList.indexOf(id);

					FinalBlindDate finalBlindDate = null;
					if (index >= 0) { //기본(내 프로필) 이미지가 아닌 경우
						int currentPageNo = mpager.getCurrentItem();
						// On the final round the whole page entry is cast to FinalBlindDate.
						// Indexes 0 to 3 map to candidate1, candidate2, competitor1 and
						// competitor2, and any higher index leaves memberid null.
						finalBlindDate = (FinalBlindDate)bDateContainer.get(currentPageNo);

						if (index == 0)
							memberid = finalBlindDate.getCandidate1();
						else if (index == 1)
							memberid = finalBlindDate.getCandidate2();
						else if (index == 2)
							memberid = finalBlindDate.getCompetitor1();
						else if (index == 3)
							memberid = finalBlindDate.getCompetitor2();

					} else {
						memberid = User.userID;
					}

					dateTab.getMemberInfoDialog().showAlert(memberid, round, finalBlindDate);
				}
				break;
			default:
				break;
		}
	}

	public void enableOnClickLettersAndBoxes(View element, Boolean clickable, MyStatic.Round round) {
		View depthView = (View)element.getParent();
		// These are loop counts: the lists must hold at least 8 or 2 ids, or get throws
		// IndexOutOfBoundsException.
		int renewalSize = 8;
		int finalSize = 2;

		if(round == MyStatic.Round.FINAL) {
			for(int i = 0; i < finalSize; i++) {
				depthView.findViewById(letterTakeListFinalList.get(i)).setClickable(clickable);
				depthView.findViewById(boxList.get(i)).setClickable(clickable);
			}
		}else {
			for(int i = 0; i < renewalSize; i++) {
				// In this branch an id that is missing from the page is skipped rather than
				// dereferenced.
				if(depthView.findViewById(letterList.get(i)) != null)
					depthView.findViewById(letterList.get(i)).setClickable(clickable);
				if(depthView.findViewById(boxList.get(i)) != null)
					depthView.findViewById(boxList.get(i)).setClickable(clickable);
			}
		}
	}

	public void setScale(View view, float scaleValue) {
		view.setScaleX(scaleValue);
		view.setScaleY(scaleValue);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity, so instantiateItem must return the page view itself as
		// the key.
		return arg0 == arg1;
	}
	
	/**
	 * The container is cast to ViewPager and the page view passed as the key is removed from it.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
	}
	@Override
	public void finishUpdate(View arg0) {
	}
	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no state of its own across a restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void startUpdate(View arg0) {
	}

	public AbstactContainer<BlindDate> getBlindDateContainer() {
		return bDateContainer;
	}

	public SayHelloMapContainer getSayHelloMapContainer() {
		return sayHelloMapContainer;
	}
}
